package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the Map<String, String> type available at runtime so Gson can deserialize into a generic
 * map.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
