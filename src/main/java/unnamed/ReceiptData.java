/*
 * Receipt fields mapped for Gson, where each @SerializedName gives the JSON key. Text fields from
 * MerchantName through Footer start as empty strings, so under Gson's default of skipping nulls
 * they still appear in the output as "". The fields from customerId onward, the item lists and
 * both bitmaps start as null and are left out until assigned. The booleans start false. Amounts,
 * balances, dates and counts are all held as text, formatted by whoever fills them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ReceiptData {

    @SerializedName("CustomerCopy")
    public boolean customerCopy;
    // HEADER SECTION

    @SerializedName("MerchantName")
    public String merchantName = ("");

    @SerializedName("Address")
    public String address = ("");

    @SerializedName("Title")
    public String title = ("");

    @SerializedName("DateTime")
    public String dateTime = ("");

    @SerializedName("HTR")
    public String htr = ("");

    @SerializedName("MRN")
    public String mrn = ("");

    // TERMINAL INFORMATION
    @SerializedName("MID")
    public String mid = ("");

    @SerializedName("TID")
    public String tid = ("");

    @SerializedName("ServCde")
    public String servCode = ("");

    @SerializedName("BatchNo")
    public String batchNo = ("");

    @SerializedName("STAN")
    public String stan = ("");

    @SerializedName("AuthIdResp")
    public String authIdResp = ("");

    @SerializedName("RRN")
    public String rrn = ("");

    @SerializedName("AID")
    public String aid = ("");

    @SerializedName("AppLabel")
    public String appLabel = ("");


    // TRANSACTION INFORMATION
    @SerializedName("TxnType")
    public String txnType = ("");

    @SerializedName("TxnStat")
    public String txnStatus = ("");

    @SerializedName("tag9f34")
    public String tag9f34 = ("");

    @SerializedName("AvailableBalance")
    public String availableBalance = ("");


    // CARD INFORMATION
    @SerializedName("CrdType")
    public String cardType = ("");

    @SerializedName("CardNo")
    public String cardNo = ("");

    /**
     * The card number is stored twice, under the separate keys CardNo and FullCardNo; nothing here
     * links the two values.
     */
    @SerializedName("FullCardNo")
    public String fullCardNo = ("");

    @SerializedName("ARQC")
    public String arqc = ("");


    // AMOUNT
    @SerializedName("Amount")
    public String amount = ("");


    // Cardholder Information
    @SerializedName("CustomerName")
    public String customerName = ("");


    // FOOTER
    @SerializedName("FooterInd")
    public String footerInd = ("");

    @SerializedName("Footer")
    public String footer = ("");

    /**
     * Explicitly defaults to false, the same value Java gives the other boolean fields.
     */
    @SerializedName("IsAlipayPlus")
    public boolean isAlipayPlus = false;

    @SerializedName("SignatureBitmap")
    public Bitmap signatureBitmap;

    @SerializedName("isInvoicePayment")
    public boolean isInvoicePayment;

    /**
     * Item quantities, names and amounts sit in three separate string lists. Nothing here ties
     * their lengths together, so any reader that pairs them by position relies on the filler
     * keeping them aligned.
     */
    @SerializedName("itemQuantity")
    public List<String> itemQuantities;

    @SerializedName("itemName")
    public List<String> itemNames;

    @SerializedName("itemAmount")
    public List<String> itemAmounts;

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("cashierName")
    public String cashierName;

    @SerializedName("fiduInvNo")
    public String fiduInvoiceNo;

    @SerializedName("fiduPukCode")
    public String fiduPukCode;

    @SerializedName("fiduPinCode")
    public String fiduPinCode;

    @SerializedName("fiduQRCode")
    public Bitmap fiduQrCode;

    @SerializedName("fiduSellerId")
    public String fiduSellerId;

    @SerializedName("fiduAdvisory")
    public String fiduAdvisory;

    @SerializedName("fiduWebsite")
    public String fiduWebsite;

    @SerializedName("misVisPayment")
    public boolean misVisPayment;

    @SerializedName("totalFee")
    public String totalFee;

    @SerializedName("priceMonth")
    public String priceMonth;

    /**
     * Installment frequency and count, like totalFee and priceMonth, are plain strings that stay
     * null unless a payment sets them.
     */
    @SerializedName("instlFreq")
    public String installmentFrequency;

    @SerializedName("numInstl")
    public String numInstallments;

    @SerializedName("ThirdPartyPmtId")
    public String thirdPartyPaymentId;
}
