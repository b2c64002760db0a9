/*
 * Fills a settlement summary table on an Android view with per-payment-type counts and amounts,
 * then reads the shown text back for other callers. The constructor binds the title, header,
 * footer and ten row views with ButterKnife and wraps each row view in a SummaryRow.
 * populateSummary picks the source fields from a SettlementSummary or a StaticQRSettlementSummary
 * by SummaryDetailType, negates nonzero cancel figures, normalizes the total count, converts the
 * total amount from minor units, and writes everything into the views. populateRow and the getters
 * copy the displayed strings back out, so they reflect whatever the last populateSummary call
 * wrote.
 */
package com.ixnetor.mobey.model;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;
import unnamed.SessionStore;

/**
 * Keeps no data of its own beyond the bound views and their wrappers, so the read methods return
 * what the views currently show.
 */
public class SummaryDetails {
    /**
     * Root of the table layout. populateSummary does nothing while it is null, and every string
     * resource is resolved through it.
     */
    View mRootView;

    /**
     * Selects which group of fields populateSummary reads. The plain values read current fields of
     * SettlementSummary, the _LAST values read its last-prefixed fields, and STATIC_QR reads
     * StaticQRSettlementSummary instead. MYDEBIT has no case of its own in populateSummary, so it
     * takes the default branch.
     */
    public enum SummaryDetailType {
        SALE,
        REFUND,
        RELOAD,
        CASH_WITHDRAWAL,
        FUND_TRANSFER,
        STATIC_QR,
        MYDEBIT,
        SALE_LAST,
        REFUND_LAST,
        RELOAD_LAST,
        CASH_WITHDRAWAL_LAST,
        FUND_TRANSFER_LAST
    }

    /**
     * Selects which displayed row populateRow copies out. Each payment type has a plain row and a
     * cancel row.
     */
    public enum SummaryDetailRowType {
        VISA,
        VISA_CANCEL,
        MASTERCARD,
        MASTERCARD_CANCEL,
        MYDEBIT,
        MYDEBIT_CANCEL,
        ALIPAY_PLUS,
        ALIPAY_PLUS_CANCEL,
        DUITNOW,
        DUITNOW_CANCEL
    }

    /**
     * Expects the view that contains the whole table. The wrappers and the visibility rule are set
     * up once here and reused by every later populate call.
     */
    public SummaryDetails(View rootView) {
        mRootView = rootView;
        // Binding must run before the SummaryRow wrappers below are built, because it is what
        // fills the view fields they receive. Reordering would hand each wrapper a null view.
        ButterKnife.bind(this, mRootView);

        // One wrapper per row view. populateSummary writes through these wrappers, and populateRow
        // reads their quantity and amount views.
        mSummaryRowVisa = new SummaryRow(mItemSummaryRowVisa);
        mSummaryRowVisaCancel = new SummaryRow(mItemSummaryRowVisaCancel);
        mSummaryRowMasterCard = new SummaryRow(mItemSummaryRowMasterCard);
        mSummaryRowMasterCardCancel = new SummaryRow(mItemSummaryRowMasterCardCancel);
        mSummaryRowMyDebit = new SummaryRow(mItemSummaryRowMyDebit);
        mSummaryRowMyDebitCancel = new SummaryRow(mItemSummaryRowMyDebitCancel);
        mSummaryRowAlipayPlus = new SummaryRow(mItemSummaryRowAlipayPlus);
        mSummaryRowAlipayPlusCancel = new SummaryRow(mItemSummaryRowAlipayPlusCancel);
        mSummaryRowDuitNow = new SummaryRow(mItemSummaryRowDuitNow);
        mSummaryRowDuitNowCancel = new SummaryRow(mItemSummaryRowDuitNowCancel);

        // When the device model string contains this marker, both md_DC row views are set GONE.
        // Their wrappers still exist and populateSummary still writes to them, so populateRow can
        // still read their text.
        if(Build.MODEL.contains("WPOS")){
            mItemSummaryRowMyDebit.setVisibility(View.GONE);
            mItemSummaryRowMyDebitCancel.setVisibility(View.GONE);
        }
    }

    /**
     * The title and header views are refilled on each populateSummary call and exposed by the
     * getters below.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_header_payment_type)
    TextView mTvHeaderPaymentType;

    @BindView(R.id.tv_header_quantity)
    TextView mTvHeaderQuantity;

    @BindView(R.id.tv_header_amount)
    TextView mTvHeaderAmount;

    // Visa
    @BindView(R.id.item_summary_row_visa)
    View mItemSummaryRowVisa;
    /**
     * Wrapper built in the constructor around the bound row view above. Each row and cancel-row
     * pair below follows the same pattern.
     */
    SummaryRow mSummaryRowVisa;

