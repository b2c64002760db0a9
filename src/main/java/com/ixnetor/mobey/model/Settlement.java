/*
 * Describes a settlement report as Gson-mapped fields: merchant and batch header strings, one
 * SummaryDetails per transaction category, receipt footer text and three feature flags. Each
 * SummaryDetails holds column headers, a pair of SummaryRow entries per payment type (one normal
 * and one cancel) and a footer total. Nested objects are created up front, so a freshly built
 * Settlement has no null sections, while SummaryDetails and SummaryRow strings start null.
 */
package com.ixnetor.mobey.model;

import com.google.gson.annotations.SerializedName;

public class Settlement {
    /**
     * Header strings default to "" so a report built without these values still has text, not
     * null, in each slot; when Gson builds the object through its no-argument constructor, keys
     * absent from the JSON keep these defaults.
     */
    @SerializedName("MerchantName")
    public String merchantName = ""; // merchant name

    @SerializedName("Address")
    public String address = ""; // merchant address

    @SerializedName("Title")
    public String title = ""; // title

    @SerializedName("BatchNo")
    public String batchNo = ""; // batch no

    @SerializedName("MID")
    public String mid = ""; // merchant id

    @SerializedName("TID")
    public String tid = ""; // tid

    @SerializedName("DateTime")
    public String dateTime = ""; // date

    @SerializedName("HostName")
    public String hostName = ""; // host name

    /**
     * Five independent sections; each starts as an empty SummaryDetails whose rows exist but whose
     * strings are null.
     */
    @SerializedName("summaryDetailsSale")
    public SummaryDetails summaryDetailsSale = new SummaryDetails();

    @SerializedName("summaryDetailsRefund")
    public SummaryDetails summaryDetailsRefund = new SummaryDetails();

    @SerializedName("summaryDetailsReload")
    public SummaryDetails summaryDetailsReload = new SummaryDetails();

    @SerializedName("summaryDetailsCashWithdrawal")
    public SummaryDetails summaryDetailsCashWithdrawal = new SummaryDetails();

    @SerializedName("summaryDetailsFundTransfer")
    public SummaryDetails summaryDetailsFundTransfer = new SummaryDetails();

    @SerializedName("FooterInd")
    public String footerInd = ""; // footer indicator

    @SerializedName("Footer")
    public String footer = ""; // mer footer

    /**
     * Plain booleans, so a missing key leaves each flag false rather than null.
     */
    @SerializedName("RelFunctionalities")
    public boolean isRelFunctionalities = false;

    @SerializedName("CwlFunctionalities")
    public boolean isCwlFunctionalities = false;

    @SerializedName("FtfFunctionalities")
    public boolean isFtfFunctionalities = false;

    /**
     * Headers, quantities and amounts are kept as strings, so any arithmetic or formatting of
     * totals happens outside this class.
     */
    public static class SummaryDetails {
        @SerializedName("title")
        public String title;

        @SerializedName("headerPaymentType")
        public String headerPaymentType;

        @SerializedName("headerQuantity")
        public String headerQuantity;

        @SerializedName("headerAmount")
        public String headerAmount;

        /**
         * Each row field starts with its own SummaryRow instance, so rows are never shared between
         * sections or between sale and cancel entries.
         */
        @SerializedName("summaryRowVisa")
        public SummaryRow summaryRowVisa = new SummaryRow();

        @SerializedName("summaryRowVisaCancel")
        public SummaryRow summaryRowVisaCancel = new SummaryRow();

        @SerializedName("summaryRowMasterCard")
        public SummaryRow summaryRowMasterCard = new SummaryRow();

        @SerializedName("summaryRowMasterCardCancel")
        public SummaryRow summaryRowMasterCardCancel = new SummaryRow();

        @SerializedName("summaryRowMyDebit")
        public SummaryRow summaryRowMyDebit = new SummaryRow();

        @SerializedName("summaryRowMyDebitCancel")
        public SummaryRow summaryRowMyDebitCancel = new SummaryRow();

        @SerializedName("summaryRowAlipayPlus")
        public SummaryRow summaryRowAlipayPlus = new SummaryRow();

        @SerializedName("summaryRowAlipayPlusCancel")
        public SummaryRow summaryRowAlipayPlusCancel = new SummaryRow();

        @SerializedName("summaryRowDuitNow")
        public SummaryRow summaryRowDuitNow = new SummaryRow();

        @SerializedName("summaryRowDuitNowCancel")
        public SummaryRow summaryRowDuitNowCancel = new SummaryRow();

        @SerializedName("footerTotal")
        public String footerTotal;

        @SerializedName("footerTotalQuantity")
        public String footerTotalQuantity;

        @SerializedName("footerTotalAmount")
        public String footerTotalAmount;
    }

    /**
     * All three columns start null, and nothing here checks that quantity or amount hold numbers.
     */
    public static class SummaryRow {
        @SerializedName("type")
        public String type;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("amount")
        public String amount;
    }
}
