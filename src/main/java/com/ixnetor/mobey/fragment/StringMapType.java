/*
 * Captures the Map<String, String> type so Gson can parse EVENT_DATA into string values.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapType extends TypeToken<Map<String, String>> {
}
