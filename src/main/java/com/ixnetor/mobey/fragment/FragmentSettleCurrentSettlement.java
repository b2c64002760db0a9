/*
 * Shows the pending settlement totals for the terminal and sends the settle-all request to the
 * payment host. onCreateView binds the summary tables, showing the reload, cash withdrawal and
 * fund transfer tables only when their feature flags are on. updateViews fills every table and
 * header field from settlementSummary on the UI thread. Tapping the settle button asks for
 * confirmation, checks the table counts, and posts a settlement request whose callback feeds
 * onSettlementResult. That method merges the host response into settlementSummary, builds a
 * printable Settlement on response code "00", and refreshes the views, which then either offer a
 * printed copy or discard the Settlement.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.SettlementSummary;
import com.ixnetor.mobey.model.StaticQRSettlementSummary;
import com.ixnetor.mobey.model.SummaryDetails;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Acquirer;
import unnamed.SingleCallback;
import unnamed.ApiResultHolder;
import unnamed.DeviceStatusFragment;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;
import unnamed.DismissDialogHandler;
import unnamed.PrintCopyOkListener;
import unnamed.PrinterDriver;
import unnamed.RequestType;
import unnamed.SessionStore;

/**
 * connectionMonitor, dismissProgress, showSessionMessage and the onHidden hook used below are not
 * declared here and come from DeviceStatusFragment.
 */
public class FragmentSettleCurrentSettlement extends DeviceStatusFragment {

    // Table Header - SUMMARY OF TRANSACTION SUMMARY
    @BindView(R.id.item_table_summary_sale)
    View mItemTableSummarySale;
    @BindView(R.id.item_table_summary_refund)
    View mItemTableSummaryRefund;
    @BindView(R.id.item_table_summary_reload)
    View mItemTableSummaryReload;
    @BindView(R.id.item_table_summary_cash_withdrawal)
    View mItemTableSummaryCashWithdrawal;
    @BindView(R.id.item_table_summary_fund_transfer)
    View mItemTableSummaryFundTransfer;
    @BindView(R.id.item_table_summary_static_qr)
    View mItemTableSummaryStaticQR;

    /**
     * Wrappers around the bound table views. Sale, refund and static QR are always created in
     * onCreateView. Reload, cash withdrawal and fund transfer stay null unless their flag is on,
     * so every use of those three is guarded by the matching boolean.
     */
    public SummaryDetails saleDetails;
    public SummaryDetails refundDetails;
    public SummaryDetails reloadDetails;
    public SummaryDetails cashWithdrawalDetails;
    public SummaryDetails fundTransferDetails;
    public SummaryDetails staticQrDetails;

    /**
     * Header fields filled by updateViews; txtHostName is also read back into Settlement.hostName
     * when a settlement succeeds.
     */
    @BindView(R.id.txt_hostname)
    EditText txtHostName;
    @BindView(R.id.txt_status_settlement)
    EditText txtStatus;
    @BindView(R.id.txt_date_settle_all)
    EditText txtDateSettleAll;
    @BindView(R.id.txt_batch_no_settle_all)
    EditText txtBatchNoSettleAll;
    @BindView(R.id.txt_mid)
    EditText txtMID;
    @BindView(R.id.txt_tid)
    EditText txtTID;
    /**
     * Enabled and colored by updateViews according to whether any transaction count is non-zero;
     * its click handler is settleAllClickListener.
     */
    @BindView(R.id.btn_settle_all)
    Button btnSettleAll;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Kept so updateViews can post its work to the UI thread; while it is null updateViews does
     * nothing.
     */
    public View rootView;

    /**
     * settlementSummary must already be set when a response arrives, because onSettlementResult
     * copies into it rather than replacing it; updateViews does nothing while it is null.
     * staticQrSummary is passed to every populateSummary call alongside it.
     */
    public SettlementSummary settlementSummary;
    public StaticQRSettlementSummary staticQrSummary;
    /**
     * Receipt data built by onSettlementResult on a "00" response; updateViews sets it back to
     * null unless a printer is connected, so it stays set only when the print-copy prompt is
     * shown.
     */
    public Settlement settlement;

    /**
     * Set once in onCreateView from the feature flags and read by updateViews, onSettlementResult
     * and the settle click handler to decide which optional tables take part.
     */
    public boolean reloadEnabled = false;
    public boolean cashWithdrawalEnabled = false;
    public boolean fundTransferEnabled = false;
    /**
     * When non-null, its host code, MID and TID are added to the settlement request; the click
     * handler reads it at the moment of sending, not when the fragment is created.
     */
    public Acquirer acquirer;

