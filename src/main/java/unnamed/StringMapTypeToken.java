package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gives Gson the generic Map<String, String> type for reading JSON objects into string maps.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
