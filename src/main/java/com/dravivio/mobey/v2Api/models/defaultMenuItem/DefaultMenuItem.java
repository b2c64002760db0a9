/*
 * Holds one menu item decoded by Gson, each field filled from the JSON key named in its
 * annotation. Only the class code, discount rate, fee rate, name and unit of measure can be read
 * back. Rates are floats, and a key missing from the JSON leaves its field at 0 or null.
 */
package com.dravivio.mobey.v2Api.models.defaultMenuItem;

import com.google.gson.annotations.SerializedName;

public class DefaultMenuItem
{
    @SerializedName("classCd")
    private int classCd = 0;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("uom")
    private String uom;

    @SerializedName("feeRate")
    private float feeRate;

    @SerializedName("taxRate")
    private float taxRate;

    @SerializedName("taxType")
    private String taxType;

    @SerializedName("productTariffCode")
    private String productTariffCode;

    @SerializedName("countryOfOrigin")
    private String countryOfOrigin;

    @SerializedName("discountRate")
    private float discountRate;


    public final int getClassCd()
    {
        return this.classCd;
    }

    public final float getDiscountRate()
    {
        return this.discountRate;
    }

    public final float getFeeRate()
    {
        return this.feeRate;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getUom()
    {
        return this.uom;
    }
}
