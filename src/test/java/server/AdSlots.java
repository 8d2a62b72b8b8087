package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's ad slots per scene, changed for one test; restore() puts them back. (In package
 * server, so it runs beside the server, outside the tests' sandbox.)
 */
public final class AdSlots {
    private static final Map<String, JsonElement> SAVED = new HashMap<>();

    private AdSlots() {
    }

    /**
     * Makes the server answer the scene with these entries (a JSON array), or have no such scene
     * (null).
     */
    public static void set(String scene, String entries) {
        Store store = ReplacementServer.get().store;
        synchronized (store) {
            JsonObject scenes = store.data("base").getAsJsonObject("adConfig");
            if (!SAVED.containsKey(scene)) {
                SAVED.put(scene, scenes.get(scene));
            }
            scenes.remove(scene);
            if (entries != null) {
                scenes.add(scene, new JsonParser().parse(entries));
            }
        }
    }

    public static void restore() {
        Store store = ReplacementServer.get().store;
        synchronized (store) {
            JsonObject scenes = store.data("base").getAsJsonObject("adConfig");
            for (Map.Entry<String, JsonElement> entry : SAVED.entrySet()) {
                scenes.remove(entry.getKey());
                if (entry.getValue() != null) {
                    scenes.add(entry.getKey(), entry.getValue());
                }
            }
            SAVED.clear();
        }
    }
}
