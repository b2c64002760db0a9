package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an e-invoice (InvoiceRequest.items). Amounts are in minor units.
 */
public final class InstallmentItem {
    /** The classification code, three digits. */
    @SerializedName("idItem")
    public String idItem;

    /** The unit of measurement, when the item has one. */
    @SerializedName("unit")
    public String unit;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("itemNo")
    public String itemNo;

    @SerializedName("qty")
    public String qty;

    @SerializedName("unitPrice")
    public int unitPrice;

    @SerializedName("disRate")
    public float disRate;

    @SerializedName("disAmt")
    public int disAmt;

    @SerializedName("feeRate")
    public float feeRate;

    @SerializedName("feeAmt")
    public int feeAmt;

    @SerializedName("netAmt")
    public int netAmount;

    /** The tax type; "06" is not taxable. */
    @SerializedName("specialItem")
    public String specialItem;

    @SerializedName("locItemAmt")
    public int locItemAmt;

    /** A mini menu line's amount after discount and fee, before tax; unset on other lines. */
    @SerializedName("totalExclTax")
    public Integer totalExcludingTax;

    @SerializedName("taxRate")
    public float taxRate;

    /** Set only on a taxed line whose tax is above zero. */
    @SerializedName("taxAmt")
    public Integer taxAmount;

    /** The invoice the line belongs to; a void's or refund's lines name the original invoice. */
    @SerializedName("invNo")
    public String invoiceNo;
}
