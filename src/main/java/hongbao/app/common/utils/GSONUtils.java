package hongbao.app.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson reading of reply parts; JSON keys map to field names.
 */
public class GSONUtils {

    private static final Gson GSON = new Gson();

    /**
     * json read as type (a Class or a TypeToken's type); null for null, empty or unreadable text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJson(Type type, String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return (T) GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
