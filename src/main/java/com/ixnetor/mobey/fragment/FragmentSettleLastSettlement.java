/*
 * Shows the totals of the last completed settlement and lets the user print a copy. onCreateView
 * inflates the layout, binds the views, and builds a SummaryDetails table for sale and refund. It
 * adds reload, cash withdrawal and fund transfer tables only when MobeyUtils reports those
 * functions enabled, then calls onHidden. onHidden fills the header text views, the tables and the
 * merchant footer from settlementSummary and SessionStore. When the user confirms a print, the
 * click listener reads those same views and tables back into a Settlement object, slides the
 * content area up, and passes the object to connectionMonitor.printSettlement.
 */
package com.ixnetor.mobey.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.SettlementSummary;
import com.ixnetor.mobey.model.SummaryDetails;
import com.finexuscards.yippiepos.R;

import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.PrintSettlementListener;
import unnamed.PrinterController;
import unnamed.SessionStore;

/**
 * Extends DeviceStatusFragment, which supplies connectionMonitor and showProgress; onCreateView
 * must run before onHidden or the print listener can find bound views.
 */
public class FragmentSettleLastSettlement extends DeviceStatusFragment {

    /**
     * These header views are filled by onHidden and later read back as text by the print listener,
     * so whatever they show is what gets printed.
     */
    @BindView(R.id.mTvMerchantName)
    TextView mTvMerchantName;
    @BindView(R.id.mTvAddress)
    TextView mTvAddress;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvBatchNo)
    TextView mTvBatchNo;
    @BindView(R.id.mTvMID)
    TextView mTvMID;
    @BindView(R.id.mTvTID)
    TextView mTvTID;
    @BindView(R.id.mTvDateTime)
    TextView mTvDateTime;
    @BindView(R.id.mTvAcquirerHost)
    TextView mTvAcquirerHost;
    
    /**
     * Each table view is wrapped in a SummaryDetails in onCreateView, which fills it and later
     * copies its rows into the Settlement being printed.
     */
    @BindView(R.id.mItemTableSummarySale)
    View mItemTableSummarySale;

    @BindView(R.id.mItemTableSummaryRefund)
    View mItemTableSummaryRefund;

    @BindView(R.id.mItemTableSummaryReload)
    View mItemTableSummaryReload;

    @BindView(R.id.mItemTableSummaryCashWithdrawal)
    View mItemTableSummaryCashWithdrawal;

    @BindView(R.id.mItemTableSummaryFundTransfer)
    View mItemTableSummaryFundTransfer;

    /**
     * The footer text and image share mFooterArea, and onHidden shows at most one of them at a
     * time.
     */
    @BindView(R.id.mTvFooter)
    TextView mTvFooter;
    
    @BindView(R.id.mIvFooter)
    ImageView mIvFooter;

    @BindView(R.id.mSvScrollView)
    ScrollView mSvScrollView;

    /**
     * The content area is the view that the print animation slides upward.
     */
    @BindView(R.id.mLnContentArea)
    LinearLayout mLnContentArea;

    @BindView(R.id.mFooterArea)
    View mFooterArea;

    /**
     * The button is visible only when connectionMonitor exists and the printer status is not
     * NO_CONNECT, and the click listener does nothing while it is hidden.
     */
    @BindView(R.id.mBtnPrint)
    Button mBtnPrint;

    /**
     * onCreateView sets these flags from the functionality checks before it calls onHidden, and
     * both onHidden and the print listener read them. The matching details object exists only when
     * a flag is true.
     */
    public boolean reloadEnabled = false;
    public boolean cashWithdrawalEnabled = false;
    public boolean fundTransferEnabled = false;

    public View rootView;
    /**
     * Source for the header fields and every table; onHidden does nothing while it is null.
     */
    public SettlementSummary settlementSummary;

    /**
     * Sale and refund tables are always created; the other three stay null unless their flag is
     * set.
     */
    public SummaryDetails saleDetails;
    public SummaryDetails refundDetails;
    public SummaryDetails reloadDetails;
    public SummaryDetails cashWithdrawalDetails;
    public SummaryDetails fundTransferDetails;

    /**
     * Used as the unmoved start and end deltas of the slide animation.
     */
    public final static int ZERO = 0;
    /**
     * Runs in three stages: a visibility guard, a printer readiness check, and a confirmation
     * dialog whose OK action builds and prints the Settlement.
     */
    public final View.OnClickListener printClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Protects against a click arriving while the button is GONE, as it is when no printer
            // was connected at view creation.
            if (mBtnPrint.getVisibility() != View.VISIBLE) {
                return;
            }

            // A printer that is present but not READY gets an error dialog and no print. With no
            // connectionMonitor the flow continues, and the confirmation, progress and animation
            // still run, but the print call below is skipped.
            if (FragmentSettleLastSettlement.this.connectionMonitor != null && FragmentSettleLastSettlement.this.connectionMonitor.getPrinterStatus() != PrinterController.PrinterStatus.READY) {
                String errorMessage = getString(R.string.error_PRINTER);
                Dialog d = MobeyUtils.createAlertDialog(getContext(), "", errorMessage, getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss(),
                        null, null);
                d.show();
                return;
            }

            // Nothing is built or printed until the user presses OK; Cancel only dismisses the
            // dialog.
            Dialog d = MobeyUtils.createAlertDialog(getContext(), "", getString(R.string.print_settlement_copy), getString(R.string.btn_ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // With no summary loaded, OK just closes the dialog, and no progress or
                        // animation starts.
                        if (settlementSummary != null) {
                            // Progress is shown before the Settlement is assembled, so the
                            // indicator is up for the whole build, animation and print call.
                            FragmentSettleLastSettlement.this.showProgress();
//populate Settlement class
                            final Settlement settlement = new Settlement();
                            // Header values come from the views and not from settlementSummary, so
                            // the formatted date and the normalized host name appear in the
                            // printout exactly as shown.
                            settlement.merchantName = mTvMerchantName.getText().toString();
                            settlement.address = mTvAddress.getText().toString();
                            settlement.title = mTvTitle.getText().toString();
                            settlement.batchNo = mTvBatchNo.getText().toString();
                            settlement.mid = mTvMID.getText().toString();
                            settlement.tid = mTvTID.getText().toString();
                            settlement.dateTime = mTvDateTime.getText().toString();
                            settlement.hostName = mTvAcquirerHost.getText().toString();

                            // The sale section copies the header, all ten card and wallet rows
                            // including MyDebit, and the three footer totals. populateRow writes
                            // into the row objects the Settlement already holds.
                            settlement.summaryDetailsSale.title = saleDetails.getTitle();
                            settlement.summaryDetailsSale.headerPaymentType = saleDetails.getHeaderPaymentType();
                            settlement.summaryDetailsSale.headerQuantity = saleDetails.getHeaderQuantity();
                            settlement.summaryDetailsSale.headerAmount = saleDetails.getHeaderAmount();
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, settlement.summaryDetailsSale.summaryRowVisa);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, settlement.summaryDetailsSale.summaryRowVisaCancel);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, settlement.summaryDetailsSale.summaryRowMasterCard);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, settlement.summaryDetailsSale.summaryRowMasterCardCancel);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MYDEBIT, settlement.summaryDetailsSale.summaryRowMyDebit);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.MYDEBIT_CANCEL, settlement.summaryDetailsSale.summaryRowMyDebitCancel);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS, settlement.summaryDetailsSale.summaryRowAlipayPlus);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS_CANCEL, settlement.summaryDetailsSale.summaryRowAlipayPlusCancel);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW, settlement.summaryDetailsSale.summaryRowDuitNow);
                            saleDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW_CANCEL, settlement.summaryDetailsSale.summaryRowDuitNowCancel);
                            
                            settlement.summaryDetailsSale.footerTotal = saleDetails.getFooterTotal();
                            settlement.summaryDetailsSale.footerTotalQuantity = saleDetails.getFooterTotalQuantity();
                            settlement.summaryDetailsSale.footerTotalAmount = saleDetails.getFooterTotalAmount();

                            // The refund section mirrors the sale section but copies only eight
                            // rows, with no MyDebit pair.
                            settlement.summaryDetailsRefund.title = refundDetails.getTitle();
                            settlement.summaryDetailsRefund.headerPaymentType = refundDetails.getHeaderPaymentType();
                            settlement.summaryDetailsRefund.headerQuantity = refundDetails.getHeaderQuantity();
                            settlement.summaryDetailsRefund.headerAmount = refundDetails.getHeaderAmount();
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, settlement.summaryDetailsRefund.summaryRowVisa);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, settlement.summaryDetailsRefund.summaryRowVisaCancel);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, settlement.summaryDetailsRefund.summaryRowMasterCard);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, settlement.summaryDetailsRefund.summaryRowMasterCardCancel);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS, settlement.summaryDetailsRefund.summaryRowAlipayPlus);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.ALIPAY_PLUS_CANCEL, settlement.summaryDetailsRefund.summaryRowAlipayPlusCancel);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW, settlement.summaryDetailsRefund.summaryRowDuitNow);
                            refundDetails.populateRow(SummaryDetails.SummaryDetailRowType.DUITNOW_CANCEL, settlement.summaryDetailsRefund.summaryRowDuitNowCancel);
                            settlement.summaryDetailsRefund.footerTotal = refundDetails.getFooterTotal();
                            settlement.summaryDetailsRefund.footerTotalQuantity = refundDetails.getFooterTotalQuantity();
                            settlement.summaryDetailsRefund.footerTotalAmount = refundDetails.getFooterTotalAmount();

                            // The optional sections copy only the four Visa and Mastercard rows,
                            // and their is...Functionalities flag marks the section for the
                            // printer. When a flag is false, the section keeps whatever Settlement
                            // gave it by default.
                            if (reloadEnabled) {
                                settlement.isRelFunctionalities = true;
                                settlement.summaryDetailsReload.title = reloadDetails.getTitle();
                                settlement.summaryDetailsReload.headerPaymentType = reloadDetails.getHeaderPaymentType();
                                settlement.summaryDetailsReload.headerQuantity = reloadDetails.getHeaderQuantity();
                                settlement.summaryDetailsReload.headerAmount = reloadDetails.getHeaderAmount();
                                reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, settlement.summaryDetailsReload.summaryRowVisa);
                                reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, settlement.summaryDetailsReload.summaryRowVisaCancel);
                                reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, settlement.summaryDetailsReload.summaryRowMasterCard);
                                reloadDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, settlement.summaryDetailsReload.summaryRowMasterCardCancel);
                                // The wallet rows of the optional sections are cleared to null, so
                                // those sections carry no MyDebit, Alipay+ or DuitNow regular
                                // rows.
                                settlement.summaryDetailsReload.summaryRowMyDebit = null;
                                settlement.summaryDetailsReload.summaryRowAlipayPlus = null;
                                settlement.summaryDetailsReload.summaryRowDuitNow = null;
                                settlement.summaryDetailsReload.footerTotal = reloadDetails.getFooterTotal();
                                settlement.summaryDetailsReload.footerTotalQuantity = reloadDetails.getFooterTotalQuantity();
                                settlement.summaryDetailsReload.footerTotalAmount = reloadDetails.getFooterTotalAmount();
                            }
                            if (cashWithdrawalEnabled) {
                                settlement.isCwlFunctionalities = true;
                                settlement.summaryDetailsCashWithdrawal.title = cashWithdrawalDetails.getTitle();
                                settlement.summaryDetailsCashWithdrawal.headerPaymentType = cashWithdrawalDetails.getHeaderPaymentType();
                                settlement.summaryDetailsCashWithdrawal.headerQuantity = cashWithdrawalDetails.getHeaderQuantity();
                                settlement.summaryDetailsCashWithdrawal.headerAmount = cashWithdrawalDetails.getHeaderAmount();
                                cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, settlement.summaryDetailsCashWithdrawal.summaryRowVisa);
                                cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, settlement.summaryDetailsCashWithdrawal.summaryRowVisaCancel);
                                cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, settlement.summaryDetailsCashWithdrawal.summaryRowMasterCard);
                                cashWithdrawalDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, settlement.summaryDetailsCashWithdrawal.summaryRowMasterCardCancel);
                                settlement.summaryDetailsCashWithdrawal.summaryRowMyDebit = null;
                                settlement.summaryDetailsCashWithdrawal.summaryRowAlipayPlus = null;
                                settlement.summaryDetailsCashWithdrawal.summaryRowDuitNow = null;
                                settlement.summaryDetailsCashWithdrawal.footerTotal = cashWithdrawalDetails.getFooterTotal();
                                settlement.summaryDetailsCashWithdrawal.footerTotalQuantity = cashWithdrawalDetails.getFooterTotalQuantity();
                                settlement.summaryDetailsCashWithdrawal.footerTotalAmount = cashWithdrawalDetails.getFooterTotalAmount();
                            }
                            if (fundTransferEnabled) {
                                settlement.isFtfFunctionalities = true;
                                settlement.summaryDetailsFundTransfer.title = fundTransferDetails.getTitle();
                                settlement.summaryDetailsFundTransfer.headerPaymentType = fundTransferDetails.getHeaderPaymentType();
                                settlement.summaryDetailsFundTransfer.headerQuantity = fundTransferDetails.getHeaderQuantity();
                                settlement.summaryDetailsFundTransfer.headerAmount = fundTransferDetails.getHeaderAmount();
                                fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA, settlement.summaryDetailsFundTransfer.summaryRowVisa);
                                fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.VISA_CANCEL, settlement.summaryDetailsFundTransfer.summaryRowVisaCancel);
                                fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD, settlement.summaryDetailsFundTransfer.summaryRowMasterCard);
                                fundTransferDetails.populateRow(SummaryDetails.SummaryDetailRowType.MASTERCARD_CANCEL, settlement.summaryDetailsFundTransfer.summaryRowMasterCardCancel);
                                settlement.summaryDetailsFundTransfer.summaryRowMyDebit = null;
                                settlement.summaryDetailsFundTransfer.summaryRowAlipayPlus = null;
                                settlement.summaryDetailsFundTransfer.summaryRowDuitNow = null;
                                settlement.summaryDetailsFundTransfer.footerTotal = fundTransferDetails.getFooterTotal();
                                settlement.summaryDetailsFundTransfer.footerTotalQuantity = fundTransferDetails.getFooterTotalQuantity();
                                settlement.summaryDetailsFundTransfer.footerTotalAmount = fundTransferDetails.getFooterTotalAmount();
                            }
                            // The merchant footer is read again from SessionStore rather than from
                            // the footer views. toString is called directly, so both keys must
                            // hold a value when OK is pressed.
                            settlement.footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
                            settlement.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();

                            //row types are read here but not used further
                            String vSummaryRowVisaTd = settlement.summaryDetailsSale.summaryRowVisa.type;
                            String vSummaryRowVisaCancelTd = settlement.summaryDetailsSale.summaryRowVisaCancel.type;
                            String vSummaryRowMasterCardTd = settlement.summaryDetailsSale.summaryRowMasterCard.type;
                            String vSummaryRowMasterCardCancelTd = settlement.summaryDetailsSale.summaryRowMasterCardCancel.type;
                            String vSummaryRowMyDebitTd = settlement.summaryDetailsSale.summaryRowMyDebit.type;
                            String vSummaryRowMyDebitCancelTd = settlement.summaryDetailsSale.summaryRowMyDebitCancel.type;
                            String vSummaryRowAlipayPlusTd = settlement.summaryDetailsSale.summaryRowAlipayPlus.type;
                            String vSummaryRowAlipayPlusCancelTd = settlement.summaryDetailsSale.summaryRowAlipayPlusCancel.type;
                            String vSummaryRowDuitNowTd = settlement.summaryDetailsSale.summaryRowDuitNow.type;
                            String vSummaryRowDuitNowCancelTd = settlement.summaryDetailsSale.summaryRowDuitNowCancel.type;
                            
                            String vSummaryRowVisaTdR = settlement.summaryDetailsRefund.summaryRowVisa.type;
                            String vSummaryRowVisaCancelTdR = settlement.summaryDetailsRefund.summaryRowVisaCancel.type;
                            String vSummaryRowMasterCardTdR = settlement.summaryDetailsRefund.summaryRowMasterCard.type;
                            String vSummaryRowMasterCardCancelTdR = settlement.summaryDetailsRefund.summaryRowMasterCardCancel.type;
                            String vSummaryRowAlipayPlusTdR = settlement.summaryDetailsRefund.summaryRowAlipayPlus.type;
                            String vSummaryRowAlipayPlusCancelTdR = settlement.summaryDetailsRefund.summaryRowAlipayPlusCancel.type;
                            String vSummaryRowDuitNowTdR = settlement.summaryDetailsRefund.summaryRowDuitNow.type;
                            String vSummaryRowDuitNowCancelTdR = settlement.summaryDetailsRefund.summaryRowDuitNowCancel.type;
                            
                            String vSummaryRowVisaTdRl = settlement.summaryDetailsReload.summaryRowVisa.type;
                            String vSummaryRowVisaCancelTdRl = settlement.summaryDetailsReload.summaryRowVisaCancel.type;
                            
                            String vSummaryRowMasterCardTRedRl = settlement.summaryDetailsReload.summaryRowMasterCard.type;
                            String vSummaryRowMasterCardCanRelTdRl = settlement.summaryDetailsReload.summaryRowMasterCardCancel.type;
                            
                            String vSummaryRowVisaTdCw = settlement.summaryDetailsCashWithdrawal.summaryRowVisa.type;
                            String vSummaryRowVisaCancelTdCw = settlement.summaryDetailsCashWithdrawal.summaryRowVisaCancel.type;
                            String vSummaryRowMasterCardTdCw = settlement.summaryDetailsCashWithdrawal.summaryRowMasterCard.type;
                            String vSummaryRowMasterCardCanRelTdCw = settlement.summaryDetailsCashWithdrawal.summaryRowMasterCardCancel.type;
                            
                            String vSummaryRowVisaTdFtf = settlement.summaryDetailsFundTransfer.summaryRowVisa.type;
                            String vSummaryRowVisaCancelTdFtf = settlement.summaryDetailsFundTransfer.summaryRowVisaCancel.type;
                            String vSummaryRowMasterCardTdFtf = settlement.summaryDetailsFundTransfer.summaryRowMasterCard.type;
                            String vSummaryRowMasterCanRelTdFtf = settlement.summaryDetailsFundTransfer.summaryRowMasterCardCancel.type;
                            
                            // Moves the content area up by its own current height, from 0 to
                            // -height on the Y axis. With a 600 px tall area, the content slides
                            // 600 px up in 2.5 seconds at a constant speed.
                            final Animation anim = new TranslateAnimation(ZERO, ZERO, ZERO, -mLnContentArea.getHeight());
                            anim.setInterpolator(new LinearInterpolator());
                            anim.setDuration(2500);
                            // SlideInAnimationListener receives the fragment so it can act on it
                            // when the animation changes state.
                            anim.setAnimationListener(new SlideInAnimationListener(FragmentSettleLastSettlement.this));

                            // The animation starts before the print call, so the slide runs while
                            // the printer works.
                            mLnContentArea.startAnimation(anim);

                            // If connectionMonitor is null the animation and progress still run,
                            // but no print request is made. PrintSettlementListener gets the
                            // fragment to report the result back to it.
                            if (connectionMonitor != null) {
                                connectionMonitor.printSettlement(settlement, new PrintSettlementListener(FragmentSettleLastSettlement.this));
                            }
                        }
                    }, getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());
            d.show();
        }
    };

    /**
     * Fills the screen from settlementSummary and is called at the end of onCreateView. It needs
     * both a view and a summary, and otherwise returns without changing anything.
     */
    @Override
    public final void onHidden() {
        if (this.rootView != null && settlementSummary != null) {
            // The update is posted to the root view's queue, so it runs on the UI thread after the
            // current message and can touch the views safely.
            this.rootView.post(() -> {
                String merchantName = settlementSummary.merchantName;
                String address = settlementSummary.address;
                String batchNo = settlementSummary.lastBatchNo;
                String mid = settlementSummary.acqMID;
                String tid = settlementSummary.acqTID;
                String dateTime = settlementSummary.lastSetDT;

                // Each SessionStore value is converted with toString, so every key read here must
                // be present, including the currency code, whose value is not kept.
                String footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
                String footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();
                String hostName = settlementSummary.hostName;
                SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();
                // Only the formatted date and time reaches mTvDateTime; the raw lastSetDT is not
                // shown.
                String formatDateTime = MobeyUtils.formatDateTimeShort(dateTime);

                // TextUtils.isEmpty is true for null as well as for an empty string, so a null
                // host name is shown as an empty field.
                if (TextUtils.isEmpty(hostName)) {
                    hostName = "";
                }
                
                mTvMerchantName.setText(merchantName);
                mTvAddress.setText(address);
                mTvBatchNo.setText(batchNo);
                mTvMID.setText(mid);
                mTvTID.setText(tid);
                mTvDateTime.setText(formatDateTime);
                mTvAcquirerHost.setText(hostName);

                // Each table is filled with its *_LAST variant from the same summary. The optional
                // tables are skipped when disabled, because their SummaryDetails objects were
                // never created.
                saleDetails.populateSummary(SummaryDetails.SummaryDetailType.SALE_LAST, settlementSummary, null);
                refundDetails.populateSummary(SummaryDetails.SummaryDetailType.REFUND_LAST, settlementSummary, null);
                if (reloadEnabled) {
                    reloadDetails.populateSummary(SummaryDetails.SummaryDetailType.RELOAD_LAST, settlementSummary, null);
                }
                if (cashWithdrawalEnabled) {
                    cashWithdrawalDetails.populateSummary(SummaryDetails.SummaryDetailType.CASH_WITHDRAWAL_LAST, settlementSummary, null);
                }
                if (fundTransferEnabled) {
                    fundTransferDetails.populateSummary(SummaryDetails.SummaryDetailType.FUND_TRANSFER_LAST, settlementSummary, null);
                }

                // footer indicator: "1" shows the footer as text, "2" as a Base64-encoded image
                if (!TextUtils.isEmpty(footerInd) && !TextUtils.isEmpty(footer)) {
                    // Footer handling is wrapped as a whole, so a bad footer value costs only the
                    // footer and the rest of the screen still shows.
                    try {
                        // All footer views are hidden first, so a footer left from an earlier call
                        // never stays on screen. Indicator "0", an unknown indicator, a blank
                        // footer or an undecodable image all leave them hidden.
                        mFooterArea.setVisibility(View.GONE);
                        mTvFooter.setVisibility(View.GONE);
                        mIvFooter.setVisibility(View.GONE);
                        if (!"0".equalsIgnoreCase(footerInd)) {
                            // Trimming is used only for the emptiness test; the untrimmed footer
                            // is what is displayed.
                            if ("1".equalsIgnoreCase(footerInd) && !"".equalsIgnoreCase(footer.trim())) {
                                mTvFooter.setText(footer);
                                mFooterArea.setVisibility(View.VISIBLE);
                                mTvFooter.setVisibility(View.VISIBLE);
                            } else if ("2".equalsIgnoreCase(footerInd) && !"".equalsIgnoreCase(footer.trim())) {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input, and the catch below takes it while the footer views are
                                // still hidden.
                                byte[] imageBytes = Base64.decode(footer, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                // decodeByteArray returns null for bytes it cannot read as an
                                // image, and in that case the footer stays hidden.
                                if (bitmap != null) {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int maxHeight;
                                    // Width is capped at 300, and maxHeight is the height a 300 by
                                    // 70 box would have at that width. With a 150 px wide image,
                                    // maxHeight is 150*70/300 = 35; with a 600 px wide image, the
                                    // width becomes 300 and maxHeight 70.
                                    if (300 > width) {
                                        maxHeight = width * 70 / 300;
                                    } else {
                                        width = 300;
                                        maxHeight = 70;
                                    }
                                    // A shorter image keeps its height and its width is recomputed
                                    // from the 300 by 70 ratio; a taller one is cut to maxHeight.
                                    // A 150 by 20 image becomes 20*300/70 = 85 (integer division)
                                    // by 20, while a 600 by 100 image becomes 300 by 70.
                                    if (maxHeight > height) {
                                        width = height * 300 / 70;
                                    } else {
                                        height = maxHeight;
                                    }
                                    // The last argument, false, turns off bilinear filtering, so
                                    // the pixels are sampled with nearest-neighbour scaling.
                                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                    mIvFooter.setImageBitmap(scaledBitmap);
                                    // createScaledBitmap can return the same bitmap when the size
                                    // does not change. The source is recycled only when a new
                                    // bitmap was made, so the displayed image is never recycled.
                                    if (scaledBitmap != bitmap) {
                                        bitmap.recycle();
                                    }
                                    // The area and the image are made visible only after scaling
                                    // succeeds, so an exception during scaling leaves them hidden.
                                    mFooterArea.setVisibility(View.VISIBLE);
                                    mIvFooter.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is only logged, and the footer views stay in whatever state
                        // they were in when it happened.
                        e.printStackTrace();
                    }
                } else {
                    // Without both an indicator and footer text, only the surrounding area is
                    // hidden, which also hides the text and image views inside it.
                    mFooterArea.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * Builds the view in a fixed order: inflate and bind, create the tables, set the feature
     * flags, set the print button, then fill the data through onHidden and attach the click
     * listener.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false, so the fragment's container adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_settlement_last_settlement, container, false);
        // Binding has to come before the SummaryDetails constructors, which take the bound table
        // views.
        ButterKnife.bind(this, rootView);

        // Sale and refund tables are always built, so the print listener can copy them without
        // null checks.
        this.saleDetails = new SummaryDetails(mItemTableSummarySale);
        this.refundDetails = new SummaryDetails(mItemTableSummaryRefund);

        // reload functionality
        if (MobeyUtils.isFunctionalityEnabled(6)) {
            // The optional tables become visible only here, and the flag and details object are
            // set together. A table whose check fails keeps its layout visibility.
            mItemTableSummaryReload.setVisibility(View.VISIBLE);
            reloadEnabled = true;
            reloadDetails = new SummaryDetails(mItemTableSummaryReload);
        }

        // cash withdrawal functionality
        if (MobeyUtils.isFunctionalityEnabled(4)) {
            mItemTableSummaryCashWithdrawal.setVisibility(View.VISIBLE);
            cashWithdrawalEnabled = true;
            cashWithdrawalDetails = new SummaryDetails(mItemTableSummaryCashWithdrawal);
        }

        // fund transfer functionality
        if (MobeyUtils.isFunctionalityEnabled(7)) {
            mItemTableSummaryFundTransfer.setVisibility(View.VISIBLE);
            fundTransferEnabled = true;
            fundTransferDetails = new SummaryDetails(mItemTableSummaryFundTransfer);
        }

        //print button is shown only when a printer is connected
        mBtnPrint.setVisibility(View.GONE);
        // The button shows for any status except NO_CONNECT, so a printer that is connected but
        // not ready still shows it, and the click listener then reports the error.
        if (connectionMonitor != null &&
                connectionMonitor.getPrinterStatus() != PrinterController.PrinterStatus.NO_CONNECT) {

            mBtnPrint.setVisibility(View.VISIBLE);
        }

        // onHidden runs after the flags are set, so it fills the optional tables they enable; if
        // settlementSummary is still null nothing is filled yet.
        onHidden();

        // The listener is attached even when the button is hidden, and its own visibility check
        // makes a click on a hidden button do nothing.
        mBtnPrint.setOnClickListener(printClickListener);

        return rootView;
    }
}
