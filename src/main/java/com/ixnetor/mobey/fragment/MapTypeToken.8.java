package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the Map<String, String> type at runtime so Gson parses EVENT_DATA into string values.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
