/*
 * Screen that confirms the void of a third-app transaction and turns the server's reply into a
 * success or failure callback. requestVoid must be set before onCreateView, which shows its
 * transaction id, amount and currency along with the merchant id and the current time. The
 * location flow asks GpsLocator for permission or a fix; onActivityResult request codes 1 to 3
 * restart it. The void reply reaches handleVoidResponse through PaymentCallback, which passes
 * either the JSON or the error. handleVoidResponse then calls onVoidSucceeded or onVoidFailed on
 * resultListener, which onDestroy clears.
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

import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.request.RequestVoid;
import com.ixnetor.mobey.model.thirdapp.response.ResponseVoid;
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
import unnamed.LocationRetryRunnable;
import unnamed.MobeyUtils;
import unnamed.RefreshViewRunnable;
import unnamed.SessionStore;
import unnamed.SingleCallback;

public class FragmentPaymentVoidThirdApp extends DeviceStatusFragment {

    public static final Logger logger = LoggerFactory.getLogger(FragmentPaymentVoidThirdApp.class);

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
     * Must be non-null before the view is created: onCreateView reads txnID, crcyTxn and amtTxn
     * from it.
     */
    public RequestVoid requestVoid;

    /**
     * A single instance adapts the network callback to handleVoidResponse for this fragment.
     */
    public final PaymentCallback paymentCallback = new PaymentCallback();

    /**
     * Receives the void outcome; it is nulled in onDestroy, so callbacks arriving later are
     * dropped by the null checks.
     */
    public VoidResultListener resultListener;

    public View rootView;

    public interface VoidResultListener {
        /**
         * Called only when both RespCd and OrgRespCd are "00"; it gets the parsed result model and
         * the RcptImg string from the reply.
         */
        void onVoidSucceeded(ResponseVoid rspVoid, String rcptImg, ModelPaymentResult modelResult);

        /**
         * Gets the two response codes and a message; for a connection error these are "49" and an
         * empty orgRespCd.
         */
        void onVoidFailed(String respCd, String orgRespCd, String apmsg);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_void_third_app, container, false);

        ButterKnife.bind(this, rootView);
        tvTxnId.setText("Transaction Id: " + requestVoid.txnID);

        // touches MobeyUtils so its static state is initialised
        Logger utilsLogger = MobeyUtils.LOG;
        // Shows the time the screen was opened, e.g. 05/03/2024 14:07:09, not the time of the
        // original transaction.
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("dd/MM/yyyy HH:mm:ss");
        tvDateTime.setText(format.format(new Date()));

        // A missing currency is set to "458" before the amount and currency code are formatted
        // from it.
        if (requestVoid.crcyTxn == null) {
            logger.info("[{}] mRequestVoid.crcyTxn is null. set to default 458", FragmentPaymentVoidThirdApp.class.getSimpleName());
            requestVoid.crcyTxn = "458";
        }

        String merchantId = SessionStore.INSTANCE.merchantId;
        tv_merchant_name.setText(merchantId);

        // amtTxn is parsed as a whole number in minor units, so a null or non-numeric value makes
        // Long.parseLong throw NumberFormatException here.
        tvTransAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(requestVoid.amtTxn), requestVoid.crcyTxn));
        tvTransCurrency.setText(CurrencyUtil.getAlphaCode(requestVoid.crcyTxn));
        // Stores fixed zero coordinates under GPSLOCATION before the posted refresh runs.
        SessionStore.INSTANCE.put("0.0000000,0.0000000", "GPSLOCATION");
        // Posted to the root view so the refresh runs after this method has returned the view.
        rootView.post(new RefreshViewRunnable(this));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        resultListener = null;
        super.onDestroy();
    }

    public final void requestLocation() {
        // With no usable location it only asks for permission; the result comes back through
        // onActivityResult, which calls this method again.
        if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
            GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
        } else {
            showMessage(getString(R.string.getting_location));

            GpsLocator.getInstance(getContext()).requestLocation(new GpsLocator.LocationResultListener() {
                @Override
                public final void onResult(String location) {
                    // A retry task is posted on every result, whether the location string is empty
                    // or not.
                    rootView.post(new LocationRetryRunnable(FragmentPaymentVoidThirdApp.this));
                    // A non-empty location string is sent to onVoidFailed with code "60" and the
                    // location as the message; an empty one posts a view refresh instead.
                    if (!TextUtils.isEmpty(location)) {
                        if (resultListener != null) {
                            resultListener.onVoidFailed("60", "", location);
                        }
                    } else {
                        rootView.post(new RefreshViewRunnable(FragmentPaymentVoidThirdApp.this));
                    }
                }
            }, false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
            // Request codes 1, 2 and 3 all restart the location flow.
            case 2:
            case 3:
                requestLocation();
                break;
        }
    }

    /**
     * Exactly one of response and throwable is non-null, as PaymentCallback passes them. The
     * progress display is dismissed first on every path.
     */
    public static void handleVoidResponse(FragmentPaymentVoidThirdApp fragment, JSONObject response, Throwable throwable) {
        fragment.dismissProgress();

        final String TAG = FragmentPaymentVoidThirdApp.class.getSimpleName();

        if (throwable != null) {
            String statusCode = "49";
            String errorDetail = "";

            if (fragment.resultListener != null) {
                String message = MobeyUtils.getConnectionErrorMessage(throwable.getMessage());
                fragment.resultListener.onVoidFailed(statusCode, errorDetail, message);
            }

        } else {
            // optString returns "" for a missing key, so an absent code counts as a failure, and
            // the equals calls below cannot hit null.
            String respCd = response.optString("RespCd");
            String orgRespCd = response.optString("OrgRespCd");
            boolean ok = "00".equals(respCd);
            if (ok && "00".equals(orgRespCd)) {
                if (fragment.resultListener != null) {
                    // On success Gson maps the whole reply onto ModelPaymentResult, while
                    // ResponseVoid carries only the two codes.
                    ModelPaymentResult paymentResult = new Gson().fromJson(response.toString(), ModelPaymentResult.class);
                    String receiptImage = response.optString("RcptImg");
                    ResponseVoid resp = new ResponseVoid();
                    resp.respCd = respCd;
                    resp.orgRespCd = orgRespCd;
                    fragment.resultListener.onVoidSucceeded(resp, receiptImage, paymentResult);

                } else {
                    logger.error("[{}] mFragmentPaymentVoidThirdAppInterface is null. Check !!!", TAG);
                }
            } else {
                String message = "";
                // The string lookups below need the fragment to be attached. A detached fragment
                // returns here without calling the listener.
                if (!fragment.isAdded()) {
                    logger.error("[{}] Fragment is not attached. Void result dropped", TAG);
                    return;
                }
                // The message is chosen in this order: fixed strings for RespCd "16" and "38",
                // then the server's AppMsg, then a lookup by code. For example, RespCd "05" with
                // OrgRespCd "00" and no AppMsg takes its text from getResponseCodeMessage for
                // "05".
                if (respCd.equals("16")) {
                    message = fragment.getString(R.string.cant_void_outside_my);
                } else if (respCd.equals("38")) {
                    message = fragment.getString(R.string.transaction_pin_wrong);
                } else if (response.has("AppMsg")) {
                    try {
                        message = response.getString("AppMsg");
                    } catch (JSONException e1) {
                        // If AppMsg cannot be read, the message stays empty.
                        logger.error("[{}] Failed to get AdvMsg", TAG);
                    }
                } else {
                    // When the original code is "00", RespCd selects the message; otherwise
                    // OrgRespCd is looked up in the response code map.
                    if (orgRespCd.equals("00")) {
                        message = MobeyUtils.getResponseCodeMessage(fragment.getContext(), respCd);
                    } else {
                        fragment.getContext();
                        message = (String) MobeyUtils.getResponseCodeMap().get(orgRespCd);
                    }
                }

                if (fragment.resultListener != null) {
                    fragment.resultListener.onVoidFailed(respCd, orgRespCd, message);
                }

            }
        }
    }

    /**
     * onSuccess casts the response to JSONObject, so any other type fails with ClassCastException
     * before handleVoidResponse runs.
     */
    class PaymentCallback implements SingleCallback {
        @Override
        public final void onSuccess(Object response) {
            JSONObject responseJson = (JSONObject) response;
            handleVoidResponse(FragmentPaymentVoidThirdApp.this, responseJson, null);
        }

        @Override
        public final void onError(Throwable t) {
            handleVoidResponse(FragmentPaymentVoidThirdApp.this, null, t);
        }
    }

}
