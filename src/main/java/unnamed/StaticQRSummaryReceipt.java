package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The static QR summary as the built-in printer lays it out. It is filled by a JSON copy of a
 * StaticQRSummary, so the names follow that class: one section per wallet (Alipay, Alipay+,
 * LongPay, DuitNow), its sales row first and its cancel row second.
 */
public final class StaticQRSummaryReceipt {
    @SerializedName("Address")
    public String companyName;
    @SerializedName("MerchantName")
    public String merchantName;
    @SerializedName("Title")
    public String headerNote;
    @SerializedName("TimeFrom")
    public String fromValue;
    @SerializedName("TimeTo")
    public String toValue;
    @SerializedName("MID")
    public String merchantId;
    @SerializedName("HostName")
    public String acquirerHost;
    @SerializedName("summaryDetailsStaticQR")
    public Summary summary;
    @SerializedName("FooterInd")
    public String itemLabels;
    @SerializedName("Footer")
    public String itemValues;

    public static final class Summary {
        public String title;
        @SerializedName("headerPaymentType")
        public String headerLeft;
        @SerializedName("headerQuantity")
        public String headerCenter;
        @SerializedName("headerAmount")
        public String headerRight;
        @SerializedName("summaryRowAlipay")
        public ReceiptSection firstHeader;
        @SerializedName("summaryRowAlipayCancel")
        public ReceiptSection firstValues;
        @SerializedName("summaryRowAlipayPlus")
        public ReceiptSection secondHeader;
        @SerializedName("summaryRowAlipayPlusCancel")
        public ReceiptSection secondValues;
        @SerializedName("summaryRowLongpay")
        public ReceiptSection thirdHeader;
        @SerializedName("summaryRowLongpayCancel")
        public ReceiptSection thirdValues;
        @SerializedName("summaryRowDuitNow")
        public ReceiptSection fourthHeader;
        @SerializedName("summaryRowDuitNowCancel")
        public ReceiptSection fourthValues;
        @SerializedName("footerTotal")
        public String totalTag;
        @SerializedName("footerTotalQuantity")
        public String total;
        @SerializedName("footerTotalAmount")
        public String currency;
    }

    /** One row: payment type, quantity and amount. */
    public static final class ReceiptSection {
        @SerializedName("title")
        public String left;
        @SerializedName("quantity")
        public String center;
        @SerializedName("amount")
        public String right;
    }
}
