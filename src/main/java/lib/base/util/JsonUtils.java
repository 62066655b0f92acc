package lib.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    /**
     * One shared Gson; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null for text that is not JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.log("JsonUtils", e.toString());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
