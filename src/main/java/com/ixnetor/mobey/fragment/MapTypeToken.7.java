package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The subclass keeps the Map<String, String> type for Gson, which generic erasure would otherwise
 * lose.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
    public MapTypeToken() {
    }
}
