/*
 * Stores values in a named private SharedPreferences file. Integer and String values are kept as
 * they are; other Serializable values become Base64 text of their Java-serialized bytes under a
 * prefixed key. getShareObject reverses that encoding, and the int and String reads give -1 and ""
 * for a missing key.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences helper. Serializable objects are kept as Base64 text of their serialized form.
 */
public class SpUtil {
    /**
     * Objects live under obj:key, so a String and an object saved with the same key do not
     * overwrite each other.
     */
    private static final String OBJECT_PREFIX = "obj:";

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveToShared(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, file).edit();
        // Integer and String are tested first because both are also Serializable. A non-null value
        // outside all three branches is ignored, though apply still runs.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                // NO_WRAP keeps the text on one line; getShareObject decodes it with the same
                // flag.
                editor.putString(OBJECT_PREFIX + key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // On a serialization error nothing is stored for the key.
                L.e("SpUtil", e.getMessage());
            }
        } else if (value == null) {
            // null deletes both the plain key and the object key.
            editor.remove(key).remove(OBJECT_PREFIX + key);
        }
        editor.apply();
    }

    public static int getShareInt(Context context, String file, String key) {
        // -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
        return sp(context, file).getInt(key, -1);
    }

    public static String getShareStr(Context context, String file, String key) {
        return sp(context, file).getString(key, "");
    }

    public static Object getShareObject(Context context, String file, String key) {
        String text = sp(context, file).getString(OBJECT_PREFIX + key, null);
        // A missing entry, or text that fails to decode or deserialize, gives null.
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            L.e("SpUtil", e.getMessage());
            return null;
        }
    }
}
