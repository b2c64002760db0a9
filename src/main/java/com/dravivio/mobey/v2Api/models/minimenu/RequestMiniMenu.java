/*
 * Request body with message version, merchant, session and sequence identifiers, filled through
 * setters and serialized by Gson under the annotated keys. It uses the same four keys as
 * RequestDefaultMenuItem.
 */
package com.dravivio.mobey.v2Api.models.minimenu;

import com.google.gson.annotations.SerializedName;

public class RequestMiniMenu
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
     * Hard-codes the version "1.0". Call this before serializing, since no other method sets
     * msgVer.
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
