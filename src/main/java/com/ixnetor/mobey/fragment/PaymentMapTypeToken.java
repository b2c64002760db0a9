/*
 * Gson type token for Map<String,String>, which onCreateView uses to parse EVENT_DATA into
 * eventData.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class PaymentMapTypeToken extends TypeToken<Map<String,String>> {

}
