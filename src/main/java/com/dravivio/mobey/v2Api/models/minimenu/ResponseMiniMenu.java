/*
 * Gson target for a reply carrying a response code, an advisory message, a menu profile id and the
 * nested MiniMenu, which in turn holds categories and their items. Each getter returns the decoded
 * value directly, and a getter returns null when its key was absent.
 */
package com.dravivio.mobey.v2Api.models.minimenu;

import com.google.gson.annotations.SerializedName;

public class ResponseMiniMenu
{
    @SerializedName("responseCode")
    private String responseCode;

    @SerializedName("sequenceNo")
    private String sequenceNo;

    @SerializedName("advMsg")
    private String advMsg;

    @SerializedName("miniMenuProfileId")
    private String miniMenuProfileId;

    @SerializedName("miniMenu")
    private MiniMenu miniMenu;


    public final String getAdvMsg()
    {
        return this.advMsg;
    }

    public final MiniMenu getMiniMenu()
    {
        return this.miniMenu;
    }

    public final String getMiniMenuProfileId()
    {
        return this.miniMenuProfileId;
    }

    public final String getResponseCode()
    {
        return this.responseCode;
    }
}
