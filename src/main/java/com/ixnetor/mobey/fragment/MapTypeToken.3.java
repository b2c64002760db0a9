package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, String> so that Gson can build that generic type despite erasure.
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
