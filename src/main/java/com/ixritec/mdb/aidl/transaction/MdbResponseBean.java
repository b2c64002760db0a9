/*
 * A Parcelable value object that carries one transaction result across an Android binder boundary.
 * The CREATOR builds each instance through the Parcel constructor, which calls readFromParcel.
 * writeToParcel writes the same eleven fields in the same order, so the two methods have to change
 * together or every field after the first mismatch is read into the wrong slot.
 */
package com.ixritec.mdb.aidl.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class MdbResponseBean implements Parcelable {

    private String command;
    private String paymentScenario;
    private String merchantOrderNumber;
    private String statusCode;
    /**
     * Held as a double and sent with writeDouble; a bean that never had setAmount called carries
     * 0.0, which the receiver cannot tell apart from a real zero amount.
     */
    private double amount;

    private String cardNumber;
    private String payMethodId;
    private String rrn;
    private String traceNumber;

    private String batchNumber;
    private String transactionNumber;

    @Override
    public String toString() {
        // The text is labelled McuResponseBean rather than the class name, and amount is quoted
        // like the strings even though it is a double, e.g. amount='12.5'.
        return "McuResponseBean{" +
                "command='" + command + '\'' +
                ", paymentScenario='" + paymentScenario + '\'' +
                ", merchantOrderNumber='" + merchantOrderNumber + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", amount='" + amount + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", payMethodId='" + payMethodId + '\'' +
                ", rrn='" + rrn + '\'' +
                ", traceNumber='" + traceNumber + '\'' +
                ", batchNumber='" + batchNumber + '\'' +
                ", transactionNumber='" + transactionNumber + '\'' +
                '}';
    }

    /**
     * Leaves every String null and amount at 0.0; Parcel.writeString accepts null and readString
     * returns it, so an unfilled bean still round-trips.
     */
    public MdbResponseBean() {
    }

    /**
     * Reads from the parcel's current position, so the parcel must be positioned at the start of
     * data that writeToParcel produced.
     */
    public MdbResponseBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcelable requires a public static field named exactly CREATOR; the framework looks it up
     * by that name to rebuild instances and arrays.
     */
    public static final Creator<MdbResponseBean> CREATOR = new Creator<MdbResponseBean>() {
        @Override
        public MdbResponseBean createFromParcel(Parcel in) {
            return new MdbResponseBean(in);
        }

        @Override
        public MdbResponseBean[] newArray(int size) {
            return new MdbResponseBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a double are written and no file descriptors are
        // placed in the parcel.
        return 0;
    }

    public double getAmount() {
        return amount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCommand() {
        return command;
    }

    public String getMerchantOrderNumber() {
        return merchantOrderNumber;
    }

    public String getPayMethodId() {
        return payMethodId;
    }

    public String getPaymentScenario() {
        return paymentScenario;
    }

    public String getRrn() {
        return rrn;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    /**
     * Public so an existing instance can be refilled in place, as AIDL-generated code does for out
     * and inout parameters.
     */
    public void readFromParcel(Parcel in) {
        command = in.readString();
        paymentScenario = in.readString();
        merchantOrderNumber = in.readString();
        statusCode = in.readString();
        // amount sits between statusCode and cardNumber here and in writeToParcel; moving it in
        // only one method shifts every later field by one read.
        amount = in.readDouble();
        cardNumber = in.readString();
        payMethodId = in.readString();
        rrn = in.readString();
        traceNumber = in.readString();
        batchNumber = in.readString();
        transactionNumber = in.readString();
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setMerchantOrderNumber(String merchantOrderNumber) {
        this.merchantOrderNumber = merchantOrderNumber;
    }

    public void setPayMethodId(String payMethodId) {
        this.payMethodId = payMethodId;
    }

    public void setPaymentScenario(String paymentScenario) {
        this.paymentScenario = paymentScenario;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTraceNumber(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * flags is ignored, so the output is the same whether or not the parcel is a return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(paymentScenario);
        dest.writeString(merchantOrderNumber);
        dest.writeString(statusCode);
        dest.writeDouble(amount);
        dest.writeString(cardNumber);
        dest.writeString(payMethodId);
        dest.writeString(rrn);
        dest.writeString(traceNumber);
        dest.writeString(batchNumber);
        dest.writeString(transactionNumber);
    }
}
