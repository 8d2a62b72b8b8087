package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The JSON body of a call; absent keys read as "" or the given default.
 */
public final class Body {
    public final JsonObject json;

    Body(JsonObject json) {
        this.json = json;
    }

    public String str(String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public int num(String key, int otherwise) {
        String text = str(key);
        try {
            return text.isEmpty() ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
