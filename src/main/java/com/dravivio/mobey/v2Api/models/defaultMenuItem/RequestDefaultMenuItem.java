/*
 * Write-only request body carrying message version, merchant, session and sequence identifiers.
 * Callers fill it through the setters, and Gson serializes it under the annotated keys.
 */
package com.dravivio.mobey.v2Api.models.defaultMenuItem;

import com.google.gson.annotations.SerializedName;

public class RequestDefaultMenuItem
{
    @SerializedName("msgVer")
    private String msgVer;

    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("sequenceNo")
    private String sequenceNo;


    /**
     * The version is fixed at "1.0". If this is never called, msgVer stays null, and Gson leaves
     * null fields out of its output by default.
     */
    public final void setDefaultMsgVer()
    {
        this.msgVer = "1.0";
    }

    public final void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public final void setSequenceNo(String sequenceNo)
    {
        this.sequenceNo = sequenceNo;
    }

    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
