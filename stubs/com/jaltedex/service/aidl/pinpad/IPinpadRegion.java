// Stand-in for the PIN pad service's key layout parcel: the keyboard area, function keys and digit keys.
package com.jaltedex.service.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Stand-in for the PIN pad service's key layout parcel: the keyboard area, function keys and digit keys. */
public class IPinpadRegion implements Parcelable {
    private IKeyRegion keyboardRegion;
    private ArrayList<IKeyRegion> funcKeyList = new ArrayList<>();
    private ArrayList<IKeyRegion> numKeyList = new ArrayList<>();

    public IPinpadRegion() {
    }

    protected IPinpadRegion(Parcel in) {
        keyboardRegion = in.readParcelable(IKeyRegion.class.getClassLoader());
        funcKeyList = in.createTypedArrayList(IKeyRegion.CREATOR);
        numKeyList = in.createTypedArrayList(IKeyRegion.CREATOR);
    }

    public IKeyRegion getKeyboardRegion() {
        return keyboardRegion;
    }

    public void setKeyboardRegion(IKeyRegion keyboardRegion) {
        this.keyboardRegion = keyboardRegion;
    }

    public ArrayList<IKeyRegion> getFuncKeyList() {
        return funcKeyList;
    }

    public void setFuncKeyList(ArrayList<IKeyRegion> funcKeyList) {
        this.funcKeyList = funcKeyList;
    }

    public ArrayList<IKeyRegion> getNumKeyList() {
        return numKeyList;
    }

    public void setNumKeyList(ArrayList<IKeyRegion> numKeyList) {
        this.numKeyList = numKeyList;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(keyboardRegion, flags);
        out.writeTypedList(funcKeyList);
        out.writeTypedList(numKeyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IPinpadRegion> CREATOR = new Creator<IPinpadRegion>() {
        @Override
        public IPinpadRegion createFromParcel(Parcel in) {
            return new IPinpadRegion(in);
        }

        @Override
        public IPinpadRegion[] newArray(int size) {
            return new IPinpadRegion[size];
        }
    };
}