    /**
     * Inflates the layout and binds views with ButterKnife before any SummaryDetails is built,
     * since each wrapper takes a bound view. Ends with updateViews(false) so the tables show the
     * current summary, if one is set, without prompting to print.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_settlement_current_settlement, container, false);
        ButterKnife.bind(this, rootView);

        // Sale and refund tables are always present and need no flag.
        saleDetails = new SummaryDetails(mItemTableSummarySale);
        refundDetails = new SummaryDetails(mItemTableSummaryRefund);

        //reload feature
        if (MobeyUtils.isFunctionalityEnabled(6)) {
            mItemTableSummaryReload.setVisibility(View.VISIBLE);
            reloadEnabled = true;
            reloadDetails = new SummaryDetails(mItemTableSummaryReload);
        }
        //CWL feature
        if (MobeyUtils.isFunctionalityEnabled(4)) {
            mItemTableSummaryCashWithdrawal.setVisibility(View.VISIBLE);
            cashWithdrawalEnabled = true;
            cashWithdrawalDetails = new SummaryDetails(mItemTableSummaryCashWithdrawal);
        }
        //FTF feature
        if (MobeyUtils.isFunctionalityEnabled(7)) {
            mItemTableSummaryFundTransfer.setVisibility(View.VISIBLE);
            fundTransferEnabled = true;
            fundTransferDetails = new SummaryDetails(mItemTableSummaryFundTransfer);
        }

        // The static QR table is always created and always populated, but its count plays no part
        // in enabling the settle button or in the send check.
        staticQrDetails = new SummaryDetails(mItemTableSummaryStaticQR);

        // Passing false means the first draw never shows the print-copy prompt.
        updateViews(false);

        btnSettleAll.setOnClickListener(settleAllClickListener);

        return rootView;
    }

    /**
     * Redraws with the printer flag false, which also sets settlement to null inside updateViews.
     */
    @Override
    public final void onHidden() {
        updateViews(false);
    }

