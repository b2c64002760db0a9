/*
 * Gson type token that lets JSON event data be read as a String-to-String map.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class EventMapTypeToken extends TypeToken<Map<String, String>> {}
