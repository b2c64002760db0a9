/*
 * Shows a refund's transaction id, the current time, the merchant and the amount, then posts a
 * refund request task onto the root view. The outcome comes back through the shared callback,
 * whose success and error branches both lead into handleRefundResult. That method dismisses
 * progress, maps the response codes to a message and reports to the RefundListener, in some
 * approved cases only after a result dialog. The caller must set request, and usually listener,
 * before the view is created; onDestroy clears listener, and each report checks it for null. When
 * an activity returns with request code 1, 2 or 3, requestLocation runs again.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogRefundResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.request.RequestRefund;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.RefundRequestTask;
import unnamed.RefundRunnable;
import unnamed.SessionStore;
import unnamed.SingleCallback;

public class FragmentPaymentRefundThirdApp extends DeviceStatusFragment {

    public static final Logger logger = LoggerFactory.getLogger(FragmentPaymentRefundThirdApp.class);

    @BindView(R.id.tv_trans_id)
    TextView tvTxnId;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;

    @BindView(R.id.tvCurrency)
    TextView tvTransCurrency;

    @BindView(R.id.tvAmount)
    TextView tvTransAmount;

    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;

    /**
     * Must be non-null before onCreateView, which reads refundTxnID, crcyTxn and refundAmt from
     * it; refundAmt has to parse as a long.
     */
    public RequestRefund request;
    /**
     * Cleared in onDestroy, so a result that arrives after destruction is dropped rather than
     * reported.
     */
    public RefundListener listener;
    /**
     * Kept as a field because the location result handler posts follow-up runnables onto it after
     * onCreateView has returned.
     */
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_refund_third_app, container, false);
        ButterKnife.bind(this, rootView);

        tvTxnId.setText(request.refundTxnID);
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
        // The time shown is when the view is built, not a time taken from the request or the
        // response.
        tvDateTime.setText(dateFormat.format(new Date()));

        // A null currency is replaced in the request object itself, so every later read of crcyTxn
        // sees the same default.
        if (request.crcyTxn == null) {
            logger.info("[{}] mRequestRefund.crcyTxn is null. set to default 458", "FragmentPaymentRefundThirdApp");
            request.crcyTxn = "458";
        }

        // merchant details
        SessionStore session = SessionStore.INSTANCE;
        // The merchant id from the session is what fills the merchant-name label.
        String merchantName = session.merchantId;
        tv_merchant_name.setText(merchantName);

        // transaction details
        tvTransAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(request.refundAmt), request.crcyTxn));
        tvTransCurrency.setText(CurrencyUtil.getAlphaCode(request.crcyTxn));

        // store a fixed GPS location
        session.put("3.1714695,101.6962916", "GPSLOCATION");
        // Posting defers the request until the view is attached, after this method has returned
        // the root.
        rootView.post(new RefundRequestTask(this));

        return rootView;
    }

    /**
     * Both outcomes go to the same static handler. Success casts the result to JSONObject, so the
     * task must deliver that type.
     */
    public final SingleCallback callback = new SingleCallback() {

        @Override
        public final void onSuccess(final Object result) {
            handleRefundResult(FragmentPaymentRefundThirdApp.this, (JSONObject) result, null);
        }

        @Override
        public final void onError(final Throwable t) {
            handleRefundResult(FragmentPaymentRefundThirdApp.this, null, t);
        }

    };

    /**
     * Without a ready location it only asks for permission; the answer comes back through
     * onActivityResult, which calls this method again. With a ready location it shows a progress
     * message and requests a fix. The result handler always posts RefundRunnable first. It then
     * reports a non-empty result string as an error with code "60", and takes an empty one as the
     * signal to post a new request task.
     */
    public final void requestLocation(){
        if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
            GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
        } else {
            showMessage(getString(R.string.getting_location));
            GpsLocator.getInstance(getContext()).requestLocation(
                    new GpsLocator.LocationResultListener() {
                        @Override
                        public final void onResult(String result) {
                            rootView.post(new RefundRunnable(FragmentPaymentRefundThirdApp.this));
                            if (!TextUtils.isEmpty(result)) {
                                if (listener != null) {
                                    listener.onRefundError("60", "", result);
                                }
                            } else {
                                rootView.post(new RefundRequestTask(FragmentPaymentRefundThirdApp.this));
                            }

                        }
                    },
                    false);
        }
    }

    public interface RefundListener {

        abstract void onRefundApproved(final ResponseRefund response, final String imageData, ModelPaymentResult object);

        abstract void onRefundError(final String respCd, final String origRespCd, final String errMsg);

    }

    /**
     * Exactly one of object and t is expected to be non-null. t wins when it is set, and a null
     * object with a null t throws on the first optString.
     */
    public static void handleRefundResult(final FragmentPaymentRefundThirdApp fragment, JSONObject object, Throwable t) {
        // Progress is dismissed first on every path, even when there is no listener to report to.
        fragment.dismissProgress();

        String respCd;
        String origRespCd;
        String errMsg = "";
        String htr;
        String refundTxnId;
        String authIdResp;
        String rcptImg;

        if (t != null) {
            if (fragment.listener != null) {
                // A transport failure is reported with code "49" and an empty original code, with
                // a message built from the exception text.
                errMsg = MobeyUtils.getConnectionErrorMessage(t.getMessage());
                fragment.listener.onRefundError("49", "", errMsg);
            }
        } else {
            // optString yields "" for missing keys, so a response without RespCd falls through to
            // the error branch instead of throwing.
            respCd = object.optString("RespCd");
            origRespCd = object.optString("OrgRespCd");
            htr = object.optString("HTR");
            refundTxnId = fragment.request.refundTxnID;
            authIdResp = object.optString("AuthIDResp");
            rcptImg = object.optString("RcptImg");

            if ("00".equals(respCd)) {

                // The whole response is also mapped to ModelPaymentResult, so the listener gets
                // every field, not only the four copied into ResponseRefund.
                ModelPaymentResult modelPaymentResult = new Gson().fromJson(object.toString(), ModelPaymentResult.class);
                // A null or "Y" (any case) opt-in shows the result dialog first; any other value
                // reports approval at once. A null listener skips the report, as on the error paths.
                if (fragment.listener == null) {
                    return;
                }
                if(fragment.request.optInPmtAckmnt == null || "Y".equalsIgnoreCase(fragment.request.optInPmtAckmnt)){
                    DialogRefundResult dialogRefundResult = new DialogRefundResult();
                    dialogRefundResult.dismissListener = new DialogRefundResult.RefundResultListener() {
                        @Override
                        public void onRefund() {
                            ResponseRefund response = new ResponseRefund();
                            response.respCd = respCd;
                            response.orgRespCd = origRespCd;
                            response.htr = htr;
                            response.authIdResp = authIdResp;
                            if (fragment.listener != null) {
                                fragment.listener.onRefundApproved(response, rcptImg, modelPaymentResult);
                            }
                        }
                    };
                    dialogRefundResult.htrValue = htr;
                    dialogRefundResult.transactionId = refundTxnId;
                    dialogRefundResult.resultCode = 0;
                    dialogRefundResult.acqResponseCode = origRespCd;
                    dialogRefundResult.responseCode = respCd;
                    dialogRefundResult.show(fragment.getChildFragmentManager(), "DialogPaymentSuccess");
                } else {
                    ResponseRefund response = new ResponseRefund();
                    response.respCd = respCd;
                    response.orgRespCd = origRespCd;
                    response.htr = htr;
                    response.authIdResp = authIdResp;
                    fragment.listener.onRefundApproved(response, rcptImg, modelPaymentResult);
                }

                return;
            }

            // report the error message to the listener
            if (!respCd.equals("00")) {
                // Message priority: codes "16" and "38" get fixed local strings; otherwise AppMsg,
                // then AdvMsg from the response. Failing both, an original code of "00" means the
                // message is looked up for respCd, and any other original code is looked up in the
                // response code map. For example, RespCd "05" with OrgRespCd "51" and no message
                // fields uses the map entry for "51".
                if (respCd.equals("16")) {
                    errMsg =  fragment.getString(R.string.cant_refund_outside_my);
                } else if (respCd.equals("38")) {
                    errMsg = fragment.getString(R.string.transaction_pin_wrong);
                } else {
                    if (object.has("AppMsg")) {
                        try {
                            errMsg = object.getString("AppMsg");
                        } catch (JSONException e) {
                            logger.error("[{}] advMsg error: [{}]",
                                    "FragmentPaymentRefundThirdApp",
                                    MobeyUtils.stackTraceToString(e));
                        }
                    } else if (object.has("AdvMsg")) {
                        try {
                            errMsg = object.getString("AdvMsg");
                        } catch (JSONException e) {
                            logger.error("[{}] advMsg error: [{}]",
                                    "FragmentPaymentRefundThirdApp",
                                    MobeyUtils.stackTraceToString(e));
                        }
                    } else {
                        if (origRespCd.equals("00")) {
                            errMsg = MobeyUtils.getResponseCodeMessage(fragment.getContext(), respCd);
                        }
                        else {
                            fragment.getContext();
                            errMsg = (String) MobeyUtils.getResponseCodeMap().get( origRespCd );
                        }
                    }
                }

                if (fragment.listener != null) {
                    fragment.listener.onRefundError(respCd, origRespCd, errMsg);
                }

            }
        }
    }

    @Override
    public final void onDestroy() {
        // Clearing the listener before super stops a pending callback or an open result dialog
        // from reporting to a host that is going away.
        listener = null;
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes rerun requestLocation; any other code is passed to super
        // and otherwise ignored.
        if (requestCode == 1
                || requestCode == 2
                || requestCode == 3) {
            requestLocation();
        }
    }
}
