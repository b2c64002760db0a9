/*
 * Supplies the Map<String, String> type to Gson when the payment screen parses its event JSON.
 */
package com.ixnetor.mobey.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class PaymentCardReaderMapToken extends TypeToken<Map<String, String>> {
}
