/*
 * Sells through a merchant-presented QR code. It checks the amount, fetches a QR code on a
 * background executor and shows it with a countdown, then waits for payment by two routes: a local
 * broadcast and repeated transaction enquiries. The download response records the MRN, STAN and
 * date under the current service code and stamps startTime, which bounds the enquiry window.
 * paymentConfirmedMap, keyed by service code, is shared by the broadcast receiver and
 * processTransactionDetail, so whichever route sees the payment first reports it and the other
 * stands down. Subclasses supply the views and the service code, and decide how the QR and the
 * result are shown.
 */
package com.ixnetor.mobey.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.util.ThreadPoolSchedulerUtil;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.EncryptedPreferences;
import unnamed.InvoiceRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MobeyUtils;
import unnamed.QrCodeDownloadTask;
import unnamed.QueryTransactionTask;
import unnamed.SingleCallback;

public abstract class BaseThirdPartyQRFragment extends PaymentSaleBaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Reset to zero on each resume; in this class it is read only by the give-up log message.
     */
    public int retryCount;
    /**
     * Set when a QR response succeeds; scheduleQueryTransaction measures its enquiry window from
     * it.
     */
    public Date startTime;
    /**
     * Only one countdown runs at a time: a new one cancels this one, and it is also cancelled on a
     * payment result, on refresh and on stop.
     */
    public QrCountdownTimer countDownTimer;
    /**
     * Service code of the last payment reported through the plain result dialog.
     */
    public String lastServiceCode;
    /**
     * These three maps are keyed by service code and filled from each successful QR response; only
     * the MRN map is read here, to match incoming payments to the code that was shown.
     */
    public final HashMap mrnByTxnKey = new HashMap();
    public final HashMap stanByTxnKey = new HashMap();
    public final HashMap txnDateByTxnKey = new HashMap();
    /**
     * Service code of the QR currently shown, set while handling the successful response;
     * enquiries and confirmation checks read it.
     */
    public String currentServiceCode = "";
    /**
     * Maps a service code to TRUE once its payment has been passed to handlePaymentResult; an
     * absent key means not confirmed.
     */
    public final HashMap paymentConfirmedMap = new HashMap();
    /**
     * When set, a rejected QR response only resets the view and does not report to the listener.
     */
    public boolean skipRetry = false;
    /**
     * Copied from each downloadQRCode call; it decides whether handleDownloadResult dismisses the
     * progress indicator.
     */
    public boolean shouldRefresh = true;
    /**
     * Countdown length in seconds; the default of 300 becomes 300000 ms for the timer.
     */
    public int qrTimeoutSeconds = 300;
    public final Logger logger2 = LoggerFactory.getLogger(BaseThirdPartyQRFragment.class);
    /**
     * Receives the QR download result from QrCodeDownloadTask. Any error is logged and routed to
     * handleDownloadResult(null), the same failure path as an empty or unbuildable QR.
     */
    public final SingleCallback downloadCallback = new SingleCallback() {
        @Override
        public void onError(Throwable error) {
            MobeyUtils.logCrashlyticsContext("FragmentPaymentSaleThirdAppMerchantPresentedQRCode", "THIRD PARTY TRANSACTION ERROR", error.getMessage());
            BaseThirdPartyQRFragment.this.logger2.error("Failed to get DuitNow QR code. {}", error.getMessage());
            BaseThirdPartyQRFragment.this.handleDownloadResult(null);
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject response = (JSONObject) result;
            BaseThirdPartyQRFragment.this.logger2.info("[{}] Received response successfully", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            // Only logged; processing continues either way.
            if (!BaseThirdPartyQRFragment.this.isAdded()) {
                BaseThirdPartyQRFragment.this.logger2.error("[{}] This fragment is not added to any activity", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            }
            String respCd = response.optString("RespCd");
            String orgRespCd = response.optString("OrgRespCd");
            Bitmap bitmap = null;
            // Both the response code and the original response code must be "00"; any other pair,
            // for example "00" with "05", falls to the rejection branch below.
            if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
                BaseThirdPartyQRFragment.this.startTime = new Date();
                try {
                    String qrCode = response.optString("QRCode");
                    // The assignment to currentServiceCode happens inside this log call, so
                    // dropping the log line would leave the field unset for the map writes and
                    // enquiries that follow.
                    BaseThirdPartyQRFragment.this.logger2.info("[{}] getServiceCode(): [{}]", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", BaseThirdPartyQRFragment.this.currentServiceCode = BaseThirdPartyQRFragment.this.getServiceCode2());
                    BaseThirdPartyQRFragment.this.mrnByTxnKey.put(BaseThirdPartyQRFragment.this.currentServiceCode, response.optString("MRN"));
                    BaseThirdPartyQRFragment.this.stanByTxnKey.put(BaseThirdPartyQRFragment.this.currentServiceCode, response.optString("STAN"));
                    BaseThirdPartyQRFragment.this.txnDateByTxnKey.put(BaseThirdPartyQRFragment.this.currentServiceCode, response.optString("TxnDT"));
                    // An empty QR string, or an exception while building the bitmap, leaves bitmap
                    // null, which handleDownloadResult treats as failure.
                    if (!TextUtils.isEmpty(qrCode)) {
                        bitmap = MobeyUtils.createQrBitmap(qrCode, BaseThirdPartyQRFragment.this.getServiceCode2());
                    }
                } catch (Exception e) {
                    BaseThirdPartyQRFragment.this.logger2.error("[{}] Error {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", e.getMessage());
                }
                BaseThirdPartyQRFragment.this.handleDownloadResult(bitmap);
                // The countdown starts only when the subclass provides a view for it, and any
                // running timer is cancelled first so that two never tick at once.
                if (BaseThirdPartyQRFragment.this.getCountdownView() != null) {
                    BaseThirdPartyQRFragment.this.logger2.info("QR Timeout: {}", Integer.valueOf(BaseThirdPartyQRFragment.this.qrTimeoutSeconds));
                    Integer timeoutSeconds = BaseThirdPartyQRFragment.this.qrTimeoutSeconds;
                    TextView countdownView = BaseThirdPartyQRFragment.this.getCountdownView();
                    BaseThirdPartyQRFragment.this.logger2.info("[{}] process to count down time to scan qr code", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
                    long millisInFuture = timeoutSeconds.intValue() * 1000;
                    CountDownTimer previousTimer = BaseThirdPartyQRFragment.this.countDownTimer;
                    if (previousTimer != null) {
                        previousTimer.cancel();
                    }
                    (BaseThirdPartyQRFragment.this.countDownTimer = new QrCountdownTimer(BaseThirdPartyQRFragment.this, millisInFuture, countdownView)).start();
                }
                return;
            }
            // A rejected response reports respCd with the message "Can not create QR Code", unless
            // skipRetry is set, in which case only the view is reset.
            if (BaseThirdPartyQRFragment.this.saleListener != null) {
                if (BaseThirdPartyQRFragment.this.skipRetry) {
                    BaseThirdPartyQRFragment.this.resetView();
                    return;
                }
                ResponseSales responseSales = new ResponseSales();
                responseSales.respCd = respCd;
                responseSales.orgRespCd = orgRespCd;
                BaseThirdPartyQRFragment.this.resetView();
                BaseThirdPartyQRFragment.this.saleListener.onResult(responseSales.respCd, "Can not create QR Code", responseSales);
                return;
            }
            BaseThirdPartyQRFragment.this.logger2.error("mFragmentPaymentSaleThirdAppInterface is NULL");
        }
    };
    /**
     * Accepts a pushed payment notice for the dynamic QR. The JSON in the "data" extra is parsed
     * into a QRTransaction. It is acted on only if that service code is not yet confirmed, an auth
     * id is present, the MRN equals the one recorded at download, and the status is "0".
     */
    public final BroadcastReceiver paymentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseThirdPartyQRFragment.this.logger2.info("[{}] BroadcastReceiver::onReceive", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            String action = intent.getAction();
            BaseThirdPartyQRFragment.this.logger2.info("[{}] action: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", action);
            QRTransaction qRTransaction = new GsonBuilder().create().fromJson(intent.getStringExtra("data"), QRTransaction.class);
            String mrn = qRTransaction.getMRN();
            String authIdResp = qRTransaction.getAuthIDResp();
            String txnStat = qRTransaction.getTxnStat();
            String serviceCode = qRTransaction.getServCde();
            if (((Boolean) BaseThirdPartyQRFragment.this.paymentConfirmedMap.getOrDefault(serviceCode, Boolean.FALSE)).booleanValue() || authIdResp == null || !mrn.equals(BaseThirdPartyQRFragment.this.mrnByTxnKey.get(serviceCode)) || !"0".equals(txnStat)) {
                return;
            }
            // Marked confirmed before the result is handled, so a later enquiry for the same code
            // sees the flag and stops polling.
            BaseThirdPartyQRFragment.this.paymentConfirmedMap.put(serviceCode, Boolean.TRUE);
            ModelTransactionDetail modelTransactionDetail = new ModelTransactionDetail();
            modelTransactionDetail.crcyCd = qRTransaction.getCrcyTxn();
            modelTransactionDetail.amtTxn = qRTransaction.getAmtTxn();
            modelTransactionDetail.authIDResp = authIdResp;
            // The result is built with fixed values, a PAN of "0000" and both response codes set
            // to "00", since only approved notices get this far.
            modelTransactionDetail.pan = "0000";
            modelTransactionDetail.mrn = mrn;
            modelTransactionDetail.rrn = qRTransaction.getRRN();
            modelTransactionDetail.stan = qRTransaction.getSTAN();
            modelTransactionDetail.txnDT = qRTransaction.getTxnDT();
            modelTransactionDetail.orgRespCd = "00";
            modelTransactionDetail.respCd = "00";
            modelTransactionDetail.htr = qRTransaction.getHtr();
            modelTransactionDetail.servCde = serviceCode;
            BaseThirdPartyQRFragment.this.handlePaymentResult(modelTransactionDetail);
        }
    };

    public abstract void displayPaymentResult(ModelTransactionDetail modelTransactionDetail);

    public abstract void displayQRCode(Bitmap bitmap);

    /**
     * May return null, in which case no countdown is started.
     */
    public abstract TextView getCountdownView();

    public abstract int getQRSize();

    /**
     * Called more than once per response; the value read in the success callback becomes
     * currentServiceCode and the map key.
     */
    public abstract String getServiceCode2();

    /**
     * Called before each failure or expiry is reported to the listener.
     */
    public abstract void resetView();

    /**
     * Rejects a sale with "49" when its amount is not above zero; the amount is amtTxn parsed as a
     * long and converted by CurrencyUtil for the currency, so amtTxn "0" gives 0.0 and stops here.
     * Otherwise a QR is fetched with shouldRefresh true.
     */
    @Override
    public void startPayment() {
        this.logger2.info("[{}][{}] handlePayment method is triggered.", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", this.saleRequest.txnID);
        long amount = Long.parseLong(this.saleRequest.amtTxn);
        String currency = this.saleRequest.crcyTxn;
        if (CurrencyUtil.fromMinorUnits(amount, currency).doubleValue() <= 0.0d) {
            this.logger2.warn("[{}][{}] Total amount is < 0. Something is wrong !!!", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", this.saleRequest.txnID);
            if (this.saleListener != null) {
                ResponseSales responseSales = new ResponseSales();
                responseSales.respCd = "49";
                this.saleListener.onResult(responseSales.respCd, getString(R.string.err_total_amount_as_least_greater_than_zero), responseSales);
                return;
            }
            return;
        }
        downloadQRCode(true);
    }

    /**
     * Runs QrCodeDownloadTask on the shared scheduler under the id "Gen" + service code + txnID,
     * for example "GenA1T100" for code "A1" and txnID "T100". Without a selected service it fails
     * at once through handleDownloadResult(null), but only while attached to an activity.
     */
    public final void downloadQRCode(boolean shouldRefresh) {
        this.logger2.info("[{}] downloadQRCode", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
        this.shouldRefresh = shouldRefresh;
        if (this.selectedService == null) {
            if (getActivity() != null) {
                this.logger2.info("merchantService null");
                handleDownloadResult(null);
                return;
            }
            return;
        }
        String taskId = "Gen" + getServiceCode2() + this.saleRequest.txnID;
        ThreadPoolSchedulerUtil threadPoolSchedulerUtil = ThreadPoolSchedulerUtil.getInstance();
        QrCodeDownloadTask qrCodeDownloadTask = new QrCodeDownloadTask(this, shouldRefresh);
        ThreadPoolSchedulerUtil.logger.info("[{}] start. TaskId: {}", "ThreadPoolSchedulerUtil", taskId);
        // The id is first registered with the scheduler for this fragment's stop and passed to
        // cancelTask. The new task is then scheduled with zero delay and stored in futuresByTaskId
        // under the same id, so the id maps to the latest future.
        threadPoolSchedulerUtil.cancelTaskOnStop(this, taskId);
        threadPoolSchedulerUtil.cancelTask(taskId);
        ScheduledFuture future = threadPoolSchedulerUtil.executor.schedule(qrCodeDownloadTask, 0, TimeUnit.SECONDS);
        threadPoolSchedulerUtil.futuresByTaskId.put(taskId, future);
    }

    /**
     * Shows whatever bitmap arrived, null included, then either reports failure or starts
     * enquiries.
     */
    public final void handleDownloadResult(Bitmap bitmap) {
        this.logger2.info("[{}] handleDownloadResult", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
        if (this.shouldRefresh) {
            dismissProgress();
        }
        displayQRCode(bitmap);
        if (bitmap == null) {
            if (this.saleListener != null) {
                ResponseSales responseSales = new ResponseSales();
                responseSales.respCd = "49";
                resetView();
                // Failure is reported with "49" only for a non-biller sale whose pmtType is "04"
                // in any case; other sales just reset the view.
                if (!this.amBiller && this.saleRequest.pmtType.equalsIgnoreCase("04")) {
                    this.saleListener.onResult(responseSales.respCd, "Can not create QR Code", responseSales);
                    return;
                }
                return;
            }
            this.logger2.error("mFragmentPaymentSaleThirdAppInterface is NULL");
        } else if (EncryptedPreferences.getDeviceToken().isEmpty()) {
            this.logger2.info("[{}] there is no firebase token, start enquiry after 3 seconds", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            scheduleQueryTransaction(3, this.currentServiceCode);
        } else {
            this.logger2.info("[{}] start enquiry after 30 seconds", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            scheduleQueryTransaction(30, this.currentServiceCode);
        }
    }

    /**
     * Stops the countdown, lets the subclass show the outcome, then reports it. With
     * acknowledgement on (optInPmtAckmnt null or "Y") a dialog is shown and the listener is told
     * on dismissal; otherwise a non-biller sale is reported at once and a biller sale is not
     * reported here.
     */
    public final void handlePaymentResult(ModelTransactionDetail modelTransactionDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("optInPrintReceipt", this.saleRequest.optInPrintReceipt);
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        displayPaymentResult(modelTransactionDetail);
        if (this.saleRequest.optInPmtAckmnt == null || "Y".equals(this.saleRequest.optInPmtAckmnt)) {
            // The invoice dialog is used only for an e-invoice subscriber whose request carries
            // requestIS2; its dismissal is handled by InvoiceConfirmListener.
            if (EncryptedPreferences.isEInvSubscriber() && this.saleRequest.requestIS2 != null) {
                this.logger2.info("[{}] Show payment acknowledgement dialog with invoice", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
                DialogPaymentResultInvoice dialogPaymentResultInvoice = new DialogPaymentResultInvoice();
                dialogPaymentResultInvoice.htrValue = modelTransactionDetail.htr;
                dialogPaymentResultInvoice.transactionId = this.saleRequest.txnID;
                dialogPaymentResultInvoice.resultCode = 0;
                dialogPaymentResultInvoice.acqResponseCode = modelTransactionDetail.orgRespCd;
                dialogPaymentResultInvoice.responseCode = modelTransactionDetail.respCd;
                InvoiceRequest invoiceRequest = this.saleRequest.requestIS2.invoice;
                dialogPaymentResultInvoice.websiteValue = "einvoice.example";
                dialogPaymentResultInvoice.invoiceData = invoiceRequest;
                // Shown as the currency code, a space, then the amount formatted by CurrencyUtil
                // after amtTxn is parsed as a long.
                dialogPaymentResultInvoice.amountValue = modelTransactionDetail.crcyCd + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(modelTransactionDetail.amtTxn).longValue(), modelTransactionDetail.crcyCd), modelTransactionDetail.crcyCd);
                dialogPaymentResultInvoice.trxDate = modelTransactionDetail.txnDT;
                dialogPaymentResultInvoice.receiptEmail = modelTransactionDetail.stan;
                dialogPaymentResultInvoice.setEReceiptEnabled(this.saleRequest.optInSendEReceipt);
                dialogPaymentResultInvoice.dismissListener = new InvoiceConfirmListener(this, modelTransactionDetail);
                dialogPaymentResultInvoice.show(getChildFragmentManager(), "DialogPaymentResultInvoice");
                return;
            }
            this.logger2.info("[{}] Show payment acknowledgement dialog", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            DialogPaymentResult dialogPaymentResult = new DialogPaymentResult();
            dialogPaymentResult.htrCode = modelTransactionDetail.htr;
            dialogPaymentResult.transactionId = this.saleRequest.txnID;
            dialogPaymentResult.resultCode = 0;
            dialogPaymentResult.acqResponseCode = modelTransactionDetail.orgRespCd;
            dialogPaymentResult.responseCode = modelTransactionDetail.respCd;
            dialogPaymentResult.transactionDate = modelTransactionDetail.txnDT;
            dialogPaymentResult.transactionTime = modelTransactionDetail.stan;
            dialogPaymentResult.setEReceiptOption(this.saleRequest.optInSendEReceipt);
            // Dismissing the plain dialog records the service code and reports the filled
            // ResponseSales with no detail object, unlike the direct path below.
            dialogPaymentResult.listener = new DialogPaymentResult.DismissCallback() {
                @Override
                public void onDismissed() {
                    if (BaseThirdPartyQRFragment.this.saleListener != null) {
                        BaseThirdPartyQRFragment.this.lastServiceCode = modelTransactionDetail.servCde;
                        ResponseSales responseSales = new ResponseSales();
                        responseSales.fillFromTransactionDetail(modelTransactionDetail);
                        BaseThirdPartyQRFragment.this.saleListener.onPaymentDone(responseSales, null, null);
                    }
                }
            };
            dialogPaymentResult.show(getChildFragmentManager(), "DialogPaymentResult");
            return;
        }
        if (this.amBiller) {
            return;
        }
        // Reached with acknowledgement off and not a biller; here the detail object itself is
        // passed as the third argument.
        ResponseSales responseSales = new ResponseSales();
        responseSales.fillFromTransactionDetail(modelTransactionDetail);
        this.saleListener.onPaymentDone(responseSales, null, modelTransactionDetail);
    }

    /**
     * Decides what an enquiry result means, and does nothing once detached. An error, including
     * the give-up at the end of the window, is reported with resultCode "99" and the error
     * message. A respCd other than "00" is reported with respCd and orgRespCd; otherwise the
     * status rules below apply.
     */
    public final void processTransactionDetail(JSONObject response, Throwable error, String serviceCode) {
        if (getActivity() == null || isDetached()) {
            this.logger2.error("[{}] getActivity() == null || isDetached() !!!!", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            return;
        }
        if (error != null) {
            this.logger2.error("[{}] Error: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", error.getMessage());
            if (this.saleListener != null) {
                String message = error.getMessage();
                ResponseSales responseSales = new ResponseSales();
                responseSales.resultCode = "99";
                resetView();
                this.saleListener.onResult("", message, responseSales);
                return;
            }
            return;
        }
        try {
            ModelTransactionDetail modelTransactionDetail = new Gson().fromJson(response.toString(), ModelTransactionDetail.class);
            String str2 = modelTransactionDetail.txnStat;
            this.logger2.info("[{}] Process transaction detail result. txnStat: {}, orgRespCde: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", str2, modelTransactionDetail.orgRespCd);
            // HashMap.getOrDefault needs API 24, so below that level the confirmed flag is taken
            // as false.
            boolean booleanValue = Build.VERSION.SDK_INT >= 24 ? Boolean.TRUE.equals(this.paymentConfirmedMap.getOrDefault(this.currentServiceCode, Boolean.FALSE)) : false;
            this.logger2.info("[{}] [{}] IsPaymentConfirmed: {}, authIdResp: {}, txnStat: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", this.currentServiceCode, Boolean.valueOf(booleanValue), modelTransactionDetail.authIDResp, str2);
            if (!modelTransactionDetail.respCd.equals("00")) {
                if (this.saleListener != null) {
                    resetView();
                    this.saleListener.onResult(modelTransactionDetail.respCd, modelTransactionDetail.orgRespCd, null);
                    return;
                } else {
                    this.logger2.error("[{}] mFragmentPaymentSaleThirdAppInterface  is null !!!", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
                    return;
                }
            }
            // Status "UT" is a success when an auth id is present, the MRN matches the download,
            // and no confirmation has been recorded yet. Once a confirmation is recorded, polling
            // stops. Status "DC" means the QR expired and is reported as "51". Anything else is
            // polled again after 3 seconds.
            if (!booleanValue && modelTransactionDetail.authIDResp != null && modelTransactionDetail.mrn.equals(this.mrnByTxnKey.get(this.currentServiceCode)) && "UT".equals(str2)) {
                this.paymentConfirmedMap.put(this.currentServiceCode, Boolean.TRUE);
                handlePaymentResult(modelTransactionDetail);
                return;
            } else if (booleanValue) {
                return;
            } else if ("DC".equals(str2)) {
                if (this.saleListener != null) {
                    ResponseSales responseSales2 = new ResponseSales();
                    responseSales2.respCd = "51";
                    resetView();
                    this.saleListener.onResult(responseSales2.respCd, getString(R.string.qr_is_expired), responseSales2);
                    return;
                }
                this.logger2.error("[{}] mFragmentPaymentSaleThirdAppInterface is NULL !!!!", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
                return;
            } else {
                scheduleQueryTransaction(3, serviceCode);
                return;
            }
        } catch (Exception e) {
            this.logger2.error("[{}] Exception: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", e.getMessage());
            scheduleQueryTransaction(3, serviceCode);
        }
    }

    /**
     * Synchronized so that overlapping callers decide and schedule one at a time. Past the window
     * it ends through processTransactionDetail with a "Give up" error; otherwise
     * QueryTransactionTask runs after the given delay under the key service code + txnID.
     */
    public final synchronized void scheduleQueryTransaction(int i, String str) {
        this.logger2.info("[{}] startQueryTransaction for {}. delayInSeconds: {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", str, Integer.valueOf(i));
        // Enquiry stops ten minutes after the QR code was created
        Date date = new Date(this.startTime.getTime() + 600000L);
        if (new Date().after(date)) {
            this.logger2.info("Give up enquiry for {} after {} attempts", str, Integer.valueOf(this.retryCount));
            processTransactionDetail(null, new Throwable("Give up"), str);
        } else {
            ThreadPoolSchedulerUtil.getInstance().queryAfterDelay(this, str + this.saleRequest.txnID, new QueryTransactionTask(this, str), i, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered on the application context's LocalBroadcastManager for
        // "LOCAL_BROADCAST_DYNAMIC_QR", which paymentBroadcastReceiver consumes; it is
        // unregistered in onStop.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(this.paymentBroadcastReceiver, new IntentFilter("LOCAL_BROADCAST_DYNAMIC_QR"));
    }

    @Override
    public void onDestroy() {
        this.logger2.info("[{}][{}] onDestroy", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", this.saleRequest.txnID);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.retryCount = 0;
    }

    @Override
    public void onStop() {
        this.logger2.info("[{}] on Stop", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
        super.onStop();
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(this.paymentBroadcastReceiver);
    }

    /**
     * Asks the listener to refresh the QR and stops the countdown; returns false without doing
     * anything when there is no listener.
     */
    public final boolean refreshQrCode() {
        if (this.saleListener != null) {
            this.saleListener.onRefresh(true);
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return true;
        }
        return false;
    }
}
