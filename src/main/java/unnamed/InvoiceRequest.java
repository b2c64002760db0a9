/*
 * A Gson data model for an invoice request. Each @SerializedName annotation maps a descriptive
 * field name to the short JSON key sent or received. Primitive int fields read as 0 when their key
 * is absent. Reference fields stay null, and Gson's default serialization leaves null fields out
 * of the JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InvoiceRequest
{
    @SerializedName("invNo")
    public String invoiceNo;

    @SerializedName("oriInvNo")
    public String originalInvoiceNo;

    @SerializedName("invDt")
    public String invoiceDate;

    @SerializedName("invTm")
    public String invoiceTime;

    @SerializedName("invCur")
    public String invoiceCurrency;

    @SerializedName("taxCur")
    public int taxCurrency;

    @SerializedName("billFreq")
    public String billFrequency;

    @SerializedName("billStartDt")
    public String billStartDate;

    @SerializedName("billEndDt")
    public String billEndDate;

    @SerializedName("totalNet")
    public int totalNet;

    @SerializedName("totalDisc")
    public int totalDiscount;

    @SerializedName("totalFeeCharge")
    public int totalFeeCharge;

    @SerializedName("totalExclTax")
    public int totalExclTax;

    @SerializedName("totalTax")
    public int totalTax;

    @SerializedName("totalInclTax")
    public int totalInclTax;

    @SerializedName("pmtMode")
    public String paymentMode;

    @SerializedName("supplierAcctNo")
    public String supplierAccountNo;

    @SerializedName("prePmtAmt")
    public int prePaymentAmount;

    /**
     * Boxed, so an unset prepayment date stays null and its key is omitted, whereas the int amount
     * fields are always written, as 0 when unset.
     */
    @SerializedName("prePmtDt")
    public Integer prePaymentDate;

    /**
     * Boxed for the same reason as prePaymentDate.
     */
    @SerializedName("prePmtTm")
    public Integer prePaymentTime;

    @SerializedName("prePmtRefNo")
    public String prePaymentRefNo;

    @SerializedName("roundAmt")
    public int roundAmount;

    @SerializedName("totalPayable")
    public int totalPayable;

    @SerializedName("billRefNo")
    public String billReferenceNo;

    /**
     * Each element is serialized as a nested object under "items". A null list leaves the key out
     * entirely.
     */
    @SerializedName("items")
    public List<InstallmentItem> items;

    @SerializedName("denyIndividualEInvoice")
    public String denyIndividualEInvoice;

    @SerializedName("eSignature")
    public String eSignature;

    @SerializedName("pinCode")
    public String pinCode;
}
