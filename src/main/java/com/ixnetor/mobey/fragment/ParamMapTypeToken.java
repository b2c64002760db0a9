/*
 * Gson type token for reading request parameters as a String-to-String map.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ParamMapTypeToken extends TypeToken<Map<String, String>> {}
