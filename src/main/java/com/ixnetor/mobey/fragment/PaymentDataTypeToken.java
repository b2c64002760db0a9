/*
 * Gson type token for Map<String,String>, which onStart uses to parse EVENT_DATA into eventParams.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class PaymentDataTypeToken extends TypeToken<Map<String,String>> {

}
