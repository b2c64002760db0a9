/*
 * Flat set of public fields for one receipt. It covers the merchant header, transaction
 * references, card and chip data, amount, footer, installment and invoice details, two Bitmap
 * images and a copy flag. Gson's SerializedName annotations fix the JSON key for each field, so
 * renaming a Java field leaves its key unchanged, while editing an annotation changes the wire
 * format.
 */
package com.ixnetor.mobey.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import unnamed.InvoiceRequest;

public class Receipt {

    /**
     * Most string fields start as the empty string, so a receipt built without data yields blanks
     * rather than null. The ones with no initializer start null.
     */
    @SerializedName("MerchantName")
    public String merchantName = "";

    @SerializedName("Address")
    public String address = "";

    @SerializedName("Title")
    public String title = "";

    @SerializedName("DateTime")
    public String dateTime = "";

    @SerializedName("HTR")
    public String htr = "";

    @SerializedName("MRN")
    public String mrn = "";

    @SerializedName("ServCde")
    public String servCde = "";

    @SerializedName("BatchNo")
    public String batchNo = "";

    @SerializedName("STAN")
    public String stan = "";

    @SerializedName("AuthIdResp")
    public String authIdResp = "";

    @SerializedName("RRN")
    public String rrn = "";

    @SerializedName("AID")
    public String aid = "";

    @SerializedName("AppLabel")
    public String appLabel = "";

    @SerializedName("TxnType")
    public String txnType = "";

    @SerializedName("TxnStat")
    public String txnStat = "";

    @SerializedName("tag9f34")
    public String tag9f34 = "";

    /**
     * The key AvailableBalance maps to avaiBal; when reading JSON, match the annotation, not the
     * field name.
     */
    @SerializedName("AvailableBalance")
    public String avaiBal = "";

    @SerializedName("CrdType")
    public String crdType = "";

    @SerializedName("CardNo")
    public String cardNo = "";

    @SerializedName("FullCardNo")
    public String fullCardNo = "";

    @SerializedName("ARQC")
    public String arqc = "";

    /**
     * The key Amount fills txnAmount, held as text exactly as supplied.
     */
    @SerializedName("Amount")
    public String txnAmount = "";

    @SerializedName("CustomerName")
    public String custName = "";

    @SerializedName("FooterInd")
    public String footerInd = "";

    @SerializedName("Footer")
    public String footer = "";

    /**
     * The booleans here, isAlipayPlus, misVisPayment and customerCopy, all start false unless set.
     */
    @SerializedName("IsAlipayPlus")
    public boolean isAlipayPlus = false;

    @SerializedName("fiduAdvisory")
    public String fiduAdvisory = "";

    /**
     * Unlike most string fields, this one starts null, so code reading it must handle null.
     */
    @SerializedName("fiduWebsite")
    public String fiduWebsite;

    @SerializedName("fiduQrCode")
    public Bitmap fiduQrCode;

    @SerializedName("customerId")
    public String customerId = "";

    @SerializedName("sellerId")
    public String sellerId;


    @SerializedName("invoice")
    public InvoiceRequest invoice;

    @SerializedName("priceMonth")
    public String priceMonth;

    @SerializedName("cashierName")
    public String cashierName = "";

    /**
     * Installment fields use lower-case keys (numInstl, instlFreq, totalFee) that differ from
     * their Java field names where shown.
     */
    @SerializedName("numInstl")
    public String numOfInstl;

    @SerializedName("instlFreq")
    public String instlFreq;

    @SerializedName("totalFee")
    public String totalFee;

    @SerializedName("pukCode")
    public String pukCode;

    @SerializedName("misVisPayment")
    public boolean misVisPayment;

    @SerializedName("ThirdPartyPmtId")
    public String thirdPartyPmtId;

    @SerializedName("SignatureBitmap")
    public Bitmap signatureBitmap;

    @SerializedName("CustomerCopy")
    public boolean customerCopy;
}
