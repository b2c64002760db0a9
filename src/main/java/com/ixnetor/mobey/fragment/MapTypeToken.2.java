package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the Map<String, String> type arguments for Gson parsing.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
