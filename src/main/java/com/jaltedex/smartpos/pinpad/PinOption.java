/*
 * Carries PIN entry settings: two timers in seconds, minimum and maximum PIN length, a
 * random-keypad flag, a beep flag, and int option codes for zero-length, too-short, too-long,
 * backspace and clear-key cases. Every field is public and also has a getter and setter that read
 * or write it directly, so both routes see the same value. Nothing here checks the values it
 * stores.
 */
package com.jaltedex.smartpos.pinpad;

public class PinOption {
    /**
     * Defaults for minPinLength and maxPinLength, so a fresh instance carries 4 and 12 until a
     * setter or a direct field write changes them.
     */
    private static final int MIN_PIN_LENGTH = 4;
    private static final int MAX_PIN_LENGTH = 12;

    /**
     * Both timers default to 30 seconds and are stored as given, so zero or negative values are
     * kept unchanged.
     */
    public int maxWaitingSeconds = 30;
    public int pinCacheSeconds = 30;
    public int minPinLength = MIN_PIN_LENGTH;
    public int maxPinLength = MAX_PIN_LENGTH;
    public boolean isRandomKeyPad = false;
    /**
     * These int option fields default to 0, and this class never interprets their codes.
     */
    public int optZeroPinLen = 0;
    public int considerClearKeyAsCancel = 0;
    /**
     * Boolean fields default to false.
     */
    public boolean isConsiderCancelAsBypass = false;
    public int optPinLenLessThanMinLen = 0;
    public int optPinLenGreaterThanMaxLen = 0;
    public int optBehaviorOfBackspace = 0;
    public boolean isConsiderTimeoutAsBypass = false;

    public boolean isBeepWhenPressKey = false;

    public int getConsiderClearKeyAsCancel() {
        return considerClearKeyAsCancel;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public int getMaxWaitingSeconds() {
        return maxWaitingSeconds;
    }

    public int getMinPinLength() {
        return minPinLength;
    }

    public int getOptBehaviorOfBackspace() {
        return optBehaviorOfBackspace;
    }

    public int getOptPinLenGreaterThanMaxLen() {
        return optPinLenGreaterThanMaxLen;
    }

    public int getOptPinLenLessThanMinLen() {
        return optPinLenLessThanMinLen;
    }

    public int getOptZeroPinLen() {
        return optZeroPinLen;
    }

    public int getPinCacheSeconds() {
        return pinCacheSeconds;
    }

    public boolean isBeepWhenPressKey() {
        return isBeepWhenPressKey;
    }

    public boolean isConsiderCancelAsBypass() {
        return isConsiderCancelAsBypass;
    }

    public boolean isConsiderTimeoutAsBypass() {
        return isConsiderTimeoutAsBypass;
    }

    /**
     * Boolean fields carry an is prefix, so accessors such as isRandomKeyPad and setRandomKeyPad
     * read and write the field isRandomKeyPad.
     */
    public boolean isRandomKeyPad() {
        return isRandomKeyPad;
    }

    public void setBeepWhenPressKey(boolean beepWhenPressKey) {
        isBeepWhenPressKey = beepWhenPressKey;
    }

    public void setConsiderCancelAsBypass(boolean considerCancelAsBypass) {
        isConsiderCancelAsBypass = considerCancelAsBypass;
    }

    public void setConsiderClearKeyAsCancel(int considerClearKeyAsCancel) {
        this.considerClearKeyAsCancel = considerClearKeyAsCancel;
    }

    public void setConsiderTimeoutAsBypass(boolean considerTimeoutAsBypass) {
        isConsiderTimeoutAsBypass = considerTimeoutAsBypass;
    }

    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    public void setMaxWaitingSeconds(int maxWaitingSeconds) {
        this.maxWaitingSeconds = maxWaitingSeconds;
    }

    /**
     * The minimum and maximum lengths are set independently with no comparison, so callers must
     * keep the minimum at or below the maximum themselves.
     */
    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    public void setOptBehaviorOfBackspace(int optBehaviorOfBackspace) {
        this.optBehaviorOfBackspace = optBehaviorOfBackspace;
    }

    public void setOptPinLenGreaterThanMaxLen(int optPinLenGreaterThanMaxLen) {
        this.optPinLenGreaterThanMaxLen = optPinLenGreaterThanMaxLen;
    }

    public void setOptPinLenLessThanMinLen(int optPinLenLessThanMinLen) {
        this.optPinLenLessThanMinLen = optPinLenLessThanMinLen;
    }

    public void setOptZeroPinLen(int optZeroPinLen) {
        this.optZeroPinLen = optZeroPinLen;
    }

    public void setPinCacheSeconds(int pinCacheSeconds) {
        this.pinCacheSeconds = pinCacheSeconds;
    }

    public void setRandomKeyPad(boolean randomKeyPad) {
        isRandomKeyPad = randomKeyPad;
    }
}
