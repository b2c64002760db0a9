/*
 * Describes a summary as nested Gson-mapped objects: top-level merchant, period and footer
 * strings, and a SummaryDetails block. That block holds header labels, eight SummaryRow entries in
 * sale/cancel pairs and footer totals, and each row carries a title, quantity and amount as text.
 */
package com.ixnetor.mobey.model;

import com.google.gson.annotations.SerializedName;

public class StaticQRSummary {
    @SerializedName("MerchantName")
    public String merchantName = "";

    @SerializedName("Address")
    public String address = "";

    @SerializedName("MID")
    public String mid = "";

    @SerializedName("TimeFrom")
    public String timeFrom = "";

    @SerializedName("TimeTo")
    public String timeTo = "";

    @SerializedName("HostName")
    public String hostName = "";

    @SerializedName("Title")
    public String title = "";

    /**
     * Created eagerly, so the nested block and its eight rows exist even when the JSON omits them;
     * a key sent as explicit null still replaces the object with null.
     */
    @SerializedName("summaryDetailsStaticQR")
    public SummaryDetails summaryDetailsStaticQR = new SummaryDetails();

    @SerializedName("FooterInd")
    public String footerInd = "";

    @SerializedName("Footer")
    public String footer = "";

    public static class SummaryDetails {
        /**
         * Unlike the outer class, the label and footer strings here have no initializer, so they
         * stay null when their key is absent.
         */
        @SerializedName("title")
        public String title;

        @SerializedName("headerPaymentType")
        public String headerPaymentType;

        @SerializedName("headerQuantity")
        public String headerQuantity;

        @SerializedName("headerAmount")
        public String headerAmount;

        @SerializedName("summaryRowAlipay")
        public SummaryRow summaryRowAlipay = new SummaryRow();

        @SerializedName("summaryRowAlipayCancel")
        public SummaryRow summaryRowAlipayCancel = new SummaryRow();

        @SerializedName("summaryRowAlipayPlus")
        public SummaryRow summaryRowAlipayPlus = new SummaryRow();

        @SerializedName("summaryRowAlipayPlusCancel")
        public SummaryRow summaryRowAlipayPlusCancel = new SummaryRow();

        @SerializedName("summaryRowLongpay")
        public SummaryRow summaryRowLongpay = new SummaryRow();

        @SerializedName("summaryRowLongpayCancel")
        public SummaryRow summaryRowLongpayCancel = new SummaryRow();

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
     * The JSON key title lands in a field named type. Quantity and amount have no default, so a
     * row missing them holds nulls; the view-side SummaryRow.setRowValues in this package responds
     * to a null quantity or amount by hiding the row rather than showing zero.
     */
    public static class SummaryRow {
        @SerializedName("title")
        public String type;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("amount")
        public String amount;
    }
}
