/*
 * Holds the header, per-transaction-type summaries and footer of a settlement receipt, filled from
 * JSON by Gson under the key in each SerializedName. The receipt carries five summary sections of
 * the same shape, each with one row per card or payment scheme plus that scheme's cancel row.
 * Field initializers act as defaults for keys the JSON leaves out, because Gson builds the object
 * through its no-arg constructor before setting the keys it finds.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Header strings start empty, so a header key absent from the JSON leaves "" rather than null.
 */
public final class SettlementReceiptData {

    @SerializedName("MerchantName")
    public String merchantName = "";

    @SerializedName("Address")
    public String address = "";

    @SerializedName("Title")
    public String title = "";

    @SerializedName("BatchNo")
    public String batchNo = "";

    @SerializedName("MID")
    public String merchantId = "";

    @SerializedName("TID")
    public String terminalId = "";

    @SerializedName("DateTime")
    public String dateTime = "";

    @SerializedName("HostName")
    public String hostName = "";


    /**
     * Each section object exists from construction, so an absent section key still gives a
     * SummaryDetails2 whose text fields are null and whose rows are empty SummaryItem objects.
     */
    @SerializedName("summaryDetailsSale")
    public SummaryDetails2 saleSummary = new SummaryDetails2();

    @SerializedName("summaryDetailsRefund")
    public SummaryDetails2 refundSummary = new SummaryDetails2();

    @SerializedName("summaryDetailsReload")
    public SummaryDetails2 reloadSummary = new SummaryDetails2();

    @SerializedName("summaryDetailsCashWithdrawal")
    public SummaryDetails2 cashWithdrawalSummary = new SummaryDetails2();

    @SerializedName("summaryDetailsFundTransfer")
    public SummaryDetails2 fundTransferSummary = new SummaryDetails2();

    // footer indicator
    @SerializedName("FooterInd")
    public String footerIndicator = "";

    @SerializedName("Footer")
    public String footer = "";


    /**
     * The three flags stay false when their keys are absent.
     */
    @SerializedName("RelFunctionalities")
    public boolean relFunctionalities = false;


    @SerializedName("CwlFunctionalities")
    public boolean cwlFunctionalities = false;

    @SerializedName("FtfFunctionalities")
    public boolean ftfFunctionalities = false;

    /**
     * One row of a summary; its three strings have no initializer, so a key missing from the row's
     * JSON leaves that field null.
     */
    public static final class SummaryItem {
        @SerializedName("type")
        public String itemType;

        @SerializedName("quantity")
        public String itemQuantity;

        @SerializedName("amount")
        public String itemAmount;
    }

    /**
     * Unlike the receipt header, its text fields default to null, while every row object is
     * created up front, each scheme row followed by its cancel row.
     */
    public static final class SummaryDetails2 {
        @SerializedName("title")
        public String summaryTitle;

        @SerializedName("headerPaymentType")
        public String paymentTypeHeader;

        @SerializedName("headerQuantity")
        public String quantityHeader;

        @SerializedName("headerAmount")
        public String amountHeader;

        @SerializedName("footerTotal")
        public String footerTotal;

        @SerializedName("footerTotalQuantity")
        public String footerTotalQuantity;

        @SerializedName("footerTotalAmount")
        public String footerTotalAmount;

        @SerializedName("summaryRowVisa")
        public SummaryItem visaRow = new SummaryItem();

        @SerializedName("summaryRowVisaCancel")
        public SummaryItem visaCancelRow = new SummaryItem();

        @SerializedName("summaryRowMasterCard")
        public SummaryItem masterCardRow = new SummaryItem();

        @SerializedName("summaryRowMasterCardCancel")
        public SummaryItem masterCardCancelRow = new SummaryItem();

        @SerializedName("summaryRowMyDebit")
        public SummaryItem myDebitRow = new SummaryItem();

        @SerializedName("summaryRowMyDebitCancel")
        public SummaryItem myDebitCancelRow = new SummaryItem();

        @SerializedName("summaryRowAlipayPlus")
        public SummaryItem alipayPlusRow = new SummaryItem();

        @SerializedName("summaryRowAlipayPlusCancel")
        public SummaryItem alipayPlusCancelRow = new SummaryItem();

        @SerializedName("summaryRowDuitNow")
        public SummaryItem duitNowRow = new SummaryItem();

        @SerializedName("summaryRowDuitNowCancel")
        public SummaryItem duitNowCancelRow = new SummaryItem();
    }

}
