// Stand-in for a vend request from the MDB controller: a plain parcelable value holder.
package com.ixritec.mdb.aidl.transaction;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a vend request from the MDB controller: a plain parcelable value holder. */
public class MdbRequestBean implements Parcelable {
    private int requestType;
    private double amount;
    private int itemNumber;
    private String batchNumber;

    public MdbRequestBean() {
    }

    protected MdbRequestBean(Parcel in) {
        readFromParcel(in);
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void readFromParcel(Parcel in) {
        requestType = in.readInt();
        amount = in.readDouble();
        itemNumber = in.readInt();
        batchNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestType);
        out.writeDouble(amount);
        out.writeInt(itemNumber);
        out.writeString(batchNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MdbRequestBean> CREATOR = new Creator<MdbRequestBean>() {
        @Override
        public MdbRequestBean createFromParcel(Parcel in) {
            return new MdbRequestBean(in);
        }

        @Override
        public MdbRequestBean[] newArray(int size) {
            return new MdbRequestBean[size];
        }
    };
}
