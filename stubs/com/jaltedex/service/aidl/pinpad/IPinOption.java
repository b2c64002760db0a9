// Stand-in for the PIN pad service's PIN entry options: a plain parcelable value holder.
package com.jaltedex.service.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the PIN pad service's PIN entry options: a plain parcelable value holder. */
public class IPinOption implements Parcelable {
    private int maxWaitingSeconds;
    private int pinCacheSeconds;
    private int minPinLength;
    private int maxPinLength;
    private boolean randomKeyPad;
    private int optZeroPinLen;
    private int considerClearKeyAsCancel;
    private boolean considerCancelAsBypass;
    private int optPinLenLessThanMinLen;
    private int optPinLenGreaterThanMaxLen;
    private int optBehaviorOfBackspace;
    private boolean considerTimeoutAsBypass;
    private boolean beepWhenPressKey;

    public IPinOption() {
    }

    protected IPinOption(Parcel in) {
        readFromParcel(in);
    }

    public int getMaxWaitingSeconds() {
        return maxWaitingSeconds;
    }

    public void setMaxWaitingSeconds(int maxWaitingSeconds) {
        this.maxWaitingSeconds = maxWaitingSeconds;
    }

    public int getPinCacheSeconds() {
        return pinCacheSeconds;
    }

    public void setPinCacheSeconds(int pinCacheSeconds) {
        this.pinCacheSeconds = pinCacheSeconds;
    }

    public int getMinPinLength() {
        return minPinLength;
    }

    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    public boolean isRandomKeyPad() {
        return randomKeyPad;
    }

    public void setRandomKeyPad(boolean randomKeyPad) {
        this.randomKeyPad = randomKeyPad;
    }

    public int getOptZeroPinLen() {
        return optZeroPinLen;
    }

    public void setOptZeroPinLen(int optZeroPinLen) {
        this.optZeroPinLen = optZeroPinLen;
    }

    public int getConsiderClearKeyAsCancel() {
        return considerClearKeyAsCancel;
    }

    public void setConsiderClearKeyAsCancel(int considerClearKeyAsCancel) {
        this.considerClearKeyAsCancel = considerClearKeyAsCancel;
    }

    public boolean isConsiderCancelAsBypass() {
        return considerCancelAsBypass;
    }

    public void setConsiderCancelAsBypass(boolean considerCancelAsBypass) {
        this.considerCancelAsBypass = considerCancelAsBypass;
    }

    public int getOptPinLenLessThanMinLen() {
        return optPinLenLessThanMinLen;
    }

    public void setOptPinLenLessThanMinLen(int optPinLenLessThanMinLen) {
        this.optPinLenLessThanMinLen = optPinLenLessThanMinLen;
    }

    public int getOptPinLenGreaterThanMaxLen() {
        return optPinLenGreaterThanMaxLen;
    }

    public void setOptPinLenGreaterThanMaxLen(int optPinLenGreaterThanMaxLen) {
        this.optPinLenGreaterThanMaxLen = optPinLenGreaterThanMaxLen;
    }

    public int getOptBehaviorOfBackspace() {
        return optBehaviorOfBackspace;
    }

    public void setOptBehaviorOfBackspace(int optBehaviorOfBackspace) {
        this.optBehaviorOfBackspace = optBehaviorOfBackspace;
    }

    public boolean isConsiderTimeoutAsBypass() {
        return considerTimeoutAsBypass;
    }

    public void setConsiderTimeoutAsBypass(boolean considerTimeoutAsBypass) {
        this.considerTimeoutAsBypass = considerTimeoutAsBypass;
    }

    public boolean isBeepWhenPressKey() {
        return beepWhenPressKey;
    }

    public void setBeepWhenPressKey(boolean beepWhenPressKey) {
        this.beepWhenPressKey = beepWhenPressKey;
    }

    public void readFromParcel(Parcel in) {
        maxWaitingSeconds = in.readInt();
        pinCacheSeconds = in.readInt();
        minPinLength = in.readInt();
        maxPinLength = in.readInt();
        randomKeyPad = in.readInt() != 0;
        optZeroPinLen = in.readInt();
        considerClearKeyAsCancel = in.readInt();
        considerCancelAsBypass = in.readInt() != 0;
        optPinLenLessThanMinLen = in.readInt();
        optPinLenGreaterThanMaxLen = in.readInt();
        optBehaviorOfBackspace = in.readInt();
        considerTimeoutAsBypass = in.readInt() != 0;
        beepWhenPressKey = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(maxWaitingSeconds);
        out.writeInt(pinCacheSeconds);
        out.writeInt(minPinLength);
        out.writeInt(maxPinLength);
        out.writeInt(randomKeyPad ? 1 : 0);
        out.writeInt(optZeroPinLen);
        out.writeInt(considerClearKeyAsCancel);
        out.writeInt(considerCancelAsBypass ? 1 : 0);
        out.writeInt(optPinLenLessThanMinLen);
        out.writeInt(optPinLenGreaterThanMaxLen);
        out.writeInt(optBehaviorOfBackspace);
        out.writeInt(considerTimeoutAsBypass ? 1 : 0);
        out.writeInt(beepWhenPressKey ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPinOption> CREATOR = new Creator<IPinOption>() {
        @Override
        public IPinOption createFromParcel(Parcel in) {
            return new IPinOption(in);
        }

        @Override
        public IPinOption[] newArray(int size) {
            return new IPinOption[size];
        }
    };
}
