package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, String> so Gson can parse EVENT_DATA into string values.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
