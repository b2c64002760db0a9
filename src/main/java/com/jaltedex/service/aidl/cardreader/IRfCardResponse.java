/*
 * Carries the result of polling an ISO 14443 contactless card so it can be passed between Android
 * processes as a Parcelable: seven byte arrays (ATQA, ATQB, ATS, ATTRIBResp, PUPI, UID, SAK) plus
 * an 8-bit type and subtype. writeToParcel and readFromParcel must keep the same field order, and
 * CREATOR rebuilds instances through the Parcel constructor. resetByte clears one instance for
 * reuse, and toString renders the arrays as uppercase hex.
 */
package com.jaltedex.service.aidl.cardreader;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringUtils;
import unnamed.MiscUtils;

public class IRfCardResponse implements Parcelable {
    private byte[] ATQA;
    private byte[] ATQB;
    private byte[] ATS;
    private byte[] ATTRIBResp;
    private byte[] PUPI;
    private byte[] SAK;
    private byte[] UID;
    private int subType;
    private int type;

    public IRfCardResponse() {
    }

    public IRfCardResponse(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Returns an empty string for null; otherwise each byte becomes exactly two uppercase hex
     * characters, so {0x0A, (byte) 0xF3} gives "0AF3".
     */
    private static String Bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        int i = 0;
        String ret = "";
        while (i < bytes.length) {
            // The mask turns a negative byte into 0..255, so (byte) 0xF3, which is -13, gives "f3"
            // instead of "fffffff3"; values below 16 come out as one digit and are padded next.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                hex = "0".concat(hex);
            }
            ret = StringUtils.newBuilder(ret).append(hex.toUpperCase()).toString();
            i++;
        }
        return ret;
    }

    @Override
    public String toString() {
        // Each array line is added only when that array is non-null, while the SAK line is always
        // added, showing "SAK:" with an empty value when SAK is null; type and subType are not
        // printed.
        String text = "ISO14443_PollingInfo:\n";
        if (this.ATQA != null) {
            text = MiscUtils.appendTwoStrings(new StringBuilder(text).append("ATQA:"), Bytes2HexString(this.ATQA), "\n");
        }
        if (this.ATQB != null) {
            text = MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "ATQB:"), Bytes2HexString(this.ATQB), "\n");
        }
        if (this.ATS != null) {
            text = MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "ATS:"), Bytes2HexString(this.ATS), "\n");
        }
        if (this.ATTRIBResp != null) {
            text = MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "ATTRIBResp:"), Bytes2HexString(this.ATTRIBResp), "\n");
        }
        if (this.PUPI != null) {
            text = MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "PUPI:"), Bytes2HexString(this.PUPI), "\n");
        }
        if (this.UID != null) {
            text = MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "UID:"), Bytes2HexString(this.UID), "\n");
        }
        return MiscUtils.appendTwoStrings(StringUtils.newBuilder(text, "SAK:"), Bytes2HexString(this.SAK), "\n");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters and setters hand over the array reference itself, so changing an array after passing
     * it in or getting it back changes this object's state.
     */
    public byte[] getATQA() {
        return this.ATQA;
    }

    public byte[] getATQB() {
        return this.ATQB;
    }

    public byte[] getATS() {
        return this.ATS;
    }

    public byte[] getATTRIBResp() {
        return this.ATTRIBResp;
    }

    public byte[] getPUPI() {
        return this.PUPI;
    }

    public byte[] getSAK() {
        return this.SAK;
    }

    public int getSubType() {
        return this.subType;
    }

    public int getType() {
        return this.type;
    }

    public byte[] getUID() {
        return this.UID;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with UID before SAK and the two ints last;
     * swapping any two reads would put one field's bytes into another, and an array written as
     * null comes back as null.
     */
    public void readFromParcel(Parcel parcel) {
        this.ATQA = parcel.createByteArray();
        this.ATQB = parcel.createByteArray();
        this.ATS = parcel.createByteArray();
        this.ATTRIBResp = parcel.createByteArray();
        this.PUPI = parcel.createByteArray();
        this.UID = parcel.createByteArray();
        this.SAK = parcel.createByteArray();
        this.type = parcel.readInt();
        this.subType = parcel.readInt();
    }

    /**
     * Puts the object back in the same state as the no-argument constructor: every array null,
     * type and subType zero.
     */
    public void resetByte() {
        this.ATQA = null;
        this.ATQB = null;
        this.ATS = null;
        this.ATTRIBResp = null;
        this.PUPI = null;
        this.UID = null;
        this.SAK = null;
        this.type = 0;
        this.subType = 0;
    }

    public void setATQA(byte[] bArr) {
        this.ATQA = bArr;
    }

    public void setATQB(byte[] bArr) {
        this.ATQB = bArr;
    }

    public void setATS(byte[] bArr) {
        this.ATS = bArr;
    }

    public void setATTRIBResp(byte[] bArr) {
        this.ATTRIBResp = bArr;
    }

    public void setPUPI(byte[] bArr) {
        this.PUPI = bArr;
    }

    public void setSAK(byte[] bArr) {
        this.SAK = bArr;
    }

    public void setSubType(int i) {
        // Keeps only the low 8 bits, so 0x1A2 is stored as 0xA2 (162) and -1 as 255; values read
        // from a parcel skip this mask.
        this.subType = i & 255;
    }

    public void setType(int i) {
        this.type = i & 255;
    }

    public void setUID(byte[] bArr) {
        this.UID = bArr;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(this.ATQA);
        parcel.writeByteArray(this.ATQB);
        parcel.writeByteArray(this.ATS);
        parcel.writeByteArray(this.ATTRIBResp);
        parcel.writeByteArray(this.PUPI);
        parcel.writeByteArray(this.UID);
        parcel.writeByteArray(this.SAK);
        parcel.writeInt(this.type);
        parcel.writeInt(this.subType);
    }

    /**
     * Android uses this to unmarshal instances, creating each one through the Parcel constructor.
     */
    public static final Creator<IRfCardResponse> CREATOR = new Creator<IRfCardResponse>() {
        @Override
        public IRfCardResponse createFromParcel(Parcel parcel) {
            return new IRfCardResponse(parcel);
        }

        @Override
        public IRfCardResponse[] newArray(int i) {
            return new IRfCardResponse[i];
        }
    };
}
