/*
 * Stand-in for the host platform's SerializationUtils: writes JSON through Gson.
 */
package kd.bos.dataentity.serialization;

import com.google.gson.Gson;

public class SerializationUtils {

    private static final Gson GSON = new Gson();

    public static String toJsonString(Object value) {
        return GSON.toJson(value);
    }
}
