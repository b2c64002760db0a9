/*
 * Holds a payment result read from JSON with Gson, one public String field per wire key, with the
 * key set by @SerializedName. The Java names can change freely, but editing an annotation string
 * changes which key is read or written. Every field starts as "", so a key missing from the JSON
 * leaves the field empty rather than null. originalData sits beside the mapped fields as a
 * separate map.
 */
package com.ixnetor.mobey.model.thirdapp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ModelPaymentResult {

    //region Fields
    @SerializedName("Ver")
    public String ver = "";
    @SerializedName("MsgTyp")
    public String msgTyp = "";
    @SerializedName("RespCd")
    public String respCd = "";
    @SerializedName("OrgRespCd")
    public String orgRespCd = "";
    @SerializedName("AmtTxn")
    public String amtTxn = "";
    @SerializedName("MRN")
    public String mrn = "";
    @SerializedName("STAN")
    public String stan = "";
    @SerializedName("MID")
    public String mid = "";
    @SerializedName("TID")
    public String tid = "";
    @SerializedName("RRN")
    public String rrn = "";
    @SerializedName("AuthIDResp")
    public String authIdResp = "";
    @SerializedName("AdvMsg")
    public String advMsg = "";
    @SerializedName("TxnDT")
    public String txnDT = "";
    @SerializedName("CompAlgo")
    public String compAlgo = "";
    @SerializedName("CrcyTxn")
    public String crcyTxn = "";
    @SerializedName("POSEM")
    public String posEM = "";
    @SerializedName("XmtDte")
    public String xmtDte = "";
    @SerializedName("XmtTme")
    public String xmtTme = "";
    @SerializedName("PAN")
    public String pan = "";
    @SerializedName("cardBrand")
    public String cardBrand = "";
    /**
     * A JSON key that starts with a digit cannot be a Java identifier, so the annotation carries
     * the raw key and the field takes a prefixed name.
     */
    @SerializedName("9f34")
    public String tag9f34 = "";
    @SerializedName("DF8116")
    public String df8116 = "";
    @SerializedName("AppResult")
    public String appResult = "";
    @SerializedName("AppLabel")
    public String appLabel = "";
    @SerializedName("ARQC")
    public String arqc = "";
    @SerializedName("RcptImg")
    public String rcptImg = "";
    @SerializedName("BatchNo")
    public String batchNo = "";
    @SerializedName("TxnType")
    public String txnType = "";
    @SerializedName("AID")
    public String aid = "";
    @SerializedName("fullPAN")
    public String fullPAN = "";
    @SerializedName("encPAN")
    public String encPAN = "";
    @SerializedName("tlv")
    public String tlv = "";
    @SerializedName("HTR")
    public String htr = "";
    @SerializedName("SIGN")
    public String sign = "";
    @SerializedName("SHT")
    public String sht = "";
    @SerializedName("SHV")
    public String shv = "";
    //endregion

    public Map<String, String> originalData = new HashMap<>();

}
