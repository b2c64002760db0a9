/*
 * A menu item decoded by Gson, plus four unannotated fields: a quantity, remarks, and an optional
 * price override with its flag. Price reads go through getEffectiveUnitPrice, which picks the
 * override only while the item is marked edited. setEditedUnitPrice sets that mark and
 * setUnitPrice clears it, so whichever of the two was called last decides the price.
 */
package com.dravivio.mobey.v2Api.models.minimenu;

import com.google.gson.annotations.SerializedName;

public class MiniMenuItem
{
    @SerializedName("order")
    private int order = 0;

    @SerializedName("currencyCode")
    private int currencyCode = 0;

    @SerializedName("classCd")
    private int classCd = 0;

    @SerializedName("id")
    private String id;

    /**
     * Boxed Double, so a key missing from the JSON stays null rather than becoming 0. The rate
     * getters turn that null into zero.
     */
    @SerializedName("discountRate")
    private Double discountRate;

    @SerializedName("unitPrice")
    private int unitPrice = 0;

    @SerializedName("feeRate")
    private Double feeRate;

    @SerializedName("taxRate")
    private Double taxRate;

    @SerializedName("taxType")
    private String taxType;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("uom")
    private String uom;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("countryOfOrigin")
    private String countryOfOrigin;

    @SerializedName("productTariffCode")
    private String productTariffCode;

    @SerializedName("allowAmtEdit")
    private String allowAmtEdit;

    @SerializedName("allowUserRemark")
    private String allowUserRemark;

    @SerializedName("availableEndDate")
    private String availableEndDate;

    @SerializedName("availableStartDate")
    private String availableStartDate;

    /**
     * These four fields carry no annotation, but Gson still maps them under their Java field names
     * unless its configuration excludes them.
     */
    private int quantity = 0;

    private boolean isPriceEdited = false;

    /**
     * Only meaningful while isPriceEdited is true. It is left in place when setUnitPrice clears
     * the flag.
     */
    private int editedUnitPrice;

    private String remarks;


    /**
     * Example: unitPrice 500 with no edit gives 500. After setEditedUnitPrice(450) it gives 450. A
     * later setUnitPrice(600) clears the edit and gives 600, though editedUnitPrice still holds
     * 450.
     */
    public final int getEffectiveUnitPrice()
    {
        int effectiveUnitPrice = this.unitPrice;

        if (this.isPriceEdited)
        {
            effectiveUnitPrice = this.editedUnitPrice;
        }

        return effectiveUnitPrice;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name)
    {
        this.name = name;
    }


    public final String getAllowAmtEdit()
    {
        return this.allowAmtEdit;
    }

    public final String getAllowUserRemark()
    {
        return this.allowUserRemark;
    }

    public final String getAvailableEndDate()
    {
        return this.availableEndDate;
    }

    public final String getAvailableStartDate()
    {
        return this.availableStartDate;
    }

    public final int getCurrencyCode()
    {
        return this.currencyCode;
    }

    /**
     * An absent discountRate (an item of the host's product catalogue) is none: 0. The same holds
     * for getFeeRate and getTaxRate.
     */
    public final double getDiscountRate()
    {
        return this.discountRate == null ? 0 : this.discountRate;
    }

    public final double getFeeRate()
    {
        return this.feeRate == null ? 0 : this.feeRate;
    }

    public final String getId()
    {
        return this.id;
    }

    public final String getImageUrl()
    {
        return this.imageUrl;
    }

    public final String getName()
    {
        return this.name;
    }

    /**
     * Sort key read by MiniMenuCategory.getMenuItems. It stays 0 when the JSON has no "order" key,
     * which places such items before any item with a positive order.
     */
    public final int getOrder()
    {
        return this.order;
    }

    public final int getQuantity()
    {
        return this.quantity;
    }

    public final String getRemarks()
    {
        return this.remarks;
    }

    public final double getTaxRate()
    {
        return this.taxRate == null ? 0 : this.taxRate;
    }

    public final String getTaxType()
    {
        return this.taxType;
    }

    /**
     * Returns the decoded price even while an edited price is active. Use getEffectiveUnitPrice
     * for the price in force.
     */
    public final int getUnitPrice()
    {
        return this.unitPrice;
    }

    /**
     * There is no range check, so zero or negative quantities are stored as given.
     */
    public final void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public final void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    /**
     * Marks the item edited, so getEffectiveUnitPrice returns this value instead of unitPrice
     * until setUnitPrice is called.
     */
    public final void setEditedUnitPrice(int editedUnitPrice)
    {
        this.isPriceEdited = true;
        this.editedUnitPrice = editedUnitPrice;
    }

    /**
     * Setting the base price also drops the edit mark, so an older override cannot win over a
     * newly set price.
     */
    public final void setUnitPrice(int unitPrice)
    {
        this.isPriceEdited = false;
        this.unitPrice = unitPrice;
    }
}
