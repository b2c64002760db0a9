/*
 * Gson type token for decoding the view data into a String-to-String map.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ViewDataMapToken extends TypeToken<Map<String, String>> {
}
