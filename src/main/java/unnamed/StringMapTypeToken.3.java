package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The anonymous subclass keeps Map<String, String> available at runtime, so Gson can read the
 * generic type.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
    public StringMapTypeToken() {
    }
}
