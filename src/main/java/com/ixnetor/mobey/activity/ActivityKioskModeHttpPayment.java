/*
 * Runs one kiosk payment request taken from the launching Intent and hands a JSON result back to
 * the caller. onCreate reads the "pymtType" and "data" extras, deserializes the JSON into a
 * refund, void or sales request, and then either shows the matching payment fragment in the
 * container or opens ActivityPaymentOption when several services are active. Each fragment reports
 * through one of the three listener fields. Those listeners stamp the request's msgVer and
 * transaction ID onto the response and route into returnResult or finishWithError. The request
 * fields and the isAmBillerFlow/isFromVmc flags that onCreate sets are read later by these
 * callbacks, so they depend on onCreate having run first.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.fragment.FragmentPaymentRefundThirdApp;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleCashChequeFundTransfer;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByDuitNowMerchantPresented;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.ixnetor.mobey.fragment.FragmentPaymentVoidThirdApp;
import com.ixnetor.mobey.fragment.PaymentSaleBaseFragment;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentScheme;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestVoid;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseVoid;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CallbackAdapter;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.GenericEvent;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PassThroughIntentContract;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityKioskModeHttpPayment extends AppCompatActivity {

    /**
     * An instance logger; the static finishWithError logs through this field on the activity
     * passed to it.
     */
    public final Logger logger = LoggerFactory.getLogger(ActivityKioskModeHttpPayment.class);
    public static final int DEFAULT_VALUE = 0;

    /**
     * Hosts whichever payment fragment is shown, and is made visible just before each fragment
     * transaction is committed.
     */
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * The root view, rotated to 180 or 0 degrees at the end of onCreate according to the screen
     * orientation mode.
     */
    @BindView(R.id.ActivityKioskModeHttpLayout)
    ConstraintLayout rootLayout;

    /**
     * Registered in onCreate and launched only when the request is ALL_PAYMENT with an
     * active-service count other than one and a positive amount.
     */
    public ActivityResultLauncher<Intent> paymentOptionLauncher;
    /**
     * All of these fragments are created in onCreate whether or not they are shown; the code hands
     * one of them its request and listener as plain fields before committing it.
     */
    public FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented alipayPlusMerchantFragment;
    public FragmentPaymentSaleThirdAppCardDuitnowPayment cardDuitNowFragment;
    public FragmentPaymentSaleThirdAppByDuitNowMerchantPresented duitNowMerchantFragment;
    public FragmentPaymentSaleThirdAppByCard cardPaymentFragment;
    public FragmentPaymentRefundThirdApp refundFragment;
    public FragmentPaymentSaleCashChequeFundTransfer cashChequeFundTransfer;
    public FragmentPaymentVoidThirdApp voidFragment;
    /**
     * The fragment chosen for display; startPaymentPage treats null as an unsupported payment
     * type.
     */
    public DeviceStatusFragment currentFragment;
    /**
     * Only the request that matches pymtType is deserialized and the others stay null.
     * finishWithError uses whichever one is non-null to choose the response type.
     */
    public RequestSales salesRequest;
    public RequestRefund refundRequest;
    public RequestVoid voidRequest;
    /**
     * "REF" or "VOD", in any case, selects refund or void; any other value, including null, takes
     * the sales path.
     */
    public String paymentType;
    /**
     * True only when billerType is "AM" and callerDeviceType is "17" or "18". Together with
     * isFromVmc it forces the card/DuitNow fragment and enables the zero-amount handling in
     * onCreate.
     */
    public boolean isAmBillerFlow;
    public boolean isFromVmc;


    /**
     * Listener given to the void fragment. It reads voidRequest, which onCreate sets on the VOD
     * path before that fragment is committed.
     */
    public final FragmentPaymentVoidThirdApp.VoidResultListener voidCallback = new FragmentPaymentVoidThirdApp.VoidResultListener() {
        @Override
        public void onVoidFailed(String respCode, String orgRespCode, String advMsg) {
            logger.info("[{}] Handle error void", "ActivityKioskModeHttpPa");
            finishWithError(ActivityKioskModeHttpPayment.this, respCode, orgRespCode, advMsg, null);
        }

        @Override
        public void onVoidSucceeded(ResponseVoid responseVoid, String rcptImg, ModelPaymentResult modelPaymentResult) {
            logger.info("[{}] Handle success void", "ActivityKioskModeHttpPa");
            // Sets resultCode to "0" and copies msgVer and txnID from the request, replacing
            // whatever the fragment put there.
            responseVoid.resultCode = "0";
            responseVoid.msgVer = voidRequest.msgVer;
            responseVoid.txnID = voidRequest.txnID;
            logger.info("[{}] Return message to the caller. MRN/TxnId: {}", "ActivityKioskModeHttpPa", responseVoid.txnID);
            returnResult(responseVoid, modelPaymentResult, null, rcptImg, false);
        }
    };

    /**
     * Listener given to the refund fragment. A refund is identified by refundTxnID rather than
     * txnID, both on success and in finishWithError.
     */
    public final FragmentPaymentRefundThirdApp.RefundListener refundCallback = new FragmentPaymentRefundThirdApp.RefundListener() {
        @Override
        public void onRefundApproved(ResponseRefund responseRefund, String rcptImg, ModelPaymentResult modelPaymentResult) {
            responseRefund.resultCode = "0";
            responseRefund.msgVer = refundRequest.msgVer;
            responseRefund.refundTxnID = refundRequest.refundTxnID;
            logger.info("[{}] Handle Success Refund Transaction. MRN: {}", "ActivityKioskModeHttpPa", responseRefund.refundTxnID);
            returnResult(responseRefund, modelPaymentResult, null, rcptImg, false);
        }

        @Override
        public void onRefundError(String respCode, String orgRespCode, String advMsg) {
            finishWithError(ActivityKioskModeHttpPayment.this, respCode, orgRespCode, advMsg, null);
        }
    };

    /**
     * Shared by every sale fragment wired in startPaymentPage. onCreate also calls it directly to
     * report a zero amount.
     */
    public final PaymentSaleBaseFragment.PaymentSaleListener paymentCallback = new PaymentSaleBaseFragment.PaymentSaleListener() {

        @Override
        public void onResult(String resultCode, String advMsg, ResponseSales responseSales) {
            // responseSales may be null, in which case orgRespCd is sent as empty. finishWithError
            // then builds a fresh response of the type matching the parsed request.
            String orgRespCode = responseSales != null ? responseSales.orgRespCd : "";

            finishWithError(ActivityKioskModeHttpPayment.this, resultCode, orgRespCode, advMsg, responseSales);
        }

        @Override
        public void onPaymentDone(ResponseSales responseSales, ModelPaymentResult modelPaymentResult, ModelTransactionDetail modelTransactionDetail) {
            responseSales.resultCode = "0";
            responseSales.msgVer = salesRequest.msgVer;
            responseSales.txnID = salesRequest.txnID;
            logger.info("[{}] Handle Success Transaction. MRN: {}", "ActivityKioskModeHttpPa", responseSales.txnID);
            // Runs after the request fields are copied and rewrites the scheme code the fragment
            // left in the response. For example, "MC" on a CARD_PAYMENT request becomes the
            // MASTERCARD scheme value.
            setPaymentScheme(responseSales);
            returnResult(responseSales, modelPaymentResult, modelTransactionDetail, null, false);
        }

        @Override
        public void onRefresh(boolean isRefresh) {
            // A true flag is reported as a user cancel and false as a payment timeout; both return
            // result code "5".
            handleCancel(isRefresh);
        }

        @Override
        public void onCancel() {
            // Builds a fresh response with code "19" and the change-payment-method message. It is
            // returned with isCancelledByUser set, and both mrn and txnID take the request's
            // txnID.
            ResponseSales responseSales = new ResponseSales();
            setPaymentScheme(responseSales);
            responseSales.resultCode = "19";
            responseSales.msgVer = salesRequest.msgVer;
            responseSales.mrn = responseSales.txnID = salesRequest.txnID;
            responseSales.advMsg = getString(R.string.txn_result_change_payment_method);
            logger.info("===== Change Payment Method =====");
            logger.info("===== txnID = {} =====", responseSales.txnID);
            returnResult(responseSales, null, null, null, true);

        }
    };

    /**
     * Parses the request and starts the matching flow. Binding the views, keeping the screen on
     * and registering the launcher all happen before any fragment is committed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate - Start", "ActivityKioskModeHttpPa");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epf_payment);
        // Must follow setContentView so the @BindView fields resolve; mFlContainer and rootLayout
        // are used further down.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //prevent the screen from sleeping

        // registerForActivityResult has to be called before the activity is started, so it is done
        // here rather than at the point the option page is launched.
        paymentOptionLauncher = registerForActivityResult(
                new PassThroughIntentContract(),
                new CallbackAdapter(this, 1));

        cardPaymentFragment = new FragmentPaymentSaleThirdAppByCard();
        duitNowMerchantFragment = new FragmentPaymentSaleThirdAppByDuitNowMerchantPresented();
        alipayPlusMerchantFragment = new FragmentPaymentSaleThirdAppAlipayPlusMerchantPresented();
        cardDuitNowFragment = new FragmentPaymentSaleThirdAppCardDuitnowPayment();
        refundFragment = new FragmentPaymentRefundThirdApp();
        cashChequeFundTransfer = new FragmentPaymentSaleCashChequeFundTransfer();
        voidFragment = new FragmentPaymentVoidThirdApp();

        // With no extras, nothing is shown and the activity does not finish by itself; only an
        // error is logged.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonData = extras.getString("data");
            paymentType = extras.getString("pymtType");
            // A missing isFromVmc extra counts as false.
            isFromVmc = extras.getBoolean("isFromVmc", false);
            logger.info("[{}] Handle request. PymtType: {}, MESSAGE: {}", "ActivityKioskModeHttpPa", paymentType, jsonData);

            // The literal is the receiver of equalsIgnoreCase, so a null pymtType is safe here and
            // falls through to the sales branch.
            if ("REF".equalsIgnoreCase(paymentType)) {
                refundRequest = new Gson().fromJson(jsonData, RequestRefund.class);
                // The request and listener are set as fields before the transaction, so they are
                // already in place when the fragment starts.
                refundFragment.request = refundRequest;
                refundFragment.listener = refundCallback;
                currentFragment = refundFragment;

                mFlContainer.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // fade_in animates the entering fragment and slide_out_right the exiting one. The
                // fragment is tagged with its class name.
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_right);
                transaction.replace(mFlContainer.getId(), currentFragment, currentFragment.getClass().getName());
                transaction.commit();
            } else if ("VOD".equalsIgnoreCase(paymentType)) {
                voidRequest = new Gson().fromJson(jsonData, RequestVoid.class);
                voidFragment.requestVoid = voidRequest;
                voidFragment.resultListener = voidCallback;
                currentFragment = voidFragment;

                mFlContainer.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_right);
                transaction.replace(mFlContainer.getId(), currentFragment, currentFragment.getClass().getName());
                transaction.commit();
            } else {
                salesRequest = new Gson().fromJson(jsonData, RequestSales.class);
                // pmtType picks the fragment unless the AM biller or VMC flag overrides it in
                // startPaymentPage.
                ThirdAppPaymentType thirdAppPaymentType = ThirdAppPaymentType.fromCode(salesRequest.pmtType);

                // Null fields become "" so the equalsIgnoreCase checks below cannot throw. A missing
                // callerDeviceType defaults to "01", as in ActivityThirdApp, since the payment
                // fragments read it without a null check.
                String billerType = salesRequest.billerType != null ? salesRequest.billerType : "";
                if (salesRequest.callerDeviceType == null) salesRequest.callerDeviceType = "01";
                String callerDeviceType = salesRequest.callerDeviceType;

                // Example: billerType "am" with callerDeviceType "17" sets the flag, while "AM"
                // with the default "01" does not.
                if (billerType.equalsIgnoreCase("AM")) {
                    if (callerDeviceType.equalsIgnoreCase("17") || callerDeviceType.equalsIgnoreCase("18"))
                        isAmBillerFlow = true;
                }
                // amtTxn is parsed with Long.parseLong before conversion, so a null or non-numeric
                // amount throws NumberFormatException here. Below, only whether the result is at
                // most zero matters.
                double totalAmount = CurrencyUtil.fromMinorUnits(Long.parseLong(salesRequest.amtTxn), salesRequest.crcyTxn).doubleValue();

                // AM biller and VMC requests never reach the option page. A zero or negative
                // amount is answered with success for AM billers and with code "49" for VMC.
                if (isAmBillerFlow || isFromVmc) {
                    if (totalAmount <= 0) {
                        if (isAmBillerFlow) {
                            ResponseSales responseSales = new ResponseSales();
                            responseSales.resultCode = "0";
                            responseSales.msgVer = salesRequest.msgVer;
                            responseSales.txnID = salesRequest.txnID;
                            logger.info("[{}] Handle Success Transaction. MRN: {}", "ActivityKioskModeHttpPa", responseSales.txnID);
                            // This shortcut has no payment model, transaction detail or receipt,
                            // so only the bare response is returned.
                            returnResult(responseSales, null, null, null, false);
                        } else {
                            logger.error("[{}] Transaction amount is 0. Please enter sales amount", "ActivityKioskModeHttpPa");
                            if (paymentCallback != null) {
                                ResponseSales salesResponse = new ResponseSales();
                                salesResponse.respCd = "49";
                                // Worked through: onResult passes "49" to finishWithError as
                                // errorCode. That value becomes respCd, and resultCode becomes "4"
                                // if the response has none.
                                paymentCallback.onResult("49", getString(R.string.err_total_amount_as_least_greater_than_zero), salesResponse);
                            }
                        }
                    } else {
                        startPaymentPage(thirdAppPaymentType);
                    }
                } else {
                    if (thirdAppPaymentType == ThirdAppPaymentType.ALL_PAYMENT) {
                        // Requires a MerchantSession stored under "SESSION_OBJECT"; its
                        // active-service list decides whether the option page is needed.
                        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

                        ArrayList<MerchantInfo> activeServices = session.getActiveServices();

                        // With exactly one active service, that service's code picks the fragment
                        // directly and the amount is not checked on this path. Any other count
                        // goes to the amount check.
                        if (activeServices.size() == 1) {
                            MerchantInfo serviceInfo = activeServices.get(0);

                            logger.info("[{}] There is one payment option: {}", "ActivityKioskModeHttpPa", serviceInfo.merServCode);

                            // Converts the service code into a payment type, so the single service
                            // is handled exactly like a request naming that type.
                            startPaymentPage(ThirdAppPaymentType.fromPaymentService(serviceInfo.merServCode));
                        } else {
                            if (totalAmount <= 0) {
                                logger.error("[{}] Transaction amount is 0. Please enter sales amount", "ActivityKioskModeHttpPa");
                                if (paymentCallback != null) {
                                    ResponseSales salesResponse = new ResponseSales();
                                    salesResponse.respCd = "49";
                                    paymentCallback.onResult("49", getString(R.string.err_total_amount_as_least_greater_than_zero), salesResponse);
                                }
                            } else {
                                logger.info("[{}] Open payment option page. There are {} payment options", "ActivityKioskModeHttpPa", activeServices.size());

                                // The option page receives the raw amount string and currency
                                // code. Its result goes to the CallbackAdapter registered in
                                // onCreate.
                                Intent intent = new Intent(this, ActivityPaymentOption.class);
                                intent.putExtra("Amount", salesRequest.amtTxn);
                                intent.putExtra("CrcyCd", salesRequest.crcyTxn);

                                paymentOptionLauncher.launch(intent);
                            }
                        }
                    } else {
                        // A specific pmtType other than ALL_PAYMENT opens its fragment with no
                        // amount check in this activity.
                        startPaymentPage(thirdAppPaymentType);
                    }
                }
            }
        } else {
            logger.error("[{}] No data received", "ActivityKioskModeHttpPa");
        }

        // Detect the orientation mode
        if (MobeyUtils.getScreenOrientationMode() == 1) {
            rootLayout.setRotation(180);
        } else {
            rootLayout.setRotation(0);
        }
        logger.info("[{}] onCreate - End", "ActivityKioskModeHttpPa");
    }

    /**
     * Re-applied on every resume because the system clears SYSTEM_UI_FLAG_HIDE_NAVIGATION after
     * user interaction or when the activity comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Registration here is paired with unregistration in onStop, so GenericEvents arrive only
     * while the activity is started.
     */
    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the chosen fragment saleRequest and paymentCallback, stores it in currentFragment and
     * commits a replace into the container. The AM biller and VMC flags take priority over the
     * payment type, and CASH, CHEQUE and FUND_TRANSFER share one fragment. A type that matches no
     * branch leaves currentFragment as it was.
     */
    public final void startPaymentPage(ThirdAppPaymentType thirdAppPaymentType) {
        if (isAmBillerFlow || isFromVmc) {
            cardDuitNowFragment.saleRequest = salesRequest;
            cardDuitNowFragment.saleListener = paymentCallback;
            currentFragment = cardDuitNowFragment;
        } else if (thirdAppPaymentType == ThirdAppPaymentType.CARD_PAYMENT) {
            cardPaymentFragment.saleRequest = salesRequest;
            cardPaymentFragment.saleListener = paymentCallback;
            currentFragment = cardPaymentFragment;
        } else if (thirdAppPaymentType == ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT) {
            duitNowMerchantFragment.saleRequest = salesRequest;
            duitNowMerchantFragment.saleListener = paymentCallback;
            currentFragment = duitNowMerchantFragment;
        } else if (thirdAppPaymentType == ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT) {
            alipayPlusMerchantFragment.saleRequest = salesRequest;
            alipayPlusMerchantFragment.saleListener = paymentCallback;
            currentFragment = alipayPlusMerchantFragment;
        } else if (thirdAppPaymentType == ThirdAppPaymentType.CASH || thirdAppPaymentType == ThirdAppPaymentType.CHEQUE || thirdAppPaymentType == ThirdAppPaymentType.FUND_TRANSFER) {
            cashChequeFundTransfer.saleRequest = salesRequest;
            cashChequeFundTransfer.saleListener = paymentCallback;
            currentFragment = cashChequeFundTransfer;
        }
        // Null here means no branch matched and no fragment had been chosen before. The activity
        // then ends through finishWithError with null codes and a fixed message.
        if (currentFragment == null) {
            logger.error("[{}] Unsupported payment type: {}", "ActivityKioskModeHttpPa", thirdAppPaymentType);
            finishWithError(this, null, null, "Unsupported payment type", null);
            return;
        }
        // Logged after the null check, so getClass on currentFragment cannot throw here.
        logger.info("[{}] IsFromParking:{}, IsFromVmc: {}, thirdAppPaymentType: {}. Go to payment page: {}",
                "ActivityKioskModeHttpPa", isAmBillerFlow, isFromVmc, thirdAppPaymentType, currentFragment.getClass().getName());

        mFlContainer.setVisibility(View.VISIBLE);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_right);
        transaction.replace(mFlContainer.getId(), currentFragment, currentFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Returns a sales response with result code "5", using the request's txnID as both mrn and
     * txnID. isMobileCancel picks the cancel or timeout message and is also sent as
     * isCancelledByUser. It reads salesRequest, so it serves only the sales path.
     */
    public final void handleCancel(boolean isMobileCancel) {
        ResponseSales responseSales = new ResponseSales();
        setPaymentScheme(responseSales);
        responseSales.resultCode = "5";
        responseSales.msgVer = salesRequest.msgVer;
        responseSales.mrn = responseSales.txnID = salesRequest.txnID;
        if (isMobileCancel) {
            responseSales.advMsg = getString(R.string.txn_result_cancel);
        } else {
            responseSales.advMsg = getString(R.string.txn_result_payment_timeout);
        }
        logger.info("[{}] Cancel transaction id: {}", "ActivityKioskModeHttpPa", responseSales.txnID);
        returnResult(responseSales, null, null, null, isMobileCancel);
    }

    /**
     * Completes or builds an error response and returns it through returnResult; every call here
     * passes this activity. With no response given, the type follows the parsed request: refund,
     * then void, else sales. A null resultCode becomes "4", and respCd and orgRespCd are always
     * overwritten, even with null. Only refund and sales responses receive advMsg, so a void error
     * carries no advice message.
     */
    public static void finishWithError(ActivityKioskModeHttpPayment activityKioskModeHttpPayment, String errorCode, String orgErrorCode, String advMsg, ResponseThirdParty responseThirdParty) {
        ResponseThirdParty concreteResponse = responseThirdParty;

        if (concreteResponse == null) {
            if (activityKioskModeHttpPayment.refundRequest != null) {
                concreteResponse = new ResponseRefund();
                concreteResponse.msgVer = activityKioskModeHttpPayment.refundRequest.msgVer;
                ResponseRefund r = (ResponseRefund) concreteResponse;
                // ResponseThirdParty does not expose refundTxnID, so the cast is needed to set it.
                r.refundTxnID = activityKioskModeHttpPayment.refundRequest.refundTxnID;
            } else if (activityKioskModeHttpPayment.voidRequest != null) {
                concreteResponse = new ResponseVoid();
                concreteResponse.msgVer = activityKioskModeHttpPayment.voidRequest.msgVer;
                concreteResponse.txnID = activityKioskModeHttpPayment.voidRequest.txnID;
            } else {
                concreteResponse = new ResponseSales();
            }
        }

        if (concreteResponse.resultCode == null) {
            concreteResponse.resultCode = "4";
        }

        // On the sales path this replaces the response's msgVer and txnID with the request's
        // values, including on a response the fragment supplied.
        if (activityKioskModeHttpPayment.salesRequest != null) {
            concreteResponse.msgVer = activityKioskModeHttpPayment.salesRequest.msgVer;
            concreteResponse.txnID = activityKioskModeHttpPayment.salesRequest.txnID;
        }

        // Set Error Codes
        concreteResponse.respCd = errorCode;
        concreteResponse.orgRespCd = orgErrorCode;

        // Advice Message
        if (concreteResponse instanceof ResponseRefund) {
            ((ResponseRefund) concreteResponse).advMsg = advMsg;
        } else if (concreteResponse instanceof ResponseSales) {
            ((ResponseSales) concreteResponse).advMsg = advMsg;
        }

        activityKioskModeHttpPayment.logger.info("[{}] Handle Error Transaction. resultCode: {}, respCd: {}, orgRespCd: {}, advMsg: {}",
                "ActivityKioskModeHttpPa", concreteResponse.resultCode, errorCode, orgErrorCode, advMsg);
        activityKioskModeHttpPayment.returnResult(concreteResponse, null, null, null, false);
    }

    /**
     * Delivered on the main thread while the activity is started. The event's content is not
     * inspected; every GenericEvent asks cardDuitNowFragment, the fragment used by the AM biller
     * and VMC flows, to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenericEvent(GenericEvent event) {
        logger.info("[{}] Received GenericEvent. Event type: {}", "ActivityKioskModeHttpPa", "CANCEL_AT_VMC");
        cardDuitNowFragment.requestRefresh();
    }

    /**
     * Serializes the response with Gson into the "Data" extra and adds the payment result or
     * transaction detail, the receipt image if present, and the cancel flag. It then finishes with
     * RESULT_OK. Errors and cancels also use RESULT_OK, so callers tell outcomes apart by
     * resultCode inside Data and by isCancelledByUser.
     */
    public final void returnResult(ResponseThirdParty responseThirdParty, ModelPaymentResult modelPaymentResult, ModelTransactionDetail modelTransactionDetail, String rcptImg, boolean isCancelledByMobile) {
        // Finish this activity and return the transaction message to the caller.
        String jsonData = new Gson().toJson(responseThirdParty);
        logger.info("[{}] return message to the caller: {}", "ActivityKioskModeHttpPa", jsonData);

        Intent intent = new Intent();
        intent.putExtra("Data", jsonData);
        // ModelPaymentResult takes precedence; when both are given, the transaction detail is not
        // sent.
        if (modelPaymentResult != null) {
            intent.putExtra("ModelPaymentResult", new Gson().toJson(modelPaymentResult));
        } else if (modelTransactionDetail != null) {
            intent.putExtra("ModelTransactionDetail", new Gson().toJson(modelTransactionDetail));
        }
        if (rcptImg != null) {
            intent.putExtra("rcptImg", rcptImg);
        }
        // Always present, so a caller can read it without a default for every outcome.
        intent.putExtra("isCancelledByUser", isCancelledByMobile);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sets paymentScheme from the request's pmtType, and for card or all-payment requests from the
     * scheme code the fragment supplied. Alipay, LongPay and DuitNow QR types map straight from
     * pmtType. CARD_PAYMENT maps VI, MC and JC and turns anything else into UNKNOWN. ALL_PAYMENT
     * also maps AP and PN, turns null or blank into UNKNOWN, and leaves other codes as they are,
     * so "XY" stays "XY". Any other type leaves the scheme untouched. This method reads
     * salesRequest.
     */
    public final void setPaymentScheme(ResponseSales responseSales) {
        ThirdAppPaymentType thirdAppPaymentType = ThirdAppPaymentType.fromCode(salesRequest.pmtType);
        if ((ThirdAppPaymentType.ALIPAY_QR_MERCHANT == thirdAppPaymentType) || (ThirdAppPaymentType.ALIPAY_QR_CONSUMER == thirdAppPaymentType)) {
            responseSales.paymentScheme = ThirdAppPaymentScheme.ALIPAY.paymentScheme;
        } else if ((ThirdAppPaymentType.LONGPAY_QR_MERCHANT == thirdAppPaymentType) || (ThirdAppPaymentType.LONGPAY_QR_CONSUMER == thirdAppPaymentType)) {
            responseSales.paymentScheme = ThirdAppPaymentScheme.LONGPAY.paymentScheme;
        } else if ((ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT == thirdAppPaymentType) || (ThirdAppPaymentType.DUIT_NOW_QR_CONSUMER == thirdAppPaymentType)) {
            responseSales.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
        } else if (ThirdAppPaymentType.CARD_PAYMENT == thirdAppPaymentType) {
            if ("VI".equalsIgnoreCase(responseSales.paymentScheme)) {
                responseSales.paymentScheme = ThirdAppPaymentScheme.VISA.paymentScheme;
            } else if ("MC".equalsIgnoreCase(responseSales.paymentScheme)) {
                responseSales.paymentScheme = ThirdAppPaymentScheme.MASTERCARD.paymentScheme;
            } else if ("JC".equalsIgnoreCase(responseSales.paymentScheme)) {
                responseSales.paymentScheme = ThirdAppPaymentScheme.JCB.paymentScheme;
            } else {
                responseSales.paymentScheme = ThirdAppPaymentScheme.UNKNOWN.paymentScheme;
            }
        } else if (ThirdAppPaymentType.ALL_PAYMENT == thirdAppPaymentType) {
            if (responseSales.paymentScheme == null || responseSales.paymentScheme.trim().isEmpty()) {
                responseSales.paymentScheme = ThirdAppPaymentScheme.UNKNOWN.paymentScheme;
            } else {
                if ("VI".equalsIgnoreCase(responseSales.paymentScheme)) {
                    responseSales.paymentScheme = ThirdAppPaymentScheme.VISA.paymentScheme;
                } else if ("MC".equalsIgnoreCase(responseSales.paymentScheme)) {
                    responseSales.paymentScheme = ThirdAppPaymentScheme.MASTERCARD.paymentScheme;
                } else if ("JC".equalsIgnoreCase(responseSales.paymentScheme)) {
                    responseSales.paymentScheme = ThirdAppPaymentScheme.JCB.paymentScheme;
                } else if ("AP".equalsIgnoreCase(responseSales.paymentScheme)) {
                    responseSales.paymentScheme = ThirdAppPaymentScheme.ALIPAYPLUS.paymentScheme;
                } else if ("PN".equalsIgnoreCase(responseSales.paymentScheme)) {
                    responseSales.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
                }
            }
        }
    }
}
