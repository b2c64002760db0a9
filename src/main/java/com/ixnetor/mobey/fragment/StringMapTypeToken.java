/*
 * Gson type token letting fromJson build a String-to-String Map.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
