package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * TypeToken subclass with no members of its own, used to describe a type to Gson.
 */
public final class JsonTypeToken extends TypeToken {}
