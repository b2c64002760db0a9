// Stand-in for one key area of the PIN pad service: a plain parcelable value holder.
package com.jaltedex.service.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for one key area of the PIN pad service: a plain parcelable value holder. */
public class IKeyRegion implements Parcelable {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int keyRegionType;

    public IKeyRegion() {
    }

    protected IKeyRegion(Parcel in) {
        readFromParcel(in);
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getKeyRegionType() {
        return keyRegionType;
    }

    public void setKeyRegionType(int keyRegionType) {
        this.keyRegionType = keyRegionType;
    }

    public void readFromParcel(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        right = in.readInt();
        bottom = in.readInt();
        keyRegionType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(right);
        out.writeInt(bottom);
        out.writeInt(keyRegionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IKeyRegion> CREATOR = new Creator<IKeyRegion>() {
        @Override
        public IKeyRegion createFromParcel(Parcel in) {
            return new IKeyRegion(in);
        }

        @Override
        public IKeyRegion[] newArray(int size) {
            return new IKeyRegion[size];
        }
    };

    public IKeyRegion(int left, int top, int right, int bottom, int keyRegionType) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.keyRegionType = keyRegionType;
    }
}
