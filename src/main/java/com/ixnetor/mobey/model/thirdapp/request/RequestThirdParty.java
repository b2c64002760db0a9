/*
 * Base type for the third-party payment requests, shared by the sales, refund and void requests.
 * It carries the common Gson-keyed fields such as transaction id, amount, currency, opt-in flags
 * and caller device details. Subclasses add their own keys, and their factory methods fill these
 * fields. It extends the AndroidX ViewModel, so instances can also live in a ViewModel store.
 */
package com.ixnetor.mobey.model.thirdapp.request;

import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.SerializedName;

import unnamed.IS2Request;

public class RequestThirdParty extends ViewModel {

    //region Field
    @SerializedName("TxnTyp")
    public String txnType;
    @SerializedName("TxnID")
    public String txnID;
    @SerializedName("AmtTxn")
    public String amtTxn;
    @SerializedName("CrcyTxn")
    public String crcyTxn;
    @SerializedName("OptInPmtAckmnt")
    public String optInPmtAckmnt;
    /**
     * There are two e-receipt flags with different keys. The shown factories set only
     * OptInEReceipt.
     */
    @SerializedName("OptInSendEReceipt")
    public String optInSendEReceipt;
    @SerializedName("OptInPrintReceipt")
    public String optInPrintReceipt;
    @SerializedName("OptInEReceipt")
    public String optInEReceipt;
    @SerializedName("Email")
    public String email;
    @SerializedName("LocalTxnDTTime")
    public String localTxnDTTime;
    /**
     * isInvoicePmt has no annotation, so Gson keys it by its field name, unlike its neighbours.
     */
    public String isInvoicePmt;
    @SerializedName("CallerDeviceType")
    public String callerDeviceType;

    @SerializedName("CallerDeviceVer")
    public String callerDeviceVer;

    @SerializedName("MsgVer")
    public String msgVer;

    @SerializedName("SourceSystem")
    public String sourceSystem;

    @SerializedName("Pwd")
    public String pwd;


    /**
     * This holds the source IS2Request object itself. It has no annotation, so Gson serializes it
     * under "requestIS2" unless it is excluded elsewhere.
     */
    public IS2Request requestIS2;
    //endregion

    public enum TransactionType{
        STX,
        VOD,
        REF
    }
}
