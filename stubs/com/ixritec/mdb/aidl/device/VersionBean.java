// Stand-in for the MDB controller version: a plain parcelable value holder.
package com.ixritec.mdb.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the MDB controller version: a plain parcelable value holder. */
public class VersionBean implements Parcelable {
    private String hardwareVersion;
    private String softwareVersion;

    public VersionBean() {
    }

    protected VersionBean(Parcel in) {
        readFromParcel(in);
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void readFromParcel(Parcel in) {
        hardwareVersion = in.readString();
        softwareVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(hardwareVersion);
        out.writeString(softwareVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };
}
