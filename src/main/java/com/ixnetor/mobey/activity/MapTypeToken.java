/*
 * Carries the Map<String, String> type for Gson, which erasure would otherwise lose.
 */
package com.ixnetor.mobey.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, String>> {}
