// Stand-in for the SDK's card reader interface.
package com.jaltedex.smartpos.cardreader;

import com.jaltedex.smartpos.JalteDexException;

/** Stand-in for the SDK's card reader interface. */
public interface CardReader {
    /** Slots is a bit set: 1 chip, 2 contactless, 4 magnetic stripe. */
    void openEmvCard(int slots, int timeoutMs, EmvCardListener listener) throws JalteDexException;

    int readMagCardAfterRfFail(MagCardResponse response);

    int cancelOperation() throws JalteDexException;
}
