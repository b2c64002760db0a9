/*
 * Fields shared by the sale, refund and void responses to the third-party app, mapped to their
 * JSON keys with Gson's SerializedName.
 */
package com.ixnetor.mobey.model.thirdapp.response;

import com.google.gson.annotations.SerializedName;

public class ResponseThirdParty {
    @SerializedName("MsgVer")
    public String msgVer;
    @SerializedName("RespCd")
    public String respCd;
    @SerializedName("OrgRespCd")
    public String orgRespCd;
    @SerializedName("TxnID")
    public String txnID;
    @SerializedName("ResultCode")
    public String resultCode;
}
