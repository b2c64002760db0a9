// Stand-in for the SDK's card detection listener.
package com.jaltedex.smartpos.cardreader;

/** Stand-in for the SDK's card detection listener. */
public interface EmvCardListener {
    void onIcDetected(String atr);

    void onMagCardDetected(MagCardResponse magCardResponse);

    void onRfCardDetected(RfCardResponse rfCardResponse);

    void onError(int code);
}
