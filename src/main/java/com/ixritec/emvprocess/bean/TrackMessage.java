/*
 * Holds the card data read for a transaction as strings: the primary account number, track 1 and
 * track 2 contents, card sequence number and expiry date. The getters and setters pass values
 * through with no parsing or validation, and every field stays null until its setter is called.
 */
package com.ixritec.emvprocess.bean;

public class TrackMessage {
    private String PAN;
    private String track1;
    private String track2;
    private String cardSn;
    private String cardExpireDate;

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public String getCardSn() {
        return cardSn;
    }

    public String getPAN() {
        return PAN;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }
}
