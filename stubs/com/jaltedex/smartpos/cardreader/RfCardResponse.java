// Stand-in for the SDK's contactless card detection result.
package com.jaltedex.smartpos.cardreader;

/** Stand-in for the SDK's contactless card detection result. */
public class RfCardResponse {
    private int cardType;
    private byte[] uid;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }
}
