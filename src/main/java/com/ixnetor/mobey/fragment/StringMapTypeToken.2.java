package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Preserves the generic Map<String,String> type when deserializing with Gson.
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> {}
