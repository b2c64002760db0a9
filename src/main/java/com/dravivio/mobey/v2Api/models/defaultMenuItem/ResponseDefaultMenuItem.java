/*
 * Gson target for a reply that holds a response code, an advisory message and one nested
 * DefaultMenuItem. The nested object is decoded from the "defaultMenuItem" key and is null when
 * that key is absent.
 */
package com.dravivio.mobey.v2Api.models.defaultMenuItem;

import com.google.gson.annotations.SerializedName;

public class ResponseDefaultMenuItem
{
    @SerializedName("responseCode")
    private String responseCode;

    @SerializedName("sequenceNo")
    private String sequenceNo;

    @SerializedName("advMsg")
    private String advMsg;

    @SerializedName("defaultMenuItem")
    private DefaultMenuItem defaultMenuItem;


    public final String getAdvMsg()
    {
        return this.advMsg;
    }

    public final DefaultMenuItem getDefaultMenuItem()
    {
        return this.defaultMenuItem;
    }

    public final String getResponseCode()
    {
        return this.responseCode;
    }
}
