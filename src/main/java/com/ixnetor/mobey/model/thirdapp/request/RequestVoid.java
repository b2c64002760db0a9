/*
 * Void request that adds STAN, RRN, MRN and the authorisation id to the shared base fields. It has
 * no factory method, so callers fill each field themselves.
 */
package com.ixnetor.mobey.model.thirdapp.request;

import com.google.gson.annotations.SerializedName;

public class RequestVoid extends RequestThirdParty {

    //region Field
    @SerializedName("STAN")
    public String stan;

    @SerializedName("RRN")
    public String rrn;

    @SerializedName("MRN")
    public String mrn;

    @SerializedName("AuthIdResp")
    public String authIdResp;
    //endregion
}
