package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Carries the generic type Map<String,String> for Gson, since erasure would otherwise lose it.
 */
public final class StringMapTypeToken extends TypeToken<Map<String,String>> {
}
