/*
 * Routes activity results and async callbacks to one of several hosting screens, chosen by kind
 * and reached by casting host. On the mini-menu path, an OK result becomes a sale request carrying
 * an IS2 e-invoice, with line items, totals and a signature, and is sent to the HTTP payment
 * screen. On the IS2 kiosk path, the payment screen's result is parsed into paymentInfo and
 * published over MQTT. It is then judged a success or failure and leads to a receipt, an invoice
 * enquiry or an error dialog, an optional voice confirmation and possibly a barrier-opening task.
 * The callback path handles either a refund reply for the kiosk screen or a product-sale update
 * reply that retries on error.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.activity.ActivityRheApiMode;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseVoid;
import com.ixnetor.mobey.util.ThreadPoolSchedulerUtil;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class ResultHandler implements BiConsumerCallback, ActivityResultCallback<ActivityResult>, MiniMenuCategoryAdapter.OnCategorySelectedListener {
    /**
     * Chooses the path. onActivityResult uses the IS2 kiosk code for 2 and the mini-menu code
     * otherwise; accept uses the refund code for 1 and the API-mode code otherwise.
     */
    public final int kind;
    /**
     * Cast to the screen class that the kind's path expects, so pairing a kind with the wrong host
     * fails with ClassCastException.
     */
    public final Object host;

    public ResultHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Case 2 only breaks out of the switch, so control reaches the IS2 kiosk code after it.
        // Every other kind runs the mini-menu code, which returns on every route before that
        // point.
        switch (this.kind) {
            case 2:
                break;
            default:
                ActivityMiniMenuModeNormal activityMiniMenuModeNormal = (ActivityMiniMenuModeNormal) this.host;
                Logger logger = ActivityMiniMenuModeNormal.logger;
                logger.info("[{}] Activity result. resultCode: {}", "ActivityMiniMenuModeNormal", result.getResultCode());
                Intent intent = result.getData();
                if (intent == null) {
                    logger.error("[{}] data is null", "ActivityMiniMenuModeNormal");
                    return;
                }
                String paymentMethod = intent.getStringExtra("PaymentMethod");
                String amount = intent.getStringExtra("Amount");
                String customerName = intent.getStringExtra("CusName");
                String customerId = intent.getStringExtra("CusId");
                String cashierName = intent.getStringExtra("CashierName");
                String defaultFlag = "N";
                // Any code other than -1 (RESULT_OK) ends here without building a request; 0 is
                // RESULT_CANCELED.
                if (result.getResultCode() == 0) {
                    intent.getBooleanExtra("isCancelledByUser", true);
                    return;
                } else if (result.getResultCode() != -1) {
                    return;
                } else {
                    // RESULT_OK: build the sale request for the chosen payment method
                    logger.info("[{}] Handle payment option result: {}", "ActivityMiniMenuModeNormal", paymentMethod);
                    // A fresh RequestSales replaces any earlier one on the activity. It gets the
                    // amount string as received, the stored currency and fixed flags: send
                    // e-receipt on, the other opt-ins off, type "STX".
                    activityMiniMenuModeNormal.saleRequest = new RequestSales();
                    activityMiniMenuModeNormal.saleRequest.amtTxn = amount;
                    activityMiniMenuModeNormal.saleRequest.crcyTxn = EncryptedPreferences.getCurrencyCode();
                    // The transaction ID is "VM", then the stored "tid" value after AES decryption
                    // with the stored key, then a date-time stamp.
                    activityMiniMenuModeNormal.saleRequest.txnID = "VM" + CryptoUtils.decryptAes(EncryptedPreferences.prefs.getString("tid", ""), EncryptedPreferences.getAesKey()) + MobeyUtils.getDateTimeStamp();
                    activityMiniMenuModeNormal.saleRequest.optInEReceipt = "N";
                    activityMiniMenuModeNormal.saleRequest.optInSendEReceipt = "Y";
                    activityMiniMenuModeNormal.saleRequest.optInPrintReceipt = "N";
                    activityMiniMenuModeNormal.saleRequest.optInPmtAckmnt = "N";
                    activityMiniMenuModeNormal.saleRequest.txnType = "STX";
                    // Each matched type copies its code to pmtType and its paymentService to
                    // receiptTag. A code that matches none of the six, including a null type,
                    // leaves both unset, and the request is still built and sent.
                    ThirdAppPaymentType paymentType = ThirdAppPaymentType.fromCode(paymentMethod);
                    if (paymentType == ThirdAppPaymentType.CARD_PAYMENT) {
                        logger.info("[{}] User selected payment method: {} - pay by CARD", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    } else if (paymentType == ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT) {
                        logger.info("[{}] User selected payment method: {} - pay by DuitNow QR MPM", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    } else if (paymentType == ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT) {
                        logger.info("[{}] User selected payment method: {} - pay by A+ QR MPM", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    } else if (paymentType == ThirdAppPaymentType.CASH) {
                        logger.info("[{}] User selected payment method: {} - pay by Cash", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    } else if (paymentType == ThirdAppPaymentType.CHEQUE) {
                        logger.info("[{}] User selected payment method: {} - pay by Cheque", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    } else if (paymentType == ThirdAppPaymentType.FUND_TRANSFER) {
                        logger.info("[{}] User selected payment method: {} - pay by Fund Transfer", "ActivityMiniMenuModeNormal", paymentMethod);
                        activityMiniMenuModeNormal.saleRequest.pmtType = paymentType.code;
                        activityMiniMenuModeNormal.receiptTag = paymentType.paymentService;
                    }
                    // Marked as an invoice payment only for e-invoice subscribers; otherwise it is
                    // "N".
                    activityMiniMenuModeNormal.saleRequest.isInvoicePmt = EncryptedPreferences.isEInvSubscriber() ? "Y" : defaultFlag;
                    RequestThirdParty thirdPartyRequest = activityMiniMenuModeNormal.saleRequest;
                    String merchantCode = EncryptedPreferences.getSellerId();
                    ArrayList<InstallmentItem> items = new ArrayList<>();
                    Integer zero = 0;
                    int itemsTotal = 0;
                    int taxTotal = 0;
                    // Builds one invoice item per selected menu item. Money values are ints, and
                    // rates are percentages; each percentage amount is truncated toward zero by
                    // its int cast.
                    for (MiniMenuItem miniMenuItem : activityMiniMenuModeNormal.selectedItems) {
                        InstallmentItem installmentItem = new InstallmentItem();
                        installmentItem.idItem = "008";
                        String description = miniMenuItem.getName();
                        // The remark is appended after a comma only when it is non-null, not blank
                        // after trimming, and the item allows user remarks ("Y", any case).
                        boolean hasRemark = miniMenuItem.getRemarks() != null && "Y".equalsIgnoreCase(miniMenuItem.getAllowUserRemark()) && !miniMenuItem.getRemarks().trim().isEmpty();
                        if (hasRemark) {
                            description = MiscUtils.concatStrings(description, ",", miniMenuItem.getRemarks().trim());
                        }
                        installmentItem.itemName = description;
                        int unitPrice = miniMenuItem.getUnitPrice();
                        int quantity = miniMenuItem.getQuantity();
                        installmentItem.unitPrice = unitPrice;
                        installmentItem.qty = String.valueOf(quantity);
                        // Example: a unit price of 250 and quantity 4 give 1000. A 10% discount
                        // gives disAmt 100 and a 5% fee gives feeAmt 50, so totalExcludingTax is
                        // 1000 - 100 + 50 = 950.
                        int lineAmount = unitPrice * quantity;
                        float discountRate = (float) miniMenuItem.getDiscountRate();
                        float chargeRate = (float) miniMenuItem.getFeeRate();
                        String taxType = miniMenuItem.getTaxType();
                        // A quantity of zero or less takes the else branch. Every amount is zero
                        // and the item is marked "06", so it adds nothing to either total.
                        if (quantity > 0) {
                            installmentItem.netAmount = lineAmount;
                            installmentItem.disRate = discountRate;
                            installmentItem.disAmt = (int) ((((float) lineAmount) * discountRate) / 100.0f);
                            installmentItem.feeRate = chargeRate;
                            installmentItem.feeAmt = (int) ((((float) lineAmount) * chargeRate) / 100.0f);
                            installmentItem.totalExcludingTax = (lineAmount - installmentItem.disAmt) + installmentItem.feeAmt;
                            installmentItem.specialItem = taxType;
                            // Tax type "06" means the item is not taxed
                            if (!"06".equalsIgnoreCase(taxType)) {
                                installmentItem.taxRate = (float) miniMenuItem.getTaxRate();
                                // Continuing the example, a 6% rate gives (6 × 950) / 100 = 57 and
                                // locItemAmt 1007. A tax that truncates to 0, such as 6% of 10,
                                // reclassifies the item as "06" and leaves taxAmount unset.
                                int taxAmount = (int) ((installmentItem.taxRate * ((float) installmentItem.totalExcludingTax.intValue())) / 100.0f);
                                if (taxAmount > 0) {
                                    installmentItem.taxAmount = taxAmount;
                                    installmentItem.locItemAmt = installmentItem.totalExcludingTax + installmentItem.taxAmount.intValue();
                                    taxTotal += installmentItem.taxAmount.intValue();
                                } else {
                                    installmentItem.specialItem = "06";
                                    installmentItem.locItemAmt = installmentItem.totalExcludingTax;
                                }
                            } else {
                                installmentItem.locItemAmt = installmentItem.totalExcludingTax;
                            }
                            // itemsTotal sums the per-item amounts after discount and fee but
                            // before tax; taxTotal sums only the item taxes above zero.
                            itemsTotal += installmentItem.totalExcludingTax.intValue();
                        } else {
                            installmentItem.netAmount = zero;
                            installmentItem.disRate = discountRate;
                            installmentItem.disAmt = zero;
                            installmentItem.feeRate = chargeRate;
                            installmentItem.feeAmt = zero;
                            installmentItem.totalExcludingTax = zero;
                            installmentItem.specialItem = "06";
                            installmentItem.locItemAmt = zero;
                        }
                        items.add(installmentItem);
                    }
                    InvoiceRequest invoiceRequest = new InvoiceRequest();
                    invoiceRequest.invoiceCurrency = EncryptedPreferences.getCurrencyCode();
                    invoiceRequest.invoiceDate = MobeyUtils.getDateStamp();
                    invoiceRequest.invoiceTime = MobeyUtils.getTimeStamp();
                    // The invoice number is a date-time stamp, and the MAC below is built from it.
                    // The PIN code comes from MobeyUtils.generateOtp.
                    invoiceRequest.invoiceNo = MobeyUtils.getDateTimeStamp();
                    invoiceRequest.pinCode = MobeyUtils.generateOtp();
                    invoiceRequest.items = items;
                    invoiceRequest.totalNet = itemsTotal;
                    // totalDiscount, totalFeeCharge, prePaymentAmount and roundAmount are never
                    // set in this method, so these totals use whatever values InvoiceRequest gives
                    // them.
                    invoiceRequest.totalExclTax = (itemsTotal - invoiceRequest.totalDiscount) + invoiceRequest.totalFeeCharge;
                    invoiceRequest.totalTax = taxTotal;
                    invoiceRequest.totalInclTax = invoiceRequest.totalExclTax + taxTotal;
                    invoiceRequest.totalPayable = (invoiceRequest.totalInclTax - invoiceRequest.prePaymentAmount) + invoiceRequest.roundAmount;
                    // Integer.parseInt throws NumberFormatException if the stored currency code is
                    // not numeric.
                    invoiceRequest.taxCurrency = Integer.parseInt(EncryptedPreferences.getCurrencyCode());
                    byte[] signature;
                    try {
                        // The MAC input comes from EInvoiceHelper.sha256Hex over the seller id and
                        // invoice number, and is signed with the activity as context. Any failure
                        // is rethrown unchecked and ends this callback.
                        String macCode = EInvoiceHelper.sha256Hex(merchantCode, invoiceRequest.invoiceNo);
                        logger.info("[{}] macCode: {}", "ActivityMiniMenuModeNormal", macCode);
                        signature = EInvoiceHelper.sign(activityMiniMenuModeNormal, macCode);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    try {
                        // Base64.NO_WRAP keeps line breaks out of the value.
                        // URL-encoding then escapes the '+', '/' and '=' characters that Base64
                        // can produce.
                        invoiceRequest.eSignature = URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "utf-8");
                        logger.info("[{}] Invoice.eSignature: {}", "ActivityMiniMenuModeNormal", invoiceRequest.eSignature);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                    // The IS2 wrapper, with request type "KP" and caller device type "01", carries
                    // the invoice. It is attached to the sale request, which then copies that same
                    // caller device type.
                    IS2Request is2Request = new IS2Request();
                    is2Request.requestType = "KP";
                    is2Request.callerDeviceType = "01";
                    is2Request.timestamp = MobeyUtils.getDateTimeStamp();
                    is2Request.sellerId = merchantCode;
                    is2Request.version = "1.0";
                    is2Request.invoice = invoiceRequest;
                    thirdPartyRequest.requestIS2 = is2Request;
                    activityMiniMenuModeNormal.saleRequest.callerDeviceType = activityMiniMenuModeNormal.saleRequest.requestIS2.callerDeviceType;
                    activityMiniMenuModeNormal.saleRequest.chName = customerName;
                    activityMiniMenuModeNormal.saleRequest.customerId = customerId;
                    activityMiniMenuModeNormal.saleRequest.cashierNm = cashierName;
                    logger.info("[{}] Open Payment Screen", "ActivityMiniMenuModeNormal");
                    Intent paymentIntent = new Intent(activityMiniMenuModeNormal, ActivityKioskModeHttpPayment.class);
                    // The whole sale request, IS2 block included, is sent to the payment screen as
                    // one Gson JSON string under "data", launched through updateLauncher.
                    paymentIntent.putExtra("data", new Gson().toJson(activityMiniMenuModeNormal.saleRequest));
                    activityMiniMenuModeNormal.updateLauncher.launch(paymentIntent);
                    return;
                }
        }
        // IS2 kiosk path: it fills paymentInfo from the payment screen's result. The result code
        // is only logged and does not pick a branch.
        ActivityKioskModeIS2Http activityKioskModeIS2Http = (ActivityKioskModeIS2Http) this.host;
        Logger logger = ActivityKioskModeIS2Http.LOG;
        logger.info("[{}] resultCode: {}", "ActivityKioskModeIS2Http", result.getResultCode());
        Gson gson = new Gson();
        Intent data = result.getData();
        if (data != null) {
            // The "Data" extra holds the response JSON. The other two extras are optional JSON
            // models, parsed only when present.
            String responseData = data.getStringExtra("Data");
            String paymentResultJson = data.getStringExtra("ModelPaymentResult");
            String transactionDetailJson = data.getStringExtra("ModelTransactionDetail");
            activityKioskModeIS2Http.pendingPayload = data.getStringExtra("rcptImg");
            // isInvoiceMode takes the "isCancelledByUser" extra, false when absent. When it is
            // true, the whole dialog block below is skipped.
            activityKioskModeIS2Http.isInvoiceMode = data.getBooleanExtra("isCancelledByUser", false);
            activityKioskModeIS2Http.isActive = false;
            if (responseData != null) {
                logger.info("[{}] Received response: {}", "ActivityKioskModeIS2Http", responseData);
                // The reply type follows deviceInfo's transaction type: "REF" parses a refund,
                // "VOD" a void, and anything else a sale. Refunds and voids take the payment type
                // from deviceInfo; a sale takes it from requestSales.
                if ("REF".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType())) {
                    activityKioskModeIS2Http.refundResponse = gson.fromJson(responseData, ResponseRefund.class);
                    activityKioskModeIS2Http.paymentInfo = PaymentResponse.fromRefund(activityKioskModeIS2Http.refundResponse);
                    activityKioskModeIS2Http.paymentInfo.setPmtType(activityKioskModeIS2Http.deviceInfo.getPaymentType());
                } else if ("VOD".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType())) {
                    activityKioskModeIS2Http.paymentInfo = PaymentResponse.fromVoid(gson.fromJson(responseData, ResponseVoid.class));
                    activityKioskModeIS2Http.paymentInfo.setPmtType(activityKioskModeIS2Http.deviceInfo.getPaymentType());
                } else {
                    activityKioskModeIS2Http.responseSales = gson.fromJson(responseData, ResponseSales.class);
                    activityKioskModeIS2Http.paymentInfo = PaymentResponse.fromSales(activityKioskModeIS2Http.responseSales);
                    activityKioskModeIS2Http.paymentInfo.setPmtType(activityKioskModeIS2Http.requestSales.pmtType);
                }
            } else {
                logger.error("[{}] Response is null", "ActivityKioskModeIS2Http");
                // A missing response becomes a PaymentResponse with default response and status
                // codes, and its response message repeats the status message.
                activityKioskModeIS2Http.paymentInfo = new PaymentResponse();
                activityKioskModeIS2Http.paymentInfo.setDefaultResponseCode();
                activityKioskModeIS2Http.paymentInfo.setDefaultStatusCode();
                PaymentResponse paymentResponse = activityKioskModeIS2Http.paymentInfo;
                paymentResponse.setRespMessage(paymentResponse.getStatusMessage());
            }
            if (paymentResultJson != null) {
                activityKioskModeIS2Http.paymentResult = gson.fromJson(paymentResultJson, ModelPaymentResult.class);
            }
            if (transactionDetailJson != null) {
                activityKioskModeIS2Http.transactionDetail = gson.fromJson(transactionDetailJson, ModelTransactionDetail.class);
            }
        } else {
            // Builds the same default response as a null "Data" extra. isActive is cleared here as
            // well, because the earlier clear was skipped.
            logger.error("[{}] Data is null", "ActivityKioskModeIS2Http");
            activityKioskModeIS2Http.paymentInfo = new PaymentResponse();
            activityKioskModeIS2Http.paymentInfo.setDefaultResponseCode();
            activityKioskModeIS2Http.paymentInfo.setDefaultStatusCode();
            PaymentResponse paymentResponse = activityKioskModeIS2Http.paymentInfo;
            paymentResponse.setRespMessage(paymentResponse.getStatusMessage());
            activityKioskModeIS2Http.isActive = false;
        }
        PaymentResponse paymentResponse3 = activityKioskModeIS2Http.paymentInfo;
        // Publish the payment response back to the caller
        try {
            Gson gson2 = new Gson();
            // The topic is cmd/mqpos/payment/<deviceSn>/response/<txnId> for sales, or uses the
            // original transaction id for refunds and voids. A publish failure is only logged, and
            // result handling continues.
            String topic = "cmd/mqpos/payment/" + activityKioskModeIS2Http.deviceSn + "/response/" + activityKioskModeIS2Http.deviceInfo.getTxnId();
            if ("REF".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType()) || "VOD".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType())) {
                topic = "cmd/mqpos/payment/" + activityKioskModeIS2Http.deviceSn + "/response/" + activityKioskModeIS2Http.deviceInfo.getOriginalTxnId();
            }
            activityKioskModeIS2Http.mqttClient.publish(topic, gson2.toJson(paymentResponse3));
            logger.info("[{}] Send Response successfully", "ActivityKioskModeIS2Http");
        } catch (Exception e) {
            logger.error("[{}] Exception: {}", "ActivityKioskModeIS2Http", MobeyUtils.stackTraceToString(e));
        }
        // Success normally needs status "00000" and response code "00", any case. An "AM" biller
        // from caller device type "17" or "18" with a zero amount needs only status "00000". A
        // null code counts as failure.
        boolean isSuccess = true;
        // Long.parseLong throws on a non-numeric amount. The amount is converted from minor units
        // of deviceInfo's currency, and the result is used only for the zero checks below.
        double amountValue = CurrencyUtil.fromMinorUnits(Long.parseLong(activityKioskModeIS2Http.deviceInfo.getAmount()), activityKioskModeIS2Http.deviceInfo.getCurrency()).doubleValue();
        RequestSales requestSales2 = activityKioskModeIS2Http.requestSales;
        if (requestSales2 != null && "AM".equalsIgnoreCase(requestSales2.billerType) && (("17".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType) || "18".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType)) && amountValue == 0.0d)) {
            if (activityKioskModeIS2Http.paymentInfo.getStatusCode() == null || !activityKioskModeIS2Http.paymentInfo.getStatusCode().equalsIgnoreCase("00000")) {
                isSuccess = false;
            }
        } else if (activityKioskModeIS2Http.paymentInfo.getStatusCode() == null || !activityKioskModeIS2Http.paymentInfo.getStatusCode().equalsIgnoreCase("00000") || activityKioskModeIS2Http.paymentInfo.getRespCode() == null || !activityKioskModeIS2Http.paymentInfo.getRespCode().equalsIgnoreCase("00")) {
            isSuccess = false;
        }
        // isRunningInBackground holds the success flag from here on, and the voice and barrier
        // steps below read it.
        activityKioskModeIS2Http.isRunningInBackground = isSuccess;
        // Dialogs and follow-ups run only for a non-zero amount while isInvoiceMode is false, and
        // the progress dialog is shown first.
        if (amountValue != 0.0d && !activityKioskModeIS2Http.isInvoiceMode) {
            logger.info("[{}] Show payment acknowledgement dialog", "ActivityKioskModeIS2Http");
            activityKioskModeIS2Http.showProgressDialog(activityKioskModeIS2Http.getString(R.string.msg_processing));
            RequestSales requestSales3 = activityKioskModeIS2Http.requestSales;
            // For "AM" billers from caller device type "17" or "18", a successful invoice payment
            // by an e-invoice subscriber starts an invoice enquiry by MRN. Any other outcome here,
            // failure included, goes to showPaymentResult rather than the error dialog.
            if (requestSales3 != null && "AM".equalsIgnoreCase(requestSales3.billerType) && ("17".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType) || "18".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType))) {
                if ("Y".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.isInvoicePmt) && EncryptedPreferences.isEInvSubscriber() && isSuccess) {
                    String mrn = activityKioskModeIS2Http.requestSales.mrn;
                    logger.info("[{}] Start Enquiry with MRN: {}", "ActivityKioskModeIS2Http", mrn);
                    activityKioskModeIS2Http.enquireInvoice(mrn);
                } else {
                    activityKioskModeIS2Http.showPaymentResult();
                }
            } else if (isSuccess && ("PN".equalsIgnoreCase(activityKioskModeIS2Http.paymentInfo.getPaymentScheme()) || "AP".equalsIgnoreCase(activityKioskModeIS2Http.paymentInfo.getPaymentScheme()))) {
                MerchantSession apiSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                // Without a cached session, no summary request is made and the result is shown
                // without the details.
                if (apiSession != null) {
                    ResponseSales responseSales = activityKioskModeIS2Http.responseSales;
                    apiSession.getTransactionDetailsByStan(responseSales.mrn, responseSales.txnDTTime, responseSales.stan).addCallback(new SummaryDataCallback(activityKioskModeIS2Http));
                } else {
                    activityKioskModeIS2Http.showPaymentResult();
                }
            } else if (isSuccess) {
                // Receipt options passed to the dialog: print and send e-receipt on, payment
                // acknowledgement off.
                Bundle bundle = new Bundle();
                bundle.putString("optInPrintReceipt", "Y");
                bundle.putString("optInSendEReceipt", "Y");
                bundle.putString("OptInPmtAckmnt", "N");
                DialogShowReceipt dialogShowReceipt = new DialogShowReceipt();
                activityKioskModeIS2Http.receiptDialog = dialogShowReceipt;
                dialogShowReceipt.setArguments(bundle);
                // A sale's payment result is attached only when that model arrived. Refunds and
                // voids attach it regardless, then set the transaction type and receipt image, and
                // for refunds also the amount and auth id.
                if ("STX".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType()) && activityKioskModeIS2Http.paymentResult != null) {
                    activityKioskModeIS2Http.receiptDialog.setPaymentResult(activityKioskModeIS2Http.paymentResult, "PS");
                } else if ("REF".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType())) {
                    activityKioskModeIS2Http.receiptDialog.setPaymentResult(activityKioskModeIS2Http.paymentResult, "");
                    DialogShowReceipt dialogShowReceipt2 = activityKioskModeIS2Http.receiptDialog;
                    ResponseRefund responseRefund = activityKioskModeIS2Http.refundResponse;
                    RequestRefund requestRefund = activityKioskModeIS2Http.refundRequest;
                    String receiptImage = activityKioskModeIS2Http.pendingPayload;
                    // The refund amount text is the refund currency, added through
                    // PaymentCodeNames.appendEscaped with a space, followed by the refund amount
                    // converted from minor units and formatted for that currency.
                    StringBuilder builder = new StringBuilder();
                    PaymentCodeNames.appendEscaped(requestRefund.crcyTxn, builder, " ");
                    String amountText = builder.append(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(requestRefund.refundAmt).longValue(), requestRefund.crcyTxn), requestRefund.crcyTxn)).toString();
                    QRTransaction qrTransaction = dialogShowReceipt2.transaction;
                    qrTransaction.setAmtTxn(amountText);
                    qrTransaction.setAuthIDResp(responseRefund.authIdResp);
                    dialogShowReceipt2.receiptImage = receiptImage;
                    qrTransaction.setTrxnType("REF");
                } else if ("VOD".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getTxnType())) {
                    activityKioskModeIS2Http.receiptDialog.setPaymentResult(activityKioskModeIS2Http.paymentResult, "PS");
                    DialogShowReceipt dialogShowReceipt3 = activityKioskModeIS2Http.receiptDialog;
                    dialogShowReceipt3.receiptImage = activityKioskModeIS2Http.pendingPayload;
                    dialogShowReceipt3.transaction.setTrxnType("VOD");
                }
                // printReceipt follows deviceInfo's receipt flag ("Y", any case), and
                // ReceiptDismissListener receives the dialog's dismissal.
                activityKioskModeIS2Http.receiptDialog.printReceipt = "Y".equalsIgnoreCase(activityKioskModeIS2Http.deviceInfo.getReceiptFlag());
                activityKioskModeIS2Http.receiptDialog.dismissListener = new ReceiptDismissListener(activityKioskModeIS2Http);
                activityKioskModeIS2Http.receiptDialog.show(activityKioskModeIS2Http.getSupportFragmentManager(), "DialogPaymentReceived");
                activityKioskModeIS2Http.dismissProgressDialog();
            } else {
                // The failure dialog carries the response and status messages, a numeric result
                // code, the error detail and the raw response code.
                DialogPaymentResult dialogPaymentResult = new DialogPaymentResult();
                activityKioskModeIS2Http.paymentResultDialog = dialogPaymentResult;
                dialogPaymentResult.respMessage = activityKioskModeIS2Http.paymentInfo.getRespMessage();
                activityKioskModeIS2Http.paymentResultDialog.statusMessage = activityKioskModeIS2Http.paymentInfo.getStatusMessage();
                // The error code comes from the response code when it is all digits. Otherwise
                // (blank, or a code with letters such as "N7") it comes from the status code after
                // its first three characters, so "KA004" gives 4. If both are blank, it is 5. The
                // status parse throws if that text is not numeric, and a status of three
                // characters or fewer also throws.
                if (activityKioskModeIS2Http.paymentInfo.getRespCode() == null || !activityKioskModeIS2Http.paymentInfo.getRespCode().matches("\\d+")) {
                    if (activityKioskModeIS2Http.paymentInfo.getStatusCode() == null || activityKioskModeIS2Http.paymentInfo.getStatusCode().trim().isEmpty()) {
                        activityKioskModeIS2Http.paymentResultDialog.resultCode = 5;
                    } else {
                        activityKioskModeIS2Http.paymentResultDialog.resultCode = Integer.parseInt(activityKioskModeIS2Http.paymentInfo.getStatusCode().substring(3));
                    }
                } else {
                    activityKioskModeIS2Http.paymentResultDialog.resultCode = Integer.parseInt(activityKioskModeIS2Http.paymentInfo.getRespCode());
                }
                activityKioskModeIS2Http.paymentResultDialog.errorDetail = activityKioskModeIS2Http.paymentInfo.getErrorDetail();
                activityKioskModeIS2Http.paymentResultDialog.responseCode = activityKioskModeIS2Http.paymentInfo.getRespCode();
                DialogPaymentResult dialogPaymentResult2 = activityKioskModeIS2Http.paymentResultDialog;
                dialogPaymentResult2.showActions = !activityKioskModeIS2Http.isInvoiceMode;
                dialogPaymentResult2.listener = new Is2PaymentErrorDismissListener(activityKioskModeIS2Http);
                dialogPaymentResult2.show(activityKioskModeIS2Http.getSupportFragmentManager(), "DialogPaymentError");
                activityKioskModeIS2Http.dismissProgressDialog();
            }
        }
        // Voice confirmation runs only for a successful, non-zero "STX" transaction. AP and PN
        // schemes need the VOICE_ENABLED and DYNAMIC settings; every other scheme needs
        // VOICE_ENABLED and CARD.
        if (activityKioskModeIS2Http.isRunningInBackground && amountValue != 0.0d) {
            String txnType = activityKioskModeIS2Http.deviceInfo.getTxnType();
            String txnAmount = activityKioskModeIS2Http.deviceInfo.getAmount();
            String currency = activityKioskModeIS2Http.deviceInfo.getCurrency();
            String alphaCode = CurrencyUtil.getAlphaCode(currency);
            if ("STX".equalsIgnoreCase(txnType)) {
                if (!"AP".equalsIgnoreCase(activityKioskModeIS2Http.responseSales.paymentScheme) && !"PN".equalsIgnoreCase(activityKioskModeIS2Http.responseSales.paymentScheme)) {
                    if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("CARD")) {
                        String formattedAmount = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.parseLong(txnAmount), currency), currency);
                        // The amount is formatted for its currency, spelled out with the
                        // currency's alpha code, and inserted into the voice confirmation string.
                        String spokenAmount = MobeyUtils.spellOutAmount(activityKioskModeIS2Http.getResources(), formattedAmount, alphaCode);
                        String sentence = String.format(activityKioskModeIS2Http.getString(R.string.voice_confirmation_msg), spokenAmount);
                        ActivityKioskMode.logger.info("[{}] Payment schema: {}, Speak sentence: {}", "ActivityKioskMode", activityKioskModeIS2Http.responseSales.paymentScheme, sentence);
                        VoiceEngine.getInstance().speak(sentence);
                    }
                } else if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED") && MobeyUtils.isVoicePaymentType("DYNAMIC")) {
                    String formattedAmount = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.parseLong(txnAmount), currency), currency);
                    String spokenAmount = MobeyUtils.spellOutAmount(activityKioskModeIS2Http.getResources(), formattedAmount, alphaCode);
                    String sentence = String.format(activityKioskModeIS2Http.getString(R.string.voice_confirmation_msg), spokenAmount);
                    ActivityKioskMode.logger.info("[{}] Payment schema: {}, Speak sentence: {}", "ActivityKioskMode", activityKioskModeIS2Http.responseSales.paymentScheme, sentence);
                    VoiceEngine.getInstance().speak(sentence);
                }
            }
        }
        RequestSales requestSales4 = activityKioskModeIS2Http.requestSales;
        // The barrier step is for "AM" billers from caller device type "17" or "18", and runs even
        // when the dialogs were skipped. In USB mode, a new thread runs OpenBarrierTask only on
        // success with isNetworkConnected true. Without that connection an error is logged; a
        // failed payment returns with no log.
        if (requestSales4 != null && "AM".equalsIgnoreCase(requestSales4.billerType) && ("17".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType) || "18".equalsIgnoreCase(activityKioskModeIS2Http.requestSales.callerDeviceType))) {
            if (activityKioskModeIS2Http.isUsbMode) {
                if (!activityKioskModeIS2Http.isRunningInBackground || !activityKioskModeIS2Http.isNetworkConnected) {
                    if (!activityKioskModeIS2Http.isNetworkConnected) {
                        logger.error("[{}] USB is not connected", "ActivityKioskModeIS2Http");
                        return;
                    }
                    return;
                }
                new Thread(new OpenBarrierTask(activityKioskModeIS2Http)).start();
                return;
            }
            logger.info("[{}] No need send open barrier signal", "ActivityKioskModeIS2Http");
        }
    }

    @Override
    public void accept(Object value, Object throwable) {
        switch (this.kind) {
            case 1:
                // Refund path: it clears isCancelling, then updates the progress dialog. An error
                // gives alert type 1 with the failed title; alert type 2 with an empty title needs
                // both respCd and orgRespCd to be "00". Any other reply leaves the dialog as it
                // is.
                ActivityKioskMode activityKioskMode = (ActivityKioskMode) this.host;
                JSONObject refundResponse = (JSONObject) value;
                Throwable refundError = (Throwable) throwable;
                activityKioskMode.isCancelling = false;
                Logger kioskLogger = ActivityKioskMode.LOG;
                kioskLogger.info("[{}] Received Refund response", "ActivityKioskMode");
                kioskLogger.info("[{}] Response data: {}", "ActivityKioskMode", refundResponse);
                if (refundError != null) {
                    kioskLogger.info("[{}] throwable: {}", "ActivityKioskMode", refundError.getMessage());
                    activityKioskMode.progressDialog.changeAlertType(1);
                    activityKioskMode.progressDialog.setTitle(R.string.txn_result_failed);
                } else {
                    // The reply goes through its JSON text into ModelPaymentResult with Gson.
                    // value is dereferenced here, so this branch expects a reply whenever there is
                    // no error.
                    ModelPaymentResult modelPaymentResult = new Gson().fromJson(refundResponse.toString(), ModelPaymentResult.class);
                    if (modelPaymentResult != null) {
                        String respCd = modelPaymentResult.respCd;
                        if (respCd != null && respCd.equalsIgnoreCase("00")) {
                            String orgRespCd = modelPaymentResult.orgRespCd;
                            if (orgRespCd != null && orgRespCd.equalsIgnoreCase("00")) {
                                activityKioskMode.progressDialog.changeAlertType(2);
                                activityKioskMode.progressDialog.setTitle("");
                            }
                        }
                    }
                }
                // Whatever the outcome, KioskDismissTask runs 2 seconds later on a Handler bound
                // to the calling thread's Looper, which must exist.
                new Handler().postDelayed(new KioskDismissTask(activityKioskMode), 2000L);
                return;
            default:
                // API-mode path for the product-sale update reply. An error schedules a retry, a
                // reply's RespCd is only logged, and an error is logged when neither is present.
                ActivityRheApiMode activityRheApiMode = (ActivityRheApiMode) this.host;
                JSONObject response = (JSONObject) value;
                Throwable error = (Throwable) throwable;
                Logger logger = ActivityRheApiMode.LOG;
                // Each error schedules another attempt after 1 second on the shared scheduler, and
                // nothing here limits how many retries happen.
                if (error != null) {
                    logger.error("[{}] ERROR when send update product sale. Retry after 1s. Error: {}", "ActivityRheApiMode", error.getMessage());
                    // The retry runs ApiModeTimerTask on the shared scheduler's executor, and this
                    // call returns at once instead of waiting for it.
                    ThreadPoolSchedulerUtil.getInstance().executor.schedule(new ApiModeTimerTask(activityRheApiMode), 1000L, TimeUnit.MILLISECONDS);
                    return;
                } else if (response != null) {
                    try {
                        // JSONObject.get throws when RespCd is absent, and the String cast fails
                        // for a non-string value; both are caught and only logged.
                        logger.info("[{}] received response. Response code: {}", "ActivityRheApiMode", (String) response.get("RespCd"));
                    } catch (Exception e) {
                        logger.error("[{}] Exception: {}", "ActivityRheApiMode", e.getMessage());
                    }
                } else {
                    logger.error("[{}] throwable and jsonObject are null. please check !!!", "ActivityRheApiMode");
                }
                return;
        }
    }
}
