package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The host part of a key exchange: once the reader has answered, asks the host for new track,
 * EMV and PIN keys (EXCHANGE_KEY_REQUEST) and loads the answer into the reader. The result holds
 * TRUE when all three keys and their KSNs are loaded.
 */
public final class KeyExchangeHandler implements ValueFunction {
    public final PaymentHostClient client;
    public final LinkedHashMap<String, String> fields;
    public final ReactiveSource adapter;

    public KeyExchangeHandler(PaymentHostClient client, LinkedHashMap<String, String> fields, ReactiveSource adapter) {
        this.client = client;
        this.fields = fields;
        this.adapter = adapter;
    }

    @Override
    public final Object apply(Object readerAnswer) {
        ApiResultHolder response = client.postRequestDefault(RequestType.EXCHANGE_KEY_REQUEST,
                MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "exchangeKey"), fields, null);
        return response.then(new ValueFunction() {
            @Override
            public Object apply(Object value) throws Exception {
                JSONObject keys = (JSONObject) value;
                String code = keys.optString("RespCd");
                if (!"00".equals(code)) {
                    throw new Exception("Key exchange declined: " + code);
                }
                return adapter.createRecord(
                        keys.getString("KSNTrck"), keys.getString("IPEKTrck"), keys.getString("KCVTrck"),
                        keys.getString("KSNEMV"), keys.getString("IPEKEMV"), keys.getString("KCVEMV"),
                        keys.getString("KSNPIN"), keys.getString("IPEKPIN"), keys.getString("KCVPIN"));
            }
        });
    }
}