    /**
     * Static handler for the settlement response. Progress is dismissed first on every path. With
     * a response and no error, it merges the parsed fields into fragment.settlementSummary and
     * then checks respCd. A missing response or any error goes straight to the generic error
     * dialog.
     */
    public static void onSettlementResult(FragmentSettleCurrentSettlement  fragment, JSONObject jsonObject, Throwable error){
        fragment.dismissProgress();

        if(jsonObject != null && error == null){
            // Gson maps the JSON onto a fresh SettlementSummary; keys missing from the response
            // leave their field at its default value, and that default is then copied over the
            // current one below.
            Gson gson = new Gson();
            SettlementSummary result = gson.fromJson(jsonObject.toString(), SettlementSummary.class);

            // copy the response fields into the current summary
            SettlementSummary current = fragment.settlementSummary;
            current.msgTyp = result.msgTyp;
            current.ver = result.ver;
            current.compAlgo = result.compAlgo;
            current.respCd = result.respCd;
            current.sessID = result.sessID;
            current.mid = result.mid;
            current.tid = result.tid;
            current.sht = result.sht;
            current.shv = result.shv;
            // batchNo and xmtDte feed the batch number and formatted date fields in updateViews.
            current.batchNo = result.batchNo;
            current.xmtDte = result.xmtDte;
            current.xmtTme = result.xmtTme;
            current.setAmt = result.setAmt;
            current.setAmtVS = result.setAmtVS;
            current.setAmtMC = result.setAmtMC;
            current.setAmtMD = result.setAmtMD;
            current.setAmtAQ = result.setAmtAQ;
            current.setAmtAP = result.setAmtAP;
            current.setAmtDQ = result.setAmtDQ;
            // setCnt, together with refCnt, relCnt, cwlCnt and ftfCnt below, are the counts
            // updateViews uses to enable or disable the settle button.
            current.setCnt = result.setCnt;
            current.setCntVS = result.setCntVS;
            current.setCntMC = result.setCntMC;
            current.setCntMD = result.setCntMD;
            current.setCntAQ = result.setCntAQ;
            current.setCntAP = result.setCntAP;
            current.setCntDQ = result.setCntDQ;
            current.setVSVoidSaleAmt = result.setVSVoidSaleAmt;
            current.setMCVoidSaleAmt = result.setMCVoidSaleAmt;
            current.setMDVoidSaleAmt = result.setMDVoidSaleAmt;
            current.setAQVoidSaleAmt = result.setAQVoidSaleAmt;
            current.setAPVoidSaleAmt = result.setAPVoidSaleAmt;
            current.setDQVoidSaleAmt = result.setDQVoidSaleAmt;
            current.setVSVoidSaleCnt = result.setVSVoidSaleCnt;
            current.setMCVoidSaleCnt = result.setMCVoidSaleCnt;
            current.setMDVoidSaleCnt = result.setMDVoidSaleCnt;
            current.setAQVoidSaleCnt = result.setAQVoidSaleCnt;
            current.setAPVoidSaleCnt = result.setAPVoidSaleCnt;
            current.setDQVoidSaleCnt = result.setDQVoidSaleCnt;
            current.refAmt = result.refAmt;
            current.refAmtVS = result.refAmtVS;
            current.refAmtMC = result.refAmtMC;
            current.refAmtAQ = result.refAmtAQ;
            current.refAmtAP = result.refAmtAP;
            current.refAmtDQ = result.refAmtDQ;
            current.refCnt = result.refCnt;
            current.refCntVS = result.refCntVS;
            current.refCntMC = result.refCntMC;
            current.refCntAQ = result.refCntAQ;
            current.refCntAP = result.refCntAP;
            current.refCntDQ = result.refCntDQ;
            // advMsg is the text updateViews shows in the status field.
            current.advMsg = result.advMsg;
            current.setVSVoidRefAmt = result.setVSVoidRefAmt;
            current.setMCVoidRefAmt = result.setMCVoidRefAmt;
            current.setAQVoidRefAmt = result.setAQVoidRefAmt;
            current.setAPVoidRefAmt = result.setAPVoidRefAmt;
            current.setDQVoidRefAmt = result.setDQVoidRefAmt;
            current.setVSVoidRefCnt = result.setVSVoidRefCnt;
            current.setMCVoidRefCnt = result.setMCVoidRefCnt;
            current.setAQVoidRefCnt = result.setAQVoidRefCnt;
            current.setAPVoidRefCnt = result.setAPVoidRefCnt;
            current.setDQVoidRefCnt = result.setDQVoidRefCnt;
            current.relAmt = result.relAmt;
            current.vsRelAmt = result.vsRelAmt;
            current.mcRelAmt = result.mcRelAmt;
            current.relCnt = result.relCnt;
            current.vsRelCnt = result.vsRelCnt;
            current.mcRelCnt = result.mcRelCnt;
            current.vsVoidRelAmt = result.vsVoidRelAmt;
            current.mcVoidRelAmt = result.mcVoidRelAmt;
            current.vsVoidRelCnt = result.vsVoidRelCnt;
            current.mcVoidRelCnt = result.mcVoidRelCnt;
            current.cwlAmt = result.cwlAmt;
            current.vsCwlAmt = result.vsCwlAmt;
            current.mcCwlAmt = result.mcCwlAmt;
            current.cwlCnt = result.cwlCnt;
            current.vsCwlCnt = result.vsCwlCnt;
            current.mcCwlCnt = result.mcCwlCnt;
            current.vsVoidCwlAmt = result.vsVoidCwlAmt;
            current.mcVoidCwlAmt = result.mcVoidCwlAmt;
            current.vsVoidCwlCnt = result.vsVoidCwlCnt;
            current.mcVoidCwlCnt = result.mcVoidCwlCnt;
            current.ftfAmt = result.ftfAmt;
            current.vsFtfAmt = result.vsFtfAmt;
            current.mcFtfAmt = result.mcFtfAmt;
            current.ftfCnt = result.ftfCnt;
            current.vsFtfCnt = result.vsFtfCnt;
            current.mcFtfCnt = result.mcFtfCnt;
            current.vsVoidFtfAmt = result.vsVoidFtfAmt;
            current.mcVoidFtfAmt = result.mcVoidFtfAmt;
            current.vsVoidFtfCnt = result.vsVoidFtfCnt;
            current.mcVoidFtfCnt = result.mcVoidFtfCnt;
            current.lastBatchNo = result.lastBatchNo;
            current.lastSetDT = result.lastSetDT;
            current.lastSetAmt = result.lastSetAmt;
            current.lastSetAmtVS = result.lastSetAmtVS;
            current.lastSetAmtMC = result.lastSetAmtMC;
            current.lastSetAmtMD = result.lastSetAmtMD;
            current.lastSetAmtAQ = result.lastSetAmtAQ;
            current.lastSetAmtAP = result.lastSetAmtAP;
            current.lastSetAmtDQ = result.lastSetAmtDQ;
            current.lastSetVoidAmtVS = result.lastSetVoidAmtVS;
            current.lastSetVoidAmtMC = result.lastSetVoidAmtMC;
            current.lastSetVoidAmtMD = result.lastSetVoidAmtMD;
            current.lastSetVoidAmtAQ = result.lastSetVoidAmtAQ;
            current.lastSetVoidAmtAP = result.lastSetVoidAmtAP;
            current.lastSetVoidAmtDQ = result.lastSetVoidAmtDQ;
            current.lastSetCntVoidVS = result.lastSetCntVoidVS;
            current.lastSetCntVoidMC = result.lastSetCntVoidMC;
            current.lastSetCntVoidAQ = result.lastSetCntVoidAQ;
            current.lastSetCntVoidAP = result.lastSetCntVoidAP;
            current.lastSetCntVoidDQ = result.lastSetCntVoidDQ;
            current.lastSetCnt = result.lastSetCnt;
            current.lastSetCntVS = result.lastSetCntVS;
            current.lastSetCntMC = result.lastSetCntMC;
            current.lastSetCntMD = result.lastSetCntMD;
            current.lastSetCntAQ = result.lastSetCntAQ;
            current.lastSetCntAP = result.lastSetCntAP;
            current.lastSetCntDQ = result.lastSetCntDQ;
            current.lastRefAmt = result.lastRefAmt;
            current.lastRefAmtVS = result.lastRefAmtVS;
            current.lastRefAmtMC = result.lastRefAmtMC;
            current.lastRefAmtAQ = result.lastRefAmtAQ;
            current.lastRefAmtAP = result.lastRefAmtAP;
            current.lastRefAmtDQ = result.lastRefAmtDQ;
            current.lastRefCnt = result.lastRefCnt;
            current.lastRefCntVS = result.lastRefCntVS;
            current.lastRefCntMC = result.lastRefCntMC;
            current.lastRefCntAQ = result.lastRefCntAQ;
            current.lastRefCntAP = result.lastRefCntAP;
            current.lastRefCntDQ = result.lastRefCntDQ;
            current.lastVoidRefAmtVS = result.lastVoidRefAmtVS;
            current.lastVoidRefAmtMC = result.lastVoidRefAmtMC;
            current.lastVoidRefAmtAQ = result.lastVoidRefAmtAQ;
            current.lastVoidRefAmtAP = result.lastVoidRefAmtAP;
            current.lastVoidRefAmtDQ = result.lastVoidRefAmtDQ;
            current.lastVoidRefCntVS = result.lastVoidRefCntVS;
            current.lastVoidRefCntMC = result.lastVoidRefCntMC;
            current.lastVoidRefCntAQ = result.lastVoidRefCntAQ;
            current.lastVoidRefCntAP = result.lastVoidRefCntAP;
            current.lastVoidRefCntDQ = result.lastVoidRefCntDQ;
            current.lastRelAmt = result.lastRelAmt;
            current.lastVSRelAmt = result.lastVSRelAmt;
            current.lastMCRelAmt = result.lastMCRelAmt;
            current.lastRelCnt = result.lastRelCnt;
            current.lastVSRelCnt = result.lastVSRelCnt;
            current.lastMCRelCnt = result.lastMCRelCnt;
            current.lastVSVoidRelAmt = result.lastVSVoidRelAmt;
            current.lastMCVoidRelAmt = result.lastMCVoidRelAmt;
            current.lastVSVoidRelCnt = result.lastVSVoidRelCnt;
            current.lastMCVoidRelCnt = result.lastMCVoidRelCnt;
            current.lastCwlAmt = result.lastCwlAmt;
            current.lastVSCwlAmt = result.lastVSCwlAmt;
            current.lastMCCwlAmt = result.lastMCCwlAmt;
            current.lastCwlCnt = result.lastCwlCnt;
            current.lastVSCwlCnt = result.lastVSCwlCnt;
            current.lastMCCwlCnt = result.lastMCCwlCnt;
            current.lastVSVoidCwlAmt = result.lastVSVoidCwlAmt;
            current.lastMCVoidCwlAmt = result.lastMCVoidCwlAmt;
            current.lastVSVoidCwlCnt = result.lastVSVoidCwlCnt;
            current.lastMCVoidCwlCnt = result.lastMCVoidCwlCnt;
            current.lastFtfAmt = result.lastFtfAmt;
            current.lastVSFtfAmt = result.lastVSFtfAmt;
            current.lastMCFtfAmt = result.lastMCFtfAmt;
            current.lastFtfCnt = result.lastFtfCnt;
            current.lastVSFtfCnt = result.lastVSFtfCnt;
            current.lastMCFtfCnt = result.lastMCFtfCnt;
            current.lastVSVoidFtfAmt = result.lastVSVoidFtfAmt;
            current.lastMCVoidFtfAmt = result.lastMCVoidFtfAmt;
            current.lastVSVoidFtfCnt = result.lastVSVoidFtfCnt;
            current.lastMCVoidFtfCnt = result.lastMCVoidFtfCnt;

            // Only response code "00" builds a Settlement and refreshes the views. Any other code
            // shows an error dialog with that code and the AdvMsg text taken directly from the raw
            // JSON.
            if(fragment.settlementSummary == null || fragment.settlementSummary.respCd.equalsIgnoreCase("00")){
                fragment.settlement = new Settlement();

                // Merchant name, address and acquirer MID/TID come from fields the merge above
                // does not touch, so they are whatever settlementSummary held before the response.
                fragment.settlement.merchantName = fragment.settlementSummary.merchantName;
                fragment.settlement.address = fragment.settlementSummary.address;
                fragment.settlement.mid = fragment.settlementSummary.acqMID;
                fragment.settlement.tid = fragment.settlementSummary.acqTID;

                // The host name is read back from the on-screen field rather than from the
                // summary.
                fragment.settlement.hostName = fragment.txtHostName.getText().toString();
                // Each section copies the title, header labels, per-type rows and footer totals
                // from its SummaryDetails wrapper, so the Settlement carries what that wrapper
                // currently holds.
                fragment.settlement.summaryDetailsSale.title = fragment.saleDetails.getTitle();
                fragment.settlement.summaryDetailsSale.headerPaymentType = fragment.saleDetails.getHeaderPaymentType();
                fragment.settlement.summaryDetailsSale.headerQuantity = fragment.saleDetails.getHeaderQuantity();
                fragment.settlement.summaryDetailsSale.headerAmount = fragment.saleDetails.getHeaderAmount();
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, fragment.settlement.summaryDetailsSale.summaryRowVisa);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, fragment.settlement.summaryDetailsSale.summaryRowVisaCancel);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, fragment.settlement.summaryDetailsSale.summaryRowMasterCard);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, fragment.settlement.summaryDetailsSale.summaryRowMasterCardCancel);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MYDEBIT, fragment.settlement.summaryDetailsSale.summaryRowMyDebit);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MYDEBIT_CANCEL, fragment.settlement.summaryDetailsSale.summaryRowMyDebitCancel);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS, fragment.settlement.summaryDetailsSale.summaryRowAlipayPlus);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS_CANCEL, fragment.settlement.summaryDetailsSale.summaryRowAlipayPlusCancel);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW, fragment.settlement.summaryDetailsSale.summaryRowDuitNow);
                fragment.saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW_CANCEL, fragment.settlement.summaryDetailsSale.summaryRowDuitNowCancel);
                fragment.settlement.summaryDetailsSale.footerTotal = fragment.saleDetails.getFooterTotal();
                fragment.settlement.summaryDetailsSale.footerTotalQuantity = fragment.saleDetails.getFooterTotalQuantity();
                fragment.settlement.summaryDetailsSale.footerTotalAmount = fragment.saleDetails.getFooterTotalAmount();

                // The refund section copies no MYDEBIT rows; those row fields keep whatever the
                // new Settlement created them with.
                fragment.settlement.summaryDetailsRefund.title = fragment.refundDetails.getTitle();
                fragment.settlement.summaryDetailsRefund.headerPaymentType = fragment.refundDetails.getHeaderPaymentType();
                fragment.settlement.summaryDetailsRefund.headerQuantity = fragment.refundDetails.getHeaderQuantity();
                fragment.settlement.summaryDetailsRefund.headerAmount = fragment.refundDetails.getHeaderAmount();
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, fragment.settlement.summaryDetailsRefund.summaryRowVisa);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, fragment.settlement.summaryDetailsRefund.summaryRowVisaCancel);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, fragment.settlement.summaryDetailsRefund.summaryRowMasterCard);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, fragment.settlement.summaryDetailsRefund.summaryRowMasterCardCancel);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS, fragment.settlement.summaryDetailsRefund.summaryRowAlipayPlus);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS_CANCEL, fragment.settlement.summaryDetailsRefund.summaryRowAlipayPlusCancel);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW, fragment.settlement.summaryDetailsRefund.summaryRowDuitNow);
                fragment.refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW_CANCEL, fragment.settlement.summaryDetailsRefund.summaryRowDuitNowCancel);
                fragment.settlement.summaryDetailsRefund.footerTotal = fragment.refundDetails.getFooterTotal();
                fragment.settlement.summaryDetailsRefund.footerTotalQuantity = fragment.refundDetails.getFooterTotalQuantity();
                fragment.settlement.summaryDetailsRefund.footerTotalAmount = fragment.refundDetails.getFooterTotalAmount();

                // Optional sections are filled only when their table is enabled, and only then is
                // the matching is*Functionalities flag on the Settlement set to true.
                if (fragment.reloadEnabled) {
                    fragment.settlement.isRelFunctionalities = true;
                    fragment.settlement.summaryDetailsReload.title = fragment.reloadDetails.getTitle();
                    fragment.settlement.summaryDetailsReload.headerPaymentType = fragment.reloadDetails.getHeaderPaymentType();
                    fragment.settlement.summaryDetailsReload.headerQuantity = fragment.reloadDetails.getHeaderQuantity();
                    fragment.settlement.summaryDetailsReload.headerAmount = fragment.reloadDetails.getHeaderAmount();
                    fragment.reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, fragment.settlement.summaryDetailsReload.summaryRowVisa);
                    fragment.reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, fragment.settlement.summaryDetailsReload.summaryRowVisaCancel);
                    fragment.reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, fragment.settlement.summaryDetailsReload.summaryRowMasterCard);
                    fragment.reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, fragment.settlement.summaryDetailsReload.summaryRowMasterCardCancel);
                    // This section copies only the four VISA and MASTERCARD rows; the MyDebit,
                    // AlipayPlus and DuitNow row fields are set to null so the Settlement holds no
                    // such rows here.
                    fragment.settlement.summaryDetailsReload.summaryRowMyDebit = null;
                    fragment.settlement.summaryDetailsReload.summaryRowAlipayPlus = null;
                    fragment.settlement.summaryDetailsReload.summaryRowDuitNow = null;
                    fragment.settlement.summaryDetailsReload.footerTotal = fragment.reloadDetails.getFooterTotal();
                    fragment.settlement.summaryDetailsReload.footerTotalQuantity = fragment.reloadDetails.getFooterTotalQuantity();
                    fragment.settlement.summaryDetailsReload.footerTotalAmount = fragment.reloadDetails.getFooterTotalAmount();
                }
                if (fragment.cashWithdrawalEnabled) {
                    fragment.settlement.isCwlFunctionalities = true;
                    fragment.settlement.summaryDetailsCashWithdrawal.title = fragment.cashWithdrawalDetails.getTitle();
                    fragment.settlement.summaryDetailsCashWithdrawal.headerPaymentType = fragment.cashWithdrawalDetails.getHeaderPaymentType();
                    fragment.settlement.summaryDetailsCashWithdrawal.headerQuantity = fragment.cashWithdrawalDetails.getHeaderQuantity();
                    fragment.settlement.summaryDetailsCashWithdrawal.headerAmount = fragment.cashWithdrawalDetails.getHeaderAmount();
                    fragment.cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, fragment.settlement.summaryDetailsCashWithdrawal.summaryRowVisa);
                    fragment.cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, fragment.settlement.summaryDetailsCashWithdrawal.summaryRowVisaCancel);
                    fragment.cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, fragment.settlement.summaryDetailsCashWithdrawal.summaryRowMasterCard);
                    fragment.cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, fragment.settlement.summaryDetailsCashWithdrawal.summaryRowMasterCardCancel);
                    // Same row handling as the reload section: four rows copied, three row fields
                    // nulled.
                    fragment.settlement.summaryDetailsCashWithdrawal.summaryRowMyDebit = null;
                    fragment.settlement.summaryDetailsCashWithdrawal.summaryRowAlipayPlus = null;
                    fragment.settlement.summaryDetailsCashWithdrawal.summaryRowDuitNow = null;
                    fragment.settlement.summaryDetailsCashWithdrawal.footerTotal = fragment.cashWithdrawalDetails.getFooterTotal();
                    fragment.settlement.summaryDetailsCashWithdrawal.footerTotalQuantity = fragment.cashWithdrawalDetails.getFooterTotalQuantity();
                    fragment.settlement.summaryDetailsCashWithdrawal.footerTotalAmount = fragment.cashWithdrawalDetails.getFooterTotalAmount();
                }
                if (fragment.fundTransferEnabled) {
                    fragment.settlement.isFtfFunctionalities = true;
                    fragment.settlement.summaryDetailsFundTransfer.title = fragment.fundTransferDetails.getTitle();
                    fragment.settlement.summaryDetailsFundTransfer.headerPaymentType = fragment.fundTransferDetails.getHeaderPaymentType();
                    fragment.settlement.summaryDetailsFundTransfer.headerQuantity = fragment.fundTransferDetails.getHeaderQuantity();
                    fragment.settlement.summaryDetailsFundTransfer.headerAmount = fragment.fundTransferDetails.getHeaderAmount();
                    fragment.fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, fragment.settlement.summaryDetailsFundTransfer.summaryRowVisa);
                    fragment.fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, fragment.settlement.summaryDetailsFundTransfer.summaryRowVisaCancel);
                    fragment.fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, fragment.settlement.summaryDetailsFundTransfer.summaryRowMasterCard);
                    fragment.fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, fragment.settlement.summaryDetailsFundTransfer.summaryRowMasterCardCancel);
                    // Same row handling as the reload section: four rows copied, three row fields
                    // nulled.
                    fragment.settlement.summaryDetailsFundTransfer.summaryRowMyDebit = null;
                    fragment.settlement.summaryDetailsFundTransfer.summaryRowAlipayPlus = null;
                    fragment.settlement.summaryDetailsFundTransfer.summaryRowDuitNow = null;
                    fragment.settlement.summaryDetailsFundTransfer.footerTotal = fragment.fundTransferDetails.getFooterTotal();
                    fragment.settlement.summaryDetailsFundTransfer.footerTotalQuantity = fragment.fundTransferDetails.getFooterTotalQuantity();
                    fragment.settlement.summaryDetailsFundTransfer.footerTotalAmount = fragment.fundTransferDetails.getFooterTotalAmount();
                }

                // Both session entries must be present, since toString is called on whatever
                // SessionStore returns.
                fragment.settlement.footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
                fragment.settlement.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();

                // The printer counts as connected unless the monitor is missing or reports
                // NO_CONNECT. This flag decides whether updateViews offers a printed copy or drops
                // the Settlement just built.
                boolean isPrinterConnected = true;
                if (fragment.connectionMonitor == null || fragment.connectionMonitor.getPrinterStatus() == PrinterDriver.PrinterStatus.NO_CONNECT) {
                    isPrinterConnected = false;
                }
                fragment.updateViews(isPrinterConnected);
            }else{
                // The dialog gets the title from the error_rooted_title string, the merged respCd
                // as the code, and the AdvMsg value of the raw response, which optString returns
                // as an empty string when the key is absent.
                MobeyApplication.instance.showErrorDialogByCode(MobeyApplication.instance.getResources().getString(R.string.error_rooted_title),
                        fragment.settlementSummary.respCd
                        , jsonObject.optString("AdvMsg")
                        , new SweetDismissListener()
                        , null);
            }
        }else{
            // Reached when the JSON is null or an error was passed; the throwable goes to
            // showError unchanged.
            MobeyApplication.instance.showError(MobeyApplication.instance.getResources().getString(R.string.error_rooted_title), error, new SweetDismissListener());
        }
    }


    /**
     * Refreshes every header field and table from settlementSummary. The work is posted to
     * rootView so it runs on the UI thread whichever thread calls this. Nothing happens while
     * rootView or settlementSummary is null. isPrinterConnected only controls the final step: true
     * shows the print-copy prompt, false sets settlement to null.
     */
    public final void updateViews(boolean isPrinterConnected) {
        if (rootView != null && settlementSummary != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // Values are read when the runnable runs, not when updateViews is called, so
                    // they reflect settlementSummary at that later moment.
                    String seqNo = settlementSummary.batchNo, mid = settlementSummary.acqMID, tid = settlementSummary.acqTID, date = settlementSummary.xmtDte
                            , totalTransactionSale = settlementSummary.setCnt, totalTransactionRefund = settlementSummary.refCnt, totalTransactionReload = settlementSummary.relCnt
                            , totalTransactionCashWithdrawal = settlementSummary.cwlCnt, totalTransactionFundTransfer = settlementSummary.ftfCnt, status = settlementSummary.advMsg, hostName = settlementSummary.hostName;
                    StringBuilder sb = new StringBuilder();

                    // The date is expected as year, month and day digits. The first eight
                    // characters are reordered to day/month/year, so "YYYYMMDD" becomes
                    // "DD/MM/YYYY". A null or shorter value leaves the builder empty, so the field
                    // shows an empty string.
                    if (date != null && date.length() > 7) {
                        String year = date.substring(0, 4);
                        String month = date.substring(4, 6);
                        String day = date.substring(6, 8);
                        sb.append(day);
                        sb.append("/");
                        sb.append(month);
                        sb.append("/");
                        sb.append(year);
                    }
                    date = sb.toString();

                    if (TextUtils.isEmpty(hostName)) {
                        hostName = "";
                    }

                    // Each count is defaulted to "0" when null or empty, then parsed and turned
                    // back into a string to drop leading zeros, so "000" becomes "0" and "012"
                    // becomes "12". A value that fails to parse, such as "1a", is kept as is;
                    // since it is not "0", it leaves the button enabled.
                    if (TextUtils.isEmpty(totalTransactionSale)) {
                        totalTransactionSale = "0";
                    }
                    try {
                        totalTransactionSale = "" + Integer.parseInt(totalTransactionSale);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(totalTransactionRefund)) {
                        totalTransactionRefund = "0";
                    }
                    try {
                        totalTransactionRefund = "" + Integer.parseInt(totalTransactionRefund);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(totalTransactionReload)) {
                        totalTransactionReload = "0";
                    }
                    try {
                        totalTransactionReload = "" + Integer.parseInt(totalTransactionReload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(totalTransactionCashWithdrawal)) {
                        totalTransactionCashWithdrawal = "0";
                    }
                    try {
                        totalTransactionCashWithdrawal = "" + Integer.parseInt(totalTransactionCashWithdrawal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(totalTransactionFundTransfer)) {
                        totalTransactionFundTransfer = "0";
                    }
                    try {
                        totalTransactionFundTransfer = "" + Integer.parseInt(totalTransactionFundTransfer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean isEnabled = true;
                    // settling is only possible when at least one count is non-zero
                    if (totalTransactionSale.equalsIgnoreCase("0")
                            && totalTransactionRefund.equalsIgnoreCase("0")
                            && totalTransactionReload.equalsIgnoreCase("0")
                            && totalTransactionCashWithdrawal.equalsIgnoreCase("0")
                            && totalTransactionFundTransfer.equalsIgnoreCase("0")) {
                        isEnabled = false;
                    }

                    // An enabled button gets primary_blue; a disabled one gets a gray color from
                    // the alert dialog library's resources.
                    Resources resources = getResources();
                    int resId = isEnabled ? R.color.primary_blue : cn.pedant.SweetAlert.R.color.gray_btn_bg_pressed_color;
                    int iconColor;
                    // API 23 and above use the ResourcesCompat lookup with no theme; older
                    // versions use Resources.getColor(int).
                    if (Build.VERSION.SDK_INT >= 23) {
                        iconColor = ResourcesCompat.getColor(resources, resId, null);
                    } else {
                        iconColor = resources.getColor(resId);
                    }

                    // Batch number, MID and TID come from batchNo, acqMID and acqTID. acqMID and
                    // acqTID are not among the fields merged from a response.
                    txtBatchNoSettleAll.setText(seqNo);
                    txtMID.setText(mid);
                    txtTID.setText(tid);
                    txtDateSettleAll.setText(date);
                    txtHostName.setText(hostName);
                    txtStatus.setText(status);

                    // Each table reads its own section from settlementSummary and staticQrSummary.
                    // The optional tables are skipped when disabled because their wrappers are
                    // null.
                    saleDetails.populateSummary(SummaryDetails.SummaryDetailType.SALE, settlementSummary, staticQrSummary);
                    refundDetails.populateSummary(SummaryDetails.SummaryDetailType.REFUND, settlementSummary, staticQrSummary);

                    //if reload enable
                    if (reloadEnabled) {
                        reloadDetails.populateSummary(SummaryDetails.SummaryDetailType.RELOAD, settlementSummary, staticQrSummary);
                    }
                    //if CWL enable
                    if (cashWithdrawalEnabled) {
                        cashWithdrawalDetails.populateSummary(SummaryDetails.SummaryDetailType.CASH_WITHDRAWAL, settlementSummary, staticQrSummary);
                    }
                    //if FTF enable
                    if (fundTransferEnabled) {
                        fundTransferDetails.populateSummary(SummaryDetails.SummaryDetailType.FUND_TRANSFER, settlementSummary, staticQrSummary);
                    }
                    //staticQR
                    staticQrDetails.populateSummary(SummaryDetails.SummaryDetailType.STATIC_QR, settlementSummary, staticQrSummary);

                    // The button state uses only the five counts checked above; the color computed
                    // for it is applied as a plain background.
                    btnSettleAll.setEnabled(isEnabled);
                    btnSettleAll.setBackgroundColor(iconColor);

                    // A connected printer leads to the print-copy prompt, whose OK handler
                    // receives this fragment. Otherwise the Settlement built by onSettlementResult
                    // is discarded. The prompt never appears on the first draw or from onHidden,
                    // since both pass false.
                    if (isPrinterConnected) {
                        MobeyUtils.createAlertDialog(getContext(), "", getString(R.string.print_settlement_copy), getString(R.string.btn_ok), new PrintCopyOkListener(FragmentSettleCurrentSettlement.this), getString(R.string.btn_cancel), new DismissDialogHandler()).show();
                    } else {
                        settlement = null;
                    }
                }
            });
        }
    }

    /**
     * Bridges the request task to onSettlementResult. Success passes the result cast to JSONObject
     * with no error; failure passes only the throwable. A success result of any other type would
     * throw ClassCastException at the cast.
     */
    public final SingleCallback settlementCallback = new SingleCallback() {
        @Override
        public void onSuccess(Object result) {
            FragmentSettleCurrentSettlement.onSettlementResult(FragmentSettleCurrentSettlement.this, (JSONObject) result, null);
        }

        @Override
        public void onError(Throwable reason) {
            FragmentSettleCurrentSettlement.onSettlementResult(FragmentSettleCurrentSettlement.this, null, reason);
        }
    };

    /**
     * Asks for confirmation first. Only the OK button can start a settlement; cancel just closes
     * the dialog through DismissClickListener.
     */
    public final View.OnClickListener settleAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobeyUtils.createAlertDialog(getContext(), getString(R.string.confirmation), getString(R.string.confirm_settlement)
                    , getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface sDialog, int which) {
                    sDialog.dismiss();

                    // Counts are read from the table footers, not from settlementSummary. They
                    // start at zero, so a disabled optional table counts as zero. If a parse
                    // throws, that count and every count read after it also stay zero.
                    int totalTransactionSale = 0;
                    int totalTransactionRefund = 0;
                    int totalTransactionReload = 0;
                    int totalTransactionCashWithdrawal = 0;
                    int totalTransactionFundTransfer = 0;
                    try {
                        totalTransactionSale = Integer.valueOf(saleDetails.getFooterQuantityOrZero());
                        totalTransactionRefund = Integer.valueOf(refundDetails.getFooterQuantityOrZero());
                        if (reloadEnabled) {
                            totalTransactionReload = Integer.valueOf(reloadDetails.getFooterQuantityOrZero());
                        }
                        if (cashWithdrawalEnabled) {
                            totalTransactionCashWithdrawal = Integer.valueOf(cashWithdrawalDetails.getFooterQuantityOrZero());
                        }
                        if (fundTransferEnabled) {
                            totalTransactionFundTransfer = Integer.valueOf(fundTransferDetails.getFooterQuantityOrZero());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // At least one positive count is needed to send; otherwise a short toast
                    // reports that there are no transactions.
                    if (totalTransactionSale > 0 || totalTransactionRefund > 0 || totalTransactionReload > 0 || totalTransactionCashWithdrawal > 0 || totalTransactionFundTransfer > 0) {
                        // With no session object in SessionStore, the tap does nothing further and
                        // no processing message is shown.
                        final MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

                        if (session != null) {
                            showSessionMessage(getString(R.string.payment_process_lbl_processing));

                            final ApiResultHolder apiTask;
                            final Acquirer acquirer = FragmentSettleCurrentSettlement.this.acquirer;
                            // An expired session yields a result from RequestHelpers.expiredResult
                            // instead of a network call; the same callback is attached in both
                            // cases.
                            if(session.isSessionExpired()){
                                apiTask = RequestHelpers.expiredResult(session);
                            }else{
                                // The session parameters are copied into a new HashMap, so the
                                // acquirer fields and SettInd added for this request leave
                                // session.params unchanged.
                                Map<String, String> params = new HashMap<String, String>(session.params);
                                // Without an acquirer, the request carries only the session
                                // parameters plus SettInd.
                                if (acquirer != null) {
                                    params.put("ACQHostCde", acquirer.hostCode);
                                    params.put("ACQMID", acquirer.mid);
                                    params.put("ACQTID", acquirer.tid);
                                }
                                params.put("SettInd", "S");

                                final PaymentHostClient finexusClient = session.client;
                                // Posts to the client's base URL with "settlement" appended,
                                // passing FieldSpecs.settlementSpec.
                                apiTask = finexusClient.postRequestDefault(RequestType.SETTLE_REQUEST, finexusClient.baseUrl + "settlement", params, FieldSpecs.settlementSpec);
                            }
                            // Both branches end here, so the results of either route reach
                            // onSettlementResult through settlementCallback.
                            apiTask.addCallback(settlementCallback);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_no_transaction), Toast.LENGTH_SHORT).show();
                    }
                }

            }, getString(R.string.btn_cancel), new DismissClickListener()).show();
        }
    };
}
