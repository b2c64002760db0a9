package com.ixnetor.mobey.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, String> so Gson keeps the type arguments that erasure drops.
 */
final class MapTypeToken extends TypeToken<Map<String, String>> {

}
