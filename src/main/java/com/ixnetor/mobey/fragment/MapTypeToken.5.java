package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, String> for Gson, because type erasure would otherwise lose the type
 * arguments.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
