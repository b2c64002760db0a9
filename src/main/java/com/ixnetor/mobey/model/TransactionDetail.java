/*
 * Gson model for one transaction record, in which each public String field is bound by
 * @SerializedName to a JSON key of exactly that spelling. Keys missing from the JSON leave their
 * fields null, because no field has an initializer. Every field is a plain String, so a key that
 * arrives as a JSON array cannot be read into it; ResponseStaticQRApprovalHistory holds the same
 * keys as Object for that case.
 */
package com.ixnetor.mobey.model;

/**
 * Uses the same JSON keys as ResponseStaticQRApprovalHistory.Transaction; PaymentID maps to
 * paymentID here but to paymentId there, so code that copies between the two cannot rely on
 * identical Java names.
 */
public class TransactionDetail {

    @com.google.gson.annotations.SerializedName("ACQMID")
    public String acqMID;
    @com.google.gson.annotations.SerializedName("ACQTID")
    public String acqTID;
    @com.google.gson.annotations.SerializedName("AmtTip")
    public String amtTip;
    /**
     * Amounts stay as the text that was sent; no parsing, rounding or currency handling is
     * applied, so comparing or summing them needs a conversion first.
     */
    @com.google.gson.annotations.SerializedName("AmtTxn")
    public String amtTxn;
    @com.google.gson.annotations.SerializedName("ApprovalStatus")
    public String approvalStatus;
    @com.google.gson.annotations.SerializedName("AuthIDResp")
    public String authIDResp;
    @com.google.gson.annotations.SerializedName("AuthorizationResponse")
    public String authorizationResponse;
    @com.google.gson.annotations.SerializedName("CardBrand")
    public String cardBrand;
    @com.google.gson.annotations.SerializedName("CardBrandCode")
    public String cardBrandCode;
    /**
     * The card number is stored exactly as received; nothing here formats or shortens it.
     */
    @com.google.gson.annotations.SerializedName("CardNumber")
    public String cardNumber;
    @com.google.gson.annotations.SerializedName("CrcyTxn")
    public String crcyTxn;
    @com.google.gson.annotations.SerializedName("DeviceTyp")
    public String deviceTyp;
    @com.google.gson.annotations.SerializedName("DeviceTypCode")
    public String deviceTypCode;
    @com.google.gson.annotations.SerializedName("HTR")
    public String htr;
    @com.google.gson.annotations.SerializedName("InvoiceNo")
    public String invoiceNo;
    @com.google.gson.annotations.SerializedName("MRN")
    public String mrn;
    @com.google.gson.annotations.SerializedName("OrcVoucherNumber")
    public String orcVoucherNumber;
    @com.google.gson.annotations.SerializedName("OrgRespCd")
    public String orgRespCd;
    @com.google.gson.annotations.SerializedName("PaymentID")
    public String paymentID;
    @com.google.gson.annotations.SerializedName("PosCde")
    public String posCde;
    @com.google.gson.annotations.SerializedName("PosCdeDes")
    public String posCdeDes;
    @com.google.gson.annotations.SerializedName("Reference1")
    public String reference1;
    @com.google.gson.annotations.SerializedName("Reference2")
    public String reference2;
    @com.google.gson.annotations.SerializedName("Reference3")
    public String reference3;
    @com.google.gson.annotations.SerializedName("Reference4")
    public String reference4;
    @com.google.gson.annotations.SerializedName("RRN")
    public String rrn;
    /**
     * ServCde is the one key in this class that ResponseStaticQRApprovalHistory does not read.
     */
    @com.google.gson.annotations.SerializedName("ServCde")
    public String servCde;
    @com.google.gson.annotations.SerializedName("STAN")
    public String stan;
    @com.google.gson.annotations.SerializedName("StatusCode")
    public String statusCode;
    /**
     * TxnDT is kept as raw text; no date format is applied or checked here.
     */
    @com.google.gson.annotations.SerializedName("TxnDT")
    public String txnDT;
    @com.google.gson.annotations.SerializedName("TxnTyp")
    public String txnTyp;

}