    // Visa Cancel
    @BindView(R.id.item_summary_row_visa_cancel)
    View mItemSummaryRowVisaCancel;
    SummaryRow mSummaryRowVisaCancel;

    // Master Card
    @BindView(R.id.item_summary_row_mastercard)
    View mItemSummaryRowMasterCard;
    SummaryRow mSummaryRowMasterCard;

    // Master Card Cancel
    @BindView(R.id.item_summary_row_mastercard_cancel)
    View mItemSummaryRowMasterCardCancel;
    SummaryRow mSummaryRowMasterCardCancel;

    // MYDEBIT
    @BindView(R.id.item_summary_row_mydebit)
    View mItemSummaryRowMyDebit;
    SummaryRow mSummaryRowMyDebit;

    // MYDEBIT Cancel
    @BindView(R.id.item_summary_row_mydebit_cancel)
    View mItemSummaryRowMyDebitCancel;
    SummaryRow mSummaryRowMyDebitCancel;

    // Alipay+
    @BindView(R.id.item_summary_row_alipayplus)
    View mItemSummaryRowAlipayPlus;
    SummaryRow mSummaryRowAlipayPlus;

    // Alipay+ Cancel
    @BindView(R.id.item_summary_row_alipayplus_cancel)
    View mItemSummaryRowAlipayPlusCancel;
    SummaryRow mSummaryRowAlipayPlusCancel;

    // DuitNow
    @BindView(R.id.item_summary_row_duitnow)
    View mItemSummaryRowDuitNow;
    SummaryRow mSummaryRowDuitNow;

    // DuitNow Cancel
    @BindView(R.id.item_summary_row_duitnow_cancel)
    View mItemSummaryRowDuitNowCancel;
    SummaryRow mSummaryRowDuitNowCancel;

    // Footer
    @BindView(R.id.tv_footer_total)
    TextView mTvFooterTotal;

    /**
     * Holds the normalized total count string set by populateSummary. getFooterTotalQuantity and
     * getFooterQuantityOrZero read it back.
     */
    @BindView(R.id.tv_footer_total_quantity)
    TextView mTvFooterTotalQuantity;

    /**
     * Holds the total amount after minor-unit conversion and currency formatting.
     */
    @BindView(R.id.tv_footer_total_amount)
    TextView mTvFooterTotalAmount;

