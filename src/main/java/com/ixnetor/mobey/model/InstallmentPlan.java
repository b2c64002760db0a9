/*
 * Carries one installment plan offer as strings: amounts, fees, installment count and frequency,
 * terms text and plan ids. Beside these it keeps a parallel set of preformatted display strings
 * and a selection flag. It implements Parcelable so a plan can pass between Android components:
 * writeToParcel and the Parcel constructor move 23 values in one fixed sequence, and CREATOR
 * rebuilds instances from that sequence. getPlanType supplies a default type when none is set.
 */
package com.ixnetor.mobey.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallmentPlan implements Parcelable {
    /**
     * Raw amounts and fees are stored as strings, exactly as received. The formatted fields below
     * hold separate display text, and setting one never updates its counterpart.
     */
    private String instlAmt;
    private String installmentMonth;
    private String mdrFees;
    private String totConstAmt;
    private String totMercAmt;
    private String numOfInstl;
    private String instlFreq;
    private String tncURL;
    private String tncText;
    private String promoCode;
    private String promoID;
    private String vPlanId;
    private String vPlanRefId;
    private String planType;

    private String tncVersion;
    private String totConsFee;
    /**
     * The selection flag changes only through the parcel constructor or deselect, and it travels
     * through the parcel as one byte.
     */
    private boolean isSelected;

    private String formattedInstlAmt;
    private String formattedTotMercAmt;
    private String formattedMdrFees;
    private String formattedTotConstAmt;
    private String formattedTotConsFee;

    private String visTrxRefNo;

    public InstallmentPlan() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side without the other shifts every later read onto the wrong field.
     */
    public InstallmentPlan(Parcel in) {
        instlAmt = in.readString();
        installmentMonth = in.readString();
        mdrFees = in.readString();
        totConstAmt = in.readString();
        totMercAmt = in.readString();
        numOfInstl = in.readString();
        instlFreq = in.readString();
        tncURL = in.readString();
        tncText = in.readString();
        promoCode = in.readString();
        promoID = in.readString();
        vPlanId = in.readString();
        vPlanRefId = in.readString();
        planType = in.readString();
        tncVersion = in.readString();
        totConsFee = in.readString();
        // A non-zero byte means selected, matching the 1 or 0 that writeToParcel emits.
        isSelected = in.readByte() != 0;

        formattedInstlAmt = in.readString();
        formattedTotMercAmt = in.readString();
        formattedMdrFees = in.readString();
        formattedTotConstAmt = in.readString();
        formattedTotConsFee = in.readString();
        visTrxRefNo = in.readString();
    }

    /**
     * Required by Parcelable: Android uses it to rebuild plans from a parcel and to allocate typed
     * arrays of the requested size.
     */
    public static final Creator<InstallmentPlan> CREATOR = new Creator<InstallmentPlan>() {
        @Override
        public InstallmentPlan createFromParcel(Parcel in) {
            return new InstallmentPlan(in);
        }

        @Override
        public InstallmentPlan[] newArray(int size) {
            return new InstallmentPlan[size];
        }
    };

    /**
     * Replaces a null, empty or all-blank type with ISSUER_DEFAULT and stores it, so the default
     * persists into later reads and into parcels. For example, "  " becomes ISSUER_DEFAULT, while
     * " X " is returned untrimmed, spaces included.
     */
    public final String getPlanType() {
        if (planType == null || planType.trim().isEmpty())
            planType = "ISSUER_DEFAULT";
        return planType;
    }

    public final void setTncVersion(String tncVersion) {
        this.tncVersion = tncVersion;
    }

    public final void setTotConsFee(String totConsFee) {
        this.totConsFee = totConsFee;
    }

    public final void setTotConstAmt(String totConstAmt) {
        this.totConstAmt = totConstAmt;
    }

    public final void setTotMercAmt(String totMercAmt) {
        this.totMercAmt = totMercAmt;
    }

    public final void setVPlanId(String vPlanId) {
        this.vPlanId = vPlanId;
    }

    public final void setVPlanRefId(String vPlanRefId) {
        this.vPlanRefId = vPlanRefId;
    }

    public final String getFormattedInstlAmt() {
        return formattedInstlAmt;
    }

    public final String getFormattedMdrFees() {
        return formattedMdrFees;
    }

    public final String getFormattedTotConsFee() {
        return formattedTotConsFee;
    }

    public final String getFormattedTotConstAmt() {
        return formattedTotConstAmt;
    }

    /**
     * Returns zero because none of the parcelled values is a file descriptor.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getInstlAmt() {
        return this.instlAmt;
    }

    public final String getInstlFreq() {
        return this.instlFreq;
    }

    public final String getNumOfInstl() {
        return this.numOfInstl;
    }

    public final String getTncText() {
        return this.tncText;
    }

    public final String getTncVersion() {
        return this.tncVersion;
    }

    public final String getTotConsFee() {
        return this.totConsFee;
    }

    public final String getVPlanId() {
        return this.vPlanId;
    }

    public final String getVPlanRefId() {
        return this.vPlanRefId;
    }

    public final void setFormattedInstlAmt(String formattedInstlAmt) {

        this.formattedInstlAmt = formattedInstlAmt;
    }

    public final void setFormattedMdrFees(String formattedMdrFees) {

        this.formattedMdrFees = formattedMdrFees;
    }

    public final void setFormattedTotConsFee(String formattedTotConsFee) {

        this.formattedTotConsFee = formattedTotConsFee;
    }

    public final void setFormattedTotConstAmt(String formattedTotConstAmt) {

        this.formattedTotConstAmt = formattedTotConstAmt;
    }

    public final void setFormattedTotMercAmt(String formattedTotMercAmt) {

        this.formattedTotMercAmt = formattedTotMercAmt;
    }

    public final void setInstlAmt(String instlAmt) {
        this.instlAmt = instlAmt;
    }

    public final void setInstlFreq(String instlFreq) {
        this.instlFreq = instlFreq;
    }

    public final void setMdrFees(String mdrFees) {
        this.mdrFees = mdrFees;
    }


    public final void setNumOfInstl(String numOfInstl) {
        this.numOfInstl = numOfInstl;
    }

    public final void setPlanType(String planType) {
        this.planType = planType;
    }

    /**
     * Clears the flag; no method here sets it back to true.
     */
    public final void deselect() {
        this.isSelected = false;
    }

    public final void setTncText(String tncText) {
        this.tncText = tncText;
    }

    public final void setTncURL(String tncURL) {
        this.tncURL = tncURL;
    }

    /**
     * Writes all 23 fields, 22 strings and one byte, in the order the Parcel constructor reads
     * them. Keep both sequences in step whenever fields change.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(instlAmt);
        parcel.writeString(installmentMonth);
        parcel.writeString(mdrFees);
        parcel.writeString(totConstAmt);
        parcel.writeString(totMercAmt);
        parcel.writeString(numOfInstl);
        parcel.writeString(instlFreq);
        parcel.writeString(tncURL);
        parcel.writeString(tncText);
        parcel.writeString(promoCode);
        parcel.writeString(promoID);
        parcel.writeString(vPlanId);
        parcel.writeString(vPlanRefId);
        parcel.writeString(planType);
        parcel.writeString(tncVersion);
        parcel.writeString(totConsFee);
        // The boolean is written as a single byte, 1 for selected and 0 otherwise.
        parcel.writeByte((byte) (isSelected ? 1 : 0));

        parcel.writeString(formattedInstlAmt);
        parcel.writeString(formattedTotMercAmt);
        parcel.writeString(formattedMdrFees);
        parcel.writeString(formattedTotConstAmt);
        parcel.writeString(formattedTotConsFee);
        parcel.writeString(visTrxRefNo);
    }
}
