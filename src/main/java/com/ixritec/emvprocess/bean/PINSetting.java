/*
 * Carries the settings for one PIN entry: the calling package, timeout, PIN length range, block
 * format, key mode, keypad behaviour flags and the card PAN. Every setter stores its value as
 * given, with no range checks such as min not exceeding max.
 */
package com.ixritec.emvprocess.bean;

public class PINSetting {
    private String packageName;
    private boolean isDUKPT;// true: TDES or SM4 False:DES ZPK or SM4 ZPK
    /**
     * Defaults to zero when never set; this class defines no unit for it and passes it through
     * unchanged.
     */
    private int timeOut;
    private int minPINLength;
    private int maxPINLength;
    /**
     * Stored as a plain int; the class defines no constants for its allowed values, so the meaning
     * of each number rests with the code that reads it.
     */
    private int pinBlockFormat;
    private boolean isBypass;
    private boolean isAutoComfirm;
    private boolean isFixLayout;
    private boolean isBuzzer;
    private boolean isClearButtonNotCannel;//true:clear button input, false:clear button caannel  PIN input
    /**
     * Card number for the PIN entry; toString leaves it out, so printing this object never shows
     * the PAN.
     */
    private String pan;

    public int getMaxPINLength() {
        return maxPINLength;
    }

    public int getMinPINLength() {
        return minPINLength;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPan() {
        return pan;
    }

    public int getPinBlockFormat() {
        return pinBlockFormat;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isAutoComfirm() {
        return isAutoComfirm;
    }

    public boolean isBuzzer() {
        return isBuzzer;
    }

    public boolean isBypass() {
        return isBypass;
    }

    public boolean isClearButtonNotCannel() {
        return isClearButtonNotCannel;
    }

    public boolean isDUKPT() {
        return isDUKPT;
    }

    public boolean isFixLayout() {
        return isFixLayout;
    }

    /**
     * Boolean setters assign the "is"-prefixed fields directly, so each flag stays false until
     * set, just as the int fields stay zero.
     */
    public void setAutoComfirm(boolean autoComfirm) {
        isAutoComfirm = autoComfirm;
    }

    public void setBuzzer(boolean buzzer) {
        isBuzzer = buzzer;
    }

    public void setBypass(boolean bypass) {
        isBypass = bypass;
    }

    public void setClearButtonNotCannel(boolean clearButtonNotCannel) {
        isClearButtonNotCannel = clearButtonNotCannel;
    }

    public void setDUKPT(boolean DUKPT) {
        isDUKPT = DUKPT;
    }

    public void setFixLayout(boolean fixLayout) {
        isFixLayout = fixLayout;
    }

    public void setMaxPINLength(int maxPINLength) {
        this.maxPINLength = maxPINLength;
    }

    public void setMinPINLength(int minPINLength) {
        this.minPINLength = minPINLength;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPinBlockFormat(int pinBlockFormat) {
        this.pinBlockFormat = pinBlockFormat;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Lists every field except pan.
     */
    @Override
    public String toString() {
        return "PINSetting{" +
                "packageName='" + packageName + '\'' +
                ", isDUKPT=" + isDUKPT +
                ", timeOut=" + timeOut +
                ", minPINLength=" + minPINLength +
                ", maxPINLength=" + maxPINLength +
                ", pinBlockFormat=" + pinBlockFormat +
                ", isBypass=" + isBypass +
                ", isAutoComfirm=" + isAutoComfirm +
                ", isFixLayout=" + isFixLayout +
                ", isBuzzer=" + isBuzzer +
                ", isClearButtonNotCannel=" + isClearButtonNotCannel +
                '}';
    }
}
