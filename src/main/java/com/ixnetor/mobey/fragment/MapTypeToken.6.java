package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the Map<String, String> type, which erasure would otherwise drop, so Gson can parse
 * EVENT_DATA.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
