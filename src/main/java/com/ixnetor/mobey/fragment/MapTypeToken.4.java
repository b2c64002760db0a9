package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassing keeps the Map<String, String> type arguments at runtime, so Gson can parse into that
 * map type.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