    /**
     * Loads one summary table. The switch copies per-type count and amount strings into locals,
     * then the total is normalized and every value is pushed into the views. STATIC_QR
     * dereferences only sqrSummary, the other named cases only summary, and the default branch
     * neither.
     */
    public final void populateSummary(SummaryDetailType type, SettlementSummary summary, StaticQRSettlementSummary sqrSummary) {
        // Without a root view there are no resources or bound views to fill, so the call returns
        // without doing anything.
        if (null == mRootView)
            return;

        // Initialize variables
        String vs_CC_Amount = "";
        // Amounts start empty and counts start null. A row that the selected case never assigns
        // reaches setRowValues with these initial values, for example the md_DC rows under REFUND
        // or RELOAD.
        String vs_CC_Count = null;
        String vs_CC_VoidAmount = "";
        String vs_CC_VoidCount = null;

        String md_DC_Amount = "";
        String md_DC_Count = null;
        String md_DC_VoidAmount = "";
        String md_DC_VoidCount = null;

        String mc_CC_Amount = "";
        String mc_CC_Count = null;
        String mc_CC_VoidAmount = "";
        String mc_CC_VoidCount = null;

        String ap_Amount = "";
        String ap_Count = null;
        String ap_VoidAmount = "";
        String ap_VoidCount = null;

        String dq_Amount = "";
        String dq_Count = null;
        String dq_VoidAmount = "";
        String dq_VoidCount = null;

        String total_Amount = "";
        String total_Count = null;

        String title = "";
        // The session must hold the currency code under this key, since it drives both the header
        // alpha code and the total amount conversion. A missing entry makes toString throw before
        // any view is touched.
        String currency = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();

        // Load data based on SummaryDetailType
        switch (type) {
            // Last-settlement sale figures cover all five payment types, each with a cancel count
            // and a cancel amount.
            case SALE_LAST:
                title = mRootView.getResources().getString(R.string.payment_tab_sale);
                vs_CC_Count = summary.lastSetCntVS;
                vs_CC_Amount = summary.lastSetAmtVS;

                md_DC_Count = summary.lastSetCntMD;
                md_DC_Amount = summary.lastSetAmtMD;

                mc_CC_Count = summary.lastSetCntMC;
                mc_CC_Amount = summary.lastSetAmtMC;

                ap_Count = summary.lastSetCntAP;
                ap_Amount = summary.lastSetAmtAP;

                dq_Count = summary.lastSetCntDQ;
                dq_Amount = summary.lastSetAmtDQ;

                total_Count = summary.lastSetCnt;
                total_Amount = summary.lastSetAmt;

                // Each cancel amount is parsed only to test its sign. A value above zero gets a
                // leading minus, so "12.50" becomes "-12.50", while "0" or an already negative
                // string passes through unchanged. The parsed number is discarded, which keeps the
                // original text and its decimal places. A null or non-numeric field makes
                // parseDouble throw, which ends the call before any view changes.
                vs_CC_VoidAmount = Double.parseDouble(summary.lastSetVoidAmtVS) > 0 ? "-" + summary.lastSetVoidAmtVS : summary.lastSetVoidAmtVS;
                mc_CC_VoidAmount = Double.parseDouble(summary.lastSetVoidAmtMC) > 0 ? "-" + summary.lastSetVoidAmtMC : summary.lastSetVoidAmtMC;
                ap_VoidAmount = Double.parseDouble(summary.lastSetVoidAmtAP) > 0 ? "-" + summary.lastSetVoidAmtAP : summary.lastSetVoidAmtAP;
                dq_VoidAmount = Double.parseDouble(summary.lastSetVoidAmtDQ) > 0 ? "-" + summary.lastSetVoidAmtDQ : summary.lastSetVoidAmtDQ;

                md_DC_VoidAmount = Double.parseDouble(summary.lastSetVoidAmtMD) > 0 ? "-" + summary.lastSetVoidAmtMD : summary.lastSetVoidAmtMD;

                // Cancel counts follow the same rule through parseInt, so they must be whole
                // numbers: "3" becomes "-3", while "3.0" throws NumberFormatException.
                vs_CC_VoidCount = Integer.parseInt(summary.lastSetCntVoidVS) > 0 ? "-" + summary.lastSetCntVoidVS : summary.lastSetCntVoidVS;
                mc_CC_VoidCount = Integer.parseInt(summary.lastSetCntVoidMC) > 0 ? "-" + summary.lastSetCntVoidMC : summary.lastSetCntVoidMC;
                ap_VoidCount = Integer.parseInt(summary.lastSetCntVoidAP) > 0 ? "-" + summary.lastSetCntVoidAP : summary.lastSetCntVoidAP;
                dq_VoidCount = Integer.parseInt(summary.lastSetCntVoidDQ) > 0 ? "-" + summary.lastSetCntVoidDQ : summary.lastSetCntVoidDQ;

                md_DC_VoidCount = Integer.parseInt(summary.lastSetCntVoidMD) > 0 ? "-" + summary.lastSetCntVoidMD : summary.lastSetCntVoidMD;
                break;

            // In the last-refund case the md_DC locals are not assigned, so that row pair keeps
            // its initial empty amounts and null counts.
            case REFUND_LAST:
                title = mRootView.getResources().getString(R.string.refund_title);
                vs_CC_Count = summary.lastRefCntVS;
                vs_CC_Amount = summary.lastRefAmtVS;

                mc_CC_Count = summary.lastRefCntMC;
                mc_CC_Amount = summary.lastRefAmtMC;

                ap_Count = summary.lastRefCntAP;
                ap_Amount = summary.lastRefAmtAP;

                dq_Count = summary.lastRefCntDQ;
                dq_Amount = summary.lastRefAmtDQ;

                total_Amount = summary.lastRefAmt;
                total_Count = summary.lastRefCnt;

                vs_CC_VoidAmount = Double.parseDouble(summary.lastVoidRefAmtVS) > 0 ? "-" + summary.lastVoidRefAmtVS : summary.lastVoidRefAmtVS;
                mc_CC_VoidAmount = Double.parseDouble(summary.lastVoidRefAmtMC) > 0 ? "-" + summary.lastVoidRefAmtMC : summary.lastVoidRefAmtMC;
                ap_VoidAmount = Double.parseDouble(summary.lastVoidRefAmtAP) > 0 ? "-" + summary.lastVoidRefAmtAP : summary.lastVoidRefAmtAP;
                dq_VoidAmount = Double.parseDouble(summary.lastVoidRefAmtDQ) > 0 ? "-" + summary.lastVoidRefAmtDQ : summary.lastVoidRefAmtDQ;

                vs_CC_VoidCount = Integer.parseInt(summary.lastVoidRefCntVS) > 0 ? "-" + summary.lastVoidRefCntVS : summary.lastVoidRefCntVS;
                mc_CC_VoidCount = Integer.parseInt(summary.lastVoidRefCntMC) > 0 ? "-" + summary.lastVoidRefCntMC : summary.lastVoidRefCntMC;
                ap_VoidCount = Integer.parseInt(summary.lastVoidRefCntAP) > 0 ? "-" + summary.lastVoidRefCntAP : summary.lastVoidRefCntAP;
                dq_VoidCount = Integer.parseInt(summary.lastVoidRefCntDQ) > 0 ? "-" + summary.lastVoidRefCntDQ : summary.lastVoidRefCntDQ;
                break;

            // The reload, cash withdrawal and fund transfer cases fill only the vs_CC and mc_CC
            // locals. The md_DC, ap and dq rows keep their initial values.
            case RELOAD_LAST:
                title = mRootView.getResources().getString(R.string.settlement_reload);
                vs_CC_Count = summary.lastVSRelCnt;
                vs_CC_Amount = summary.lastVSRelAmt;

                mc_CC_Count = summary.lastMCRelCnt;
                mc_CC_Amount = summary.lastMCRelAmt;

                total_Amount = summary.lastRelAmt;
                total_Count = summary.lastRelCnt;

                vs_CC_VoidAmount = Double.parseDouble(summary.lastVSVoidRelAmt) > 0 ? "-" + summary.lastVSVoidRelAmt : summary.lastVSVoidRelAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.lastVSVoidRelCnt) > 0 ? "-" + summary.lastVSVoidRelCnt : summary.lastVSVoidRelCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.lastMCVoidRelAmt) > 0 ? "-" + summary.lastMCVoidRelAmt : summary.lastMCVoidRelAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.lastMCVoidRelCnt) > 0 ? "-" + summary.lastMCVoidRelCnt : summary.lastMCVoidRelCnt;
                break;

            case CASH_WITHDRAWAL_LAST:
                title = mRootView.getResources().getString(R.string.settlement_cash_withdrawal);
                vs_CC_Count = summary.lastVSCwlCnt;
                vs_CC_Amount = summary.lastVSCwlAmt;

                mc_CC_Count = summary.lastMCCwlCnt;
                mc_CC_Amount = summary.lastMCCwlAmt;

                total_Count = summary.lastCwlCnt;
                total_Amount = summary.lastCwlAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.lastVSVoidCwlAmt) > 0 ? "-" + summary.lastVSVoidCwlAmt : summary.lastVSVoidCwlAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.lastVSVoidCwlCnt) > 0 ? "-" + summary.lastVSVoidCwlCnt : summary.lastVSVoidCwlCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.lastMCVoidCwlAmt) > 0 ? "-" + summary.lastMCVoidCwlAmt : summary.lastMCVoidCwlAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.lastMCVoidCwlCnt) > 0 ? "-" + summary.lastMCVoidCwlCnt : summary.lastMCVoidCwlCnt;
                break;

            case FUND_TRANSFER_LAST:
                title = mRootView.getResources().getString(R.string.settlement_fund_transfer);
                vs_CC_Count = summary.lastVSFtfCnt;
                vs_CC_Amount = summary.lastVSFtfAmt;

                mc_CC_Count = summary.lastMCFtfCnt;
                mc_CC_Amount = summary.lastMCFtfAmt;

                total_Count = summary.lastFtfCnt;
                total_Amount = summary.lastFtfAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.lastVSVoidFtfAmt) > 0 ? "-" + summary.lastVSVoidFtfAmt : summary.lastVSVoidFtfAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.lastVSVoidFtfCnt) > 0 ? "-" + summary.lastVSVoidFtfCnt : summary.lastVSVoidFtfCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.lastMCVoidFtfAmt) > 0 ? "-" + summary.lastMCVoidFtfAmt : summary.lastMCVoidFtfAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.lastMCVoidFtfCnt) > 0 ? "-" + summary.lastMCVoidFtfCnt : summary.lastMCVoidFtfCnt;
                break;

            // Current-batch sale figures cover the same five types as SALE_LAST, but are read from
            // the unprefixed fields.
            case SALE:
                title = mRootView.getResources().getString(R.string.payment_tab_sale);
                vs_CC_Count = summary.setCntVS;
                vs_CC_Amount = summary.setAmtVS;

                mc_CC_Count = summary.setCntMC;
                mc_CC_Amount = summary.setAmtMC;

                md_DC_Count = summary.setCntMD;
                md_DC_Amount = summary.setAmtMD;

                ap_Count = summary.setCntAP;
                ap_Amount = summary.setAmtAP;

                dq_Count = summary.setCntDQ;
                dq_Amount = summary.setAmtDQ;

                total_Count = summary.setCnt;
                total_Amount = summary.setAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.setVSVoidSaleAmt) > 0 ? "-" + summary.setVSVoidSaleAmt : summary.setVSVoidSaleAmt;
                mc_CC_VoidAmount = Double.parseDouble(summary.setMCVoidSaleAmt) > 0 ? "-" + summary.setMCVoidSaleAmt : summary.setMCVoidSaleAmt;
                ap_VoidAmount = Double.parseDouble(summary.setAPVoidSaleAmt) > 0 ? "-" + summary.setAPVoidSaleAmt : summary.setAPVoidSaleAmt;
                dq_VoidAmount = Double.parseDouble(summary.setDQVoidSaleAmt) > 0 ? "-" + summary.setDQVoidSaleAmt : summary.setDQVoidSaleAmt;

                md_DC_VoidAmount = Double.parseDouble(summary.setMDVoidSaleAmt) > 0 ? "-" + summary.setMDVoidSaleAmt : summary.setMDVoidSaleAmt;

                vs_CC_VoidCount = Integer.parseInt(summary.setVSVoidSaleCnt) > 0 ? "-" + summary.setVSVoidSaleCnt : summary.setVSVoidSaleCnt;
                mc_CC_VoidCount = Integer.parseInt(summary.setMCVoidSaleCnt) > 0 ? "-" + summary.setMCVoidSaleCnt : summary.setMCVoidSaleCnt;
                md_DC_VoidCount = Integer.parseInt(summary.setMDVoidSaleCnt) > 0 ? "-" + summary.setMDVoidSaleCnt : summary.setMDVoidSaleCnt;
                ap_VoidCount = Integer.parseInt(summary.setAPVoidSaleCnt) > 0 ? "-" + summary.setAPVoidSaleCnt : summary.setAPVoidSaleCnt;
                dq_VoidCount = Integer.parseInt(summary.setDQVoidSaleCnt) > 0 ? "-" + summary.setDQVoidSaleCnt : summary.setDQVoidSaleCnt;
                break;

            // Current refund cancel figures come from the set-prefixed refund-void fields. The
            // md_DC locals stay at their initial values, as in REFUND_LAST.
            case REFUND:
                title = mRootView.getResources().getString(R.string.refund_title);
                vs_CC_Count = summary.refCntVS;
                vs_CC_Amount = summary.refAmtVS;

                mc_CC_Count = summary.refCntMC;
                mc_CC_Amount = summary.refAmtMC;

                ap_Count = summary.refCntAP;
                ap_Amount = summary.refAmtAP;

                dq_Count = summary.refCntDQ;
                dq_Amount = summary.refAmtDQ;

                total_Count = summary.refCnt;
                total_Amount = summary.refAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.setVSVoidRefAmt) > 0 ? "-" + summary.setVSVoidRefAmt : summary.setVSVoidRefAmt;
                mc_CC_VoidAmount = Double.parseDouble(summary.setMCVoidRefAmt) > 0 ? "-" + summary.setMCVoidRefAmt : summary.setMCVoidRefAmt;
                ap_VoidAmount = Double.parseDouble(summary.setAPVoidRefAmt) > 0 ? "-" + summary.setAPVoidRefAmt : summary.setAPVoidRefAmt;
                dq_VoidAmount = Double.parseDouble(summary.setDQVoidRefAmt) > 0 ? "-" + summary.setDQVoidRefAmt : summary.setDQVoidRefAmt;

                vs_CC_VoidCount = Integer.parseInt(summary.setVSVoidRefCnt) > 0 ? "-" + summary.setVSVoidRefCnt : summary.setVSVoidRefCnt;
                mc_CC_VoidCount = Integer.parseInt(summary.setMCVoidRefCnt) > 0 ? "-" + summary.setMCVoidRefCnt : summary.setMCVoidRefCnt;
                ap_VoidCount = Integer.parseInt(summary.setAPVoidRefCnt) > 0 ? "-" + summary.setAPVoidRefCnt : summary.setAPVoidRefCnt;
                dq_VoidCount = Integer.parseInt(summary.setDQVoidRefCnt) > 0 ? "-" + summary.setDQVoidRefCnt : summary.setDQVoidRefCnt;
                break;

            // Current-batch reload has the same shape as RELOAD_LAST, read from the unprefixed
            // fields.
            case RELOAD:
                title = mRootView.getResources().getString(R.string.settlement_reload);
                vs_CC_Count = summary.vsRelCnt;
                vs_CC_Amount = summary.vsRelAmt;

                mc_CC_Count = summary.mcRelCnt;
                mc_CC_Amount = summary.mcRelAmt;

                total_Amount = summary.relAmt;
                total_Count = summary.relCnt;

                vs_CC_VoidAmount = Double.parseDouble(summary.vsVoidRelAmt) > 0 ? "-" + summary.vsVoidRelAmt : summary.vsVoidRelAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.vsVoidRelCnt) > 0 ? "-" + summary.vsVoidRelCnt : summary.vsVoidRelCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.mcVoidRelAmt) > 0 ? "-" + summary.mcVoidRelAmt : summary.mcVoidRelAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.mcVoidRelCnt) > 0 ? "-" + summary.mcVoidRelCnt : summary.mcVoidRelCnt;
                break;

            case CASH_WITHDRAWAL:
                title = mRootView.getResources().getString(R.string.settlement_cash_withdrawal);
                vs_CC_Count = summary.vsCwlCnt;
                vs_CC_Amount = summary.vsCwlAmt;

                mc_CC_Count = summary.mcCwlCnt;
                mc_CC_Amount = summary.mcCwlAmt;

                total_Count = summary.cwlCnt;
                total_Amount = summary.cwlAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.vsVoidCwlAmt) > 0 ? "-" + summary.vsVoidCwlAmt : summary.vsVoidCwlAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.vsVoidCwlCnt) > 0 ? "-" + summary.vsVoidCwlCnt : summary.vsVoidCwlCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.mcVoidCwlAmt) > 0 ? "-" + summary.mcVoidCwlAmt : summary.mcVoidCwlAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.mcVoidCwlCnt) > 0 ? "-" + summary.mcVoidCwlCnt : summary.mcVoidCwlCnt;
                break;

            case FUND_TRANSFER:
                title = mRootView.getResources().getString(R.string.settlement_fund_transfer);
                vs_CC_Count = summary.vsFtfCnt;
                vs_CC_Amount = summary.vsFtfAmt;

                mc_CC_Count = summary.mcFtfCnt;
                mc_CC_Amount = summary.mcFtfAmt;

                total_Count = summary.ftfCnt;
                total_Amount = summary.ftfAmt;

                vs_CC_VoidAmount = Double.parseDouble(summary.vsVoidFtfAmt) > 0 ? "-" + summary.vsVoidFtfAmt : summary.vsVoidFtfAmt;
                vs_CC_VoidCount = Integer.parseInt(summary.vsVoidFtfCnt) > 0 ? "-" + summary.vsVoidFtfCnt : summary.vsVoidFtfCnt;

                mc_CC_VoidAmount = Double.parseDouble(summary.mcVoidFtfAmt) > 0 ? "-" + summary.mcVoidFtfAmt : summary.mcVoidFtfAmt;
                mc_CC_VoidCount = Integer.parseInt(summary.mcVoidFtfCnt) > 0 ? "-" + summary.mcVoidFtfCnt : summary.mcVoidFtfCnt;
                break;

            // Static QR totals come from sqrSummary, and only the ap and dq rows get data. All the
            // vs_CC, mc_CC and md_DC rows keep their initial values.
            case STATIC_QR:
                title = mRootView.getResources().getString(R.string.settlement_static_qr);
                ap_Count = sqrSummary.aPTotCnt;
                ap_Amount = sqrSummary.aPTotAmt;

                dq_Count = sqrSummary.dQTotCnt;
                dq_Amount = sqrSummary.dQTotAmt;

                // The total is summed here rather than read from a field. Counts "3" and "4" give
                // "7", and amounts "1500" and "250" give "1750". The summed amount is still in
                // minor units and goes through the same conversion as every other total below.
                // Both amounts must parse as int, so a decimal point or a value beyond int range
                // throws.
                total_Count = String.valueOf(Integer.parseInt(ap_Count) + Integer.parseInt(dq_Count));
                total_Amount = String.valueOf(Integer.parseInt(ap_Amount) + Integer.parseInt(dq_Amount));

                // Static QR has no cancelled amounts
                ap_VoidAmount = null;
                // The cancel counts for both QR rows also stay null from initialization, so each
                // QR cancel row receives null for both its count and its amount.
                dq_VoidAmount = null;
                break;

            // Reached by MYDEBIT and any other type without a case. Counts become empty strings,
            // amounts stay empty, and the title stays empty.
            default:
                vs_CC_Count = "";
                vs_CC_VoidCount = "";
                md_DC_Count = "";
                md_DC_VoidCount = "";
                mc_CC_Count = "";
                mc_CC_VoidCount = "";
                ap_Count = "";
                ap_VoidCount = "";
                dq_Count = "";
                dq_VoidCount = "";
                total_Count = "";
                break;
        }

        // An empty or null count becomes "0" so the parse below has a number to work on, which
        // means the default branch shows a total of 0.
        if (TextUtils.isEmpty(total_Count))
            total_Count = "0";

        try {
            // The round trip through parseInt drops formatting such as leading zeros, so "007"
            // becomes "7". A non-numeric count is caught and printed, and the original string is
            // shown unchanged.
            total_Count = "" + Integer.parseInt(total_Count);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // total_Amount is treated as a whole number of minor units, and empty becomes zero. Text
        // that Long.valueOf cannot parse, such as a value with a decimal point, throws and is not
        // caught here. Only the total is converted this way; row amounts are handed to the rows as
        // raw strings.
        BigDecimal totalMajor = CurrencyUtil.fromMinorUnits(Long.valueOf(TextUtils.isEmpty(total_Amount) ? "0" : total_Amount),
                currency);

        total_Amount = CurrencyUtil.formatDecimal(
                totalMajor, currency);

        // All parsing and conversion finish before this first view write, so any parse failure
        // above leaves every view with its previous contents.
        mTvTitle.setText(title);

        mTvHeaderPaymentType.setText(mRootView.getResources().getString(R.string.transaction_detail_lable_payment_type));
        mTvHeaderQuantity.setText(mRootView.getResources().getString(R.string.product_menu_table_quantity));
        // The amount header appends the currency's alpha code in parentheses after the localized
        // label.
        mTvHeaderAmount.setText(mRootView.getResources().getString(R.string.transaction_detail_lbl_amount) + " ("
                + CurrencyUtil.getAlphaCode(currency) + ")");

        // Each row gets a fixed label plus the count and amount strings chosen above. Every cancel
        // row uses the same label, so populateRow tells them apart only by enum value.
        mSummaryRowVisa.setRowValues("Visa", vs_CC_Count, vs_CC_Amount);
        mSummaryRowVisaCancel.setRowValues("- Cancelled", vs_CC_VoidCount, vs_CC_VoidAmount);

        mSummaryRowMasterCard.setRowValues("MasterCard", mc_CC_Count, mc_CC_Amount);
        mSummaryRowMasterCardCancel.setRowValues("- Cancelled", mc_CC_VoidCount, mc_CC_VoidAmount);

        mSummaryRowMyDebit.setRowValues("MyDebit", md_DC_Count, md_DC_Amount);
        mSummaryRowMyDebitCancel.setRowValues("- Cancelled", md_DC_VoidCount, md_DC_VoidAmount);

        mSummaryRowAlipayPlus.setRowValues("Alipay+", ap_Count, ap_Amount);
        mSummaryRowAlipayPlusCancel.setRowValues("- Cancelled", ap_VoidCount, ap_VoidAmount);

        mSummaryRowDuitNow.setRowValues("DuitNowQR", dq_Count, dq_Amount);
        mSummaryRowDuitNowCancel.setRowValues("- Cancelled", dq_VoidCount, dq_VoidAmount);

        // The footer label is a literal rather than a string resource, so it does not change with
        // locale.
        mTvFooterTotal.setText("Total");
        mTvFooterTotalQuantity.setText(total_Count);
        mTvFooterTotalAmount.setText(total_Amount);
    }

    /**
     * Copies one row's displayed quantity and amount into summaryRow, with the same label that
     * populateSummary writes for that row. Values come from the views rather than the source data,
     * so they reflect the last populateSummary call, including minus signs on cancel figures.
     * summaryRow must be non-null. A type that reaches the default branch leaves all three fields
     * empty.
     */
    public final void populateRow(SummaryDetailRowType type, Settlement.SummaryRow summaryRow) {
        String rowType = "";
        String rowQuantity = "";
        String rowAmount = "";

        switch (type) {
            case VISA:
                rowType = "Visa";

                // If the wrapper is null, quantity and amount stay empty while the label is still
                // set.
                if (null != mSummaryRowVisa) {
                    rowQuantity = mSummaryRowVisa.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowVisa.mTvAmount.getText().toString();
                }
                break;

            case VISA_CANCEL:
                rowType = "- Cancelled";
                if (null != mSummaryRowVisaCancel) {
                    rowQuantity = mSummaryRowVisaCancel.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowVisaCancel.mTvAmount.getText().toString();
                }
                break;

            case MASTERCARD:
                rowType = "MasterCard";
                if (null != mSummaryRowMasterCard) {
                    rowQuantity = mSummaryRowMasterCard.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowMasterCard.mTvAmount.getText().toString();
                }
                break;

            case MASTERCARD_CANCEL:
                rowType = "- Cancelled";
                if (null != mSummaryRowMasterCardCancel) {
                    rowQuantity = mSummaryRowMasterCardCancel.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowMasterCardCancel.mTvAmount.getText().toString();
                }
                break;

            case MYDEBIT:
                rowType = "MyDebit";
                if (null != mSummaryRowMyDebit) {
                    rowQuantity = mSummaryRowMyDebit.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowMyDebit.mTvAmount.getText().toString();
                }
                break;

            case MYDEBIT_CANCEL:
                rowType = "- Cancelled";
                if (null != mSummaryRowMyDebitCancel) {
                    rowQuantity = mSummaryRowMyDebitCancel.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowMyDebitCancel.mTvAmount.getText().toString();
                }
                break;

            case ALIPAY_PLUS:
                rowType = "Alipay+";
                if (null != mSummaryRowAlipayPlus) {
                    rowQuantity = mSummaryRowAlipayPlus.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowAlipayPlus.mTvAmount.getText().toString();
                }
                break;

            case ALIPAY_PLUS_CANCEL:
                rowType = "- Cancelled";
                if (null != mSummaryRowAlipayPlusCancel) {
                    rowQuantity = mSummaryRowAlipayPlusCancel.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowAlipayPlusCancel.mTvAmount.getText().toString();
                }
                break;

            case DUITNOW:
                rowType = "DuitNowQR";
                if (null != mSummaryRowDuitNow) {
                    rowQuantity = mSummaryRowDuitNow.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowDuitNow.mTvAmount.getText().toString();
                }
                break;

            case DUITNOW_CANCEL:
                rowType = "- Cancelled";
                if (null != mSummaryRowDuitNowCancel) {
                    rowQuantity = mSummaryRowDuitNowCancel.mTvQuantity.getText().toString();
                    rowAmount = mSummaryRowDuitNowCancel.mTvAmount.getText().toString();
                }
                break;

            default:
                break;
        }

        // All three fields are overwritten on every call, even when the view read was skipped.
        summaryRow.type = rowType;
        summaryRow.quantity = rowQuantity;
        summaryRow.amount = rowAmount;
    }

    /**
     * Each getter returns the text of its bound view, or empty text when that view is null, so
     * callers can read back what populateSummary wrote.
     */
    public final String getHeaderPaymentType() {
        if(mTvHeaderPaymentType == null)
            return "";

        return mTvHeaderPaymentType.getText().toString();
    }

    public final String getHeaderQuantity() {
        if(mTvHeaderQuantity == null)
            return "";

        return mTvHeaderQuantity.getText().toString();
    }

    public final String getHeaderAmount() {
        if(mTvHeaderAmount == null)
            return "";

        return mTvHeaderAmount.getText().toString();
    }

    public final String getFooterTotal() {
        if(mTvFooterTotal == null)
            return "";

        return mTvFooterTotal.getText().toString();
    }

    public final String getTitle() {
        if(mTvTitle == null)
            return "";

        return mTvTitle.getText().toString();
    }

    public final String getFooterTotalQuantity() {
        if(mTvFooterTotalQuantity == null)
            return "";

        return mTvFooterTotalQuantity.getText().toString();
    }

    /**
     * Differs from getFooterTotalQuantity only in returning "0" rather than empty text when the
     * view is null.
     */
    public final String getFooterQuantityOrZero(){
        if(mTvFooterTotalQuantity == null)
            return "0";

        return mTvFooterTotalQuantity.getText().toString();
    }

    /**
     * Returns the formatted total amount, already converted from minor units by populateSummary.
     */
    public final String getFooterTotalAmount() {
        if(mTvFooterTotalAmount == null)
            return "";

        return mTvFooterTotalAmount.getText().toString();
    }
}
