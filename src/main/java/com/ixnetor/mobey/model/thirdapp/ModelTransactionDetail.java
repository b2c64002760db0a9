/*
 * Holds one transaction's details read from JSON with Gson, every key mapped to a single String.
 * Unlike the other thirdapp models, no field has an initializer, so any key missing from the JSON
 * leaves its field null. Callers must null-check each field they read. Amounts, dates and codes
 * stay raw strings, and no parsing or format check happens here.
 */
package com.ixnetor.mobey.model.thirdapp;

import com.google.gson.annotations.SerializedName;

public class ModelTransactionDetail {
    // region public fields

    @SerializedName("Ver")
    public String ver;

    @SerializedName("MsgTyp")
    public String msgTyp;

    @SerializedName("RespCd")
    public String respCd;

    @SerializedName("MRN")
    public String mrn;

    @SerializedName("TxnDT")
    public String txnDT;

    @SerializedName("AmtTxn")
    public String amtTxn;

    @SerializedName("PAN")
    public String pan;

    @SerializedName("STAN")
    public String stan;

    /**
     * The refund, pre-auth, additional and cashback amounts are separate keys kept as strings.
     * Adding them up or comparing them needs parsing by the caller.
     */
    @SerializedName("AmtRef")
    public String amtRef;

    @SerializedName("AmtPre")
    public String amtPre;

    @SerializedName("AmtAdd")
    public String amtAdd;

    @SerializedName("AmtCbk")
    public String amtCbk;

    @SerializedName("CrcyCd")
    public String crcyCd;

    @SerializedName("ChName")
    public String chName;

    @SerializedName("ExpDate")
    public String expDate;

    @SerializedName("RRN")
    public String rrn;

    @SerializedName("OdrDesc")
    public String odrDesc;

    @SerializedName("GPSCoord")
    public String gpsCoord;

    @SerializedName("Email")
    public String email;

    @SerializedName("SHT")
    public String sht;

    @SerializedName("SHV")
    public String shv;

    @SerializedName("CompAlgo")
    public String compAlgo;

    @SerializedName("XmtDte")
    public String xmtDte;

    @SerializedName("XmtTme")
    public String xmtTme;

    @SerializedName("SessID")
    public String sessID;

    @SerializedName("AcqTID")
    public String acqTid;

    @SerializedName("AcqMID")
    public String acqMid;

    @SerializedName("HTR")
    public String htr;

    @SerializedName("TxnTyp")
    public String txnTyp;

    @SerializedName("BchNo")
    public String bchNo;

    @SerializedName("TxnAID")
    public String txnAID;

    /**
     * The key is "AuthIDResp" with capital ID. Gson matches keys case-sensitively, so "AuthIdResp"
     * would not fill this field.
     */
    @SerializedName("AuthIDResp")
    public String authIDResp;

    @SerializedName("OrgRespCd")
    public String orgRespCd;

    @SerializedName("PymtTyp")
    public String pymtTyp;

    @SerializedName("TxnCert")
    public String txnCert;

    @SerializedName("ServCde")
    public String servCde;

    @SerializedName("ThirdPartyPmtId")
    public String thirdPartyPmtId;

    @SerializedName("TxnStat")
    public String txnStat;
    // endregion
}
