/*
 * Holds one exception-list entry as three strings (an enable flag, a PAN and a card sequence
 * number), each stored and returned exactly as set with no parsing or checks; toString prints all
 * three.
 */
package com.ixritec.emvprocess.bean;

public class ExceptionPan {
    private String enableFlag;
    private String PAN;
    private String cardSN;

    @Override
    public String toString() {
        return "ExceptionPan{" +
                "enableFlag='" + enableFlag + '\'' +
                ", PAN='" + PAN + '\'' +
                ", cardSN='" + cardSN + '\'' +
                '}';
    }

    public String getCardSN() {
        return cardSN;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public String getPAN() {
        return PAN;
    }

    public void setCardSN(String cardSN) {
        this.cardSN = cardSN;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }
}
