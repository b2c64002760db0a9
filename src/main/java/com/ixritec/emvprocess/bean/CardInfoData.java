/*
 * Carries five card values as Strings: pan, cardSN, expiration and two track strings. Each stays
 * null until set and is returned exactly as passed, since no accessor validates or reformats
 * anything.
 */
package com.ixritec.emvprocess.bean;

public class CardInfoData {
    private String pan;
    private String cardSN;
    private String expiration;
    private String track2;
    private String track3;
    public String getCardSN() {
        return cardSN;
    }

    public void setCardSN(String cardSN) {
        this.cardSN = cardSN;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    /**
     * Prints all five fields on a single line in declaration order, each quoted, so the pan and
     * track strings appear in the output exactly as stored.
     */
    @Override
    public String toString() {
        return "CardInfoData{" +
                "pan='" + pan + '\'' +
                ", cardSN='" + cardSN + '\'' +
                ", expiration='" + expiration + '\'' +
                ", track2='" + track2 + '\'' +
                ", track3='" + track3 + '\'' +
                '}';
    }
}
