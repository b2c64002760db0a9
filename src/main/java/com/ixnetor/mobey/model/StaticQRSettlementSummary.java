/*
 * Holds a shorter settlement summary that Gson maps to and from JSON. It has the same header keys
 * as SettlementSummary plus one total amount and count each for the AP and DQ prefixes. All values
 * are strings that stay "" when a key is missing, and callers read the public fields directly.
 */
package com.ixnetor.mobey.model;

import com.google.gson.annotations.SerializedName;

public class StaticQRSettlementSummary {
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

    @SerializedName("RespCd")
    public String respCd = "";

    @SerializedName("SessID")
    public String sessID = "";

    @SerializedName("MID")
    public String mid = "";

    @SerializedName("TID")
    public String tid = "";

    @SerializedName("AdvMsg")
    public String advMsg = "";

    @SerializedName("APTotAmt")
    public String aPTotAmt = "";

    @SerializedName("APTotCnt")
    public String aPTotCnt = "";

    @SerializedName("DQTotAmt")
    public String dQTotAmt = "";

    @SerializedName("DQTotCnt")
    public String dQTotCnt = "";

    @SerializedName("SHT")
    public String sht = "";

    @SerializedName("SHV")
    public String shv = "";
}
