package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entry of a server data file, changed for one test; restore() puts them back. (In package
 * server, so it runs beside the server, outside the tests' sandbox.)
 */
public final class DataFiles {
    private static final Map<String, JsonElement> SAVED = new LinkedHashMap<>();

    private DataFiles() {
    }

    /**
     * Makes the area's file hold this JSON under the key.
     */
    public static void set(String area, String key, String json) {
        Store store = ReplacementServer.get().store;
        synchronized (store) {
            JsonObject file = store.data(area);
            SAVED.putIfAbsent(area + "/" + key, file.get(key));
            file.add(key, new JsonParser().parse(json));
        }
    }

    public static void restore() {
        Store store = ReplacementServer.get().store;
        synchronized (store) {
            for (Map.Entry<String, JsonElement> entry : SAVED.entrySet()) {
                String[] at = entry.getKey().split("/");
                store.data(at[0]).remove(at[1]);
                if (entry.getValue() != null) {
                    store.data(at[0]).add(at[1], entry.getValue());
                }
            }
            SAVED.clear();
        }
    }
}
