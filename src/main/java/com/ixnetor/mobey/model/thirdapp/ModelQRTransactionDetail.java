/*
 * Holds a QR transaction detail read from JSON with Gson. Header keys such as MsgTyp, MID and
 * RespCd map to single strings, while the transaction keys from MRN onward map to JSON arrays of
 * strings. Strings start as "" and lists start empty, so missing keys never leave nulls. Nothing
 * here makes the lists the same length, so code that reads them by a shared index must check each
 * size.
 */
package com.ixnetor.mobey.model.thirdapp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModelQRTransactionDetail {

    //region Fields
    @SerializedName("MsgTyp")
    public String msgTyp = "";

    @SerializedName("Ver")
    public String ver = "";

    @SerializedName("CompAlgo")
    public String compAlgo = "";

    @SerializedName("XmtDte")
    public String xmtDte = "";

    @SerializedName("XmtTme")
    public String xmtTme = "";

    @SerializedName("SessID")
    public String sessID = "";

    @SerializedName("Email")
    public String email = "";

    @SerializedName("MID")
    public String mID = "";

    @SerializedName("TID")
    public String tID = "";

    @SerializedName("RespCd")
    public String respCd = "";

    /**
     * From here each key must arrive as a JSON array. For example, "MRN":["A1","A2"] gives a list
     * of size 2, and an absent MRN gives size 0.
     */
    @SerializedName("MRN")
    public List<String> mrn = new ArrayList<>();

    @SerializedName("TxnDT")
    public List<String> txnDT = new ArrayList<>();

    @SerializedName("AmtTxn")
    public List<String> amtTxn = new ArrayList<>();

    @SerializedName("CrcyTxn")
    public List<String> crcyTxn = new ArrayList<>();

    @SerializedName("STAN")
    public List<String> stan = new ArrayList<>();

    @SerializedName("LoclCrcy")
    public List<String> loclCrcy = new ArrayList<>();

    @SerializedName("LoclCrcyTxn")
    public List<String> loclCrcyTxn = new ArrayList<>();

    @SerializedName("Rmrk1")
    public List<String> rmrk1 = new ArrayList<>();

    @SerializedName("Rmrk2")
    public List<String> rmrk2 = new ArrayList<>();

    @SerializedName("ServCde")
    public List<String> servCde = new ArrayList<>();

    @SerializedName("PAN")
    public List<String> pan = new ArrayList<>();

    @SerializedName("ChName")
    public List<String> chName = new ArrayList<>();

    @SerializedName("PymtTyp")
    public List<String> pymtTyp = new ArrayList<>();

    /**
     * SHT and SHV go back to single strings after the list block.
     */
    @SerializedName("SHT")
    public String sht = "";

    @SerializedName("SHV")
    public String shv = "";
    //endregion

}
