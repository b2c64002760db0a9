// Stand-in for the MDB controller parameters: a plain parcelable value holder.
package com.ixritec.mdb.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the MDB controller parameters: a plain parcelable value holder. */
public class MdbCtrlParametersBean implements Parcelable {
    private int featureLevel;
    private int scaleFactor;
    private int decimalPlaces;
    private int currencyCode;

    public MdbCtrlParametersBean() {
    }

    protected MdbCtrlParametersBean(Parcel in) {
        readFromParcel(in);
    }

    public int getFeatureLevel() {
        return featureLevel;
    }

    public void setFeatureLevel(int featureLevel) {
        this.featureLevel = featureLevel;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void readFromParcel(Parcel in) {
        featureLevel = in.readInt();
        scaleFactor = in.readInt();
        decimalPlaces = in.readInt();
        currencyCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(featureLevel);
        out.writeInt(scaleFactor);
        out.writeInt(decimalPlaces);
        out.writeInt(currencyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MdbCtrlParametersBean> CREATOR = new Creator<MdbCtrlParametersBean>() {
        @Override
        public MdbCtrlParametersBean createFromParcel(Parcel in) {
            return new MdbCtrlParametersBean(in);
        }

        @Override
        public MdbCtrlParametersBean[] newArray(int size) {
            return new MdbCtrlParametersBean[size];
        }
    };
}
