/*
 * Handles the result of a location request for a pre-authorization payment. It first posts a
 * PreAuthorizationRunnable to the main thread. On error it then shows a try-again warning;
 * otherwise, unless defaultFlag is set, it reads the stored location and routes by the preferred
 * pre-payment method. For "PS" it builds a JSON amount payload from the fragment's text fields,
 * records the amounts in SessionStore.AMOUNTS and opens either the card-reader connect screen or
 * the credit-card screen. For "AQ" it launches the QR flow, and with no stored location it shows
 * the no-location dialog.
 */
package com.ixnetor.mobey.fragment;

import android.os.Handler;
import android.os.Looper;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DialogDismissListener;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.PosDevice;
import unnamed.NoLocationDialogTask;
import unnamed.PreAuthorizationRunnable;
import unnamed.SessionStore;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class PreAuthLocationCallback implements GpsLocator.LocationResultListener {
    public final FragmentPaymentPreAuthorization preAuthFragment;

    public PreAuthLocationCallback(FragmentPaymentPreAuthorization fragmentPaymentPreAuthorization) {
        this.preAuthFragment = fragmentPaymentPreAuthorization;
    }

    @Override
    public void onResult(String error) {
        // The main-looper handler makes the runnable run on the UI thread even when this callback
        // arrives elsewhere, and it is posted before any branch is chosen.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PreAuthorizationRunnable(preAuthFragment));
        // The error text is not shown; the dialog uses the generic try-again string.
        if (error != null && !"".equalsIgnoreCase(error)) {
            FragmentPaymentPreAuthorization fragment = preAuthFragment;
            MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning), fragment.getString(R.string.try_again),
                    fragment.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
        } else {
            // The location is read back from the session store under "GPSLOCATION", not taken from
            // the callback argument.
            preAuthFragment.gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
            // When defaultFlag is true nothing further happens beyond the runnable posted above.
            if (!preAuthFragment.defaultFlag) {
                if (preAuthFragment.gpsLocation != null && !"".equalsIgnoreCase(preAuthFragment.gpsLocation)) {
                    // The preference defaults to "PS", so an unset preference takes the card path;
                    // a value other than PS or AQ leads to no action.
                    String paymentModel = MobeyUtils.getDefaultPreferences().getString("FREF_PRE_PAYMENT_METHOD", "PS");
                    if (paymentModel.equalsIgnoreCase("PS")) {
                        String textToDisplay = preAuthFragment.tvTransAmount.getText().toString().trim();
                        // parsedAmount must be non-null, since its toString is used for the
                        // payload.
                        BigDecimal parsedAmount = CurrencyUtil.parseAmount(textToDisplay, preAuthFragment.currencyCode);
                        // Only the amount, description and total come from the screen; tips,
                        // cashback and GST are fixed at "0.00" in the payload.
                        HashMap map = new HashMap();
                        map.put("JSON_KEY_AMOUNT", parsedAmount.toString());
                        map.put("JSON_KEY_TIPS", "0.00");
                        map.put("JSON_KEY_CASHBACK", "0.00");
                        map.put("JSON_KEY_GST", "0.00");
                        map.put("JSON_KEY_DESCRIPTION", preAuthFragment.txtDescription.getText().toString().trim());
                        String totalText = preAuthFragment.tvTotalAmount.getText().toString().trim();
                        map.put("JSON_KEY_TOTAL_AMOUNT", CurrencyUtil.parseAmount(totalText, preAuthFragment.currencyCode).toString());
                        // textToDisplay is reused to hold the JSON payload handed to the next
                        // screen.
                        textToDisplay = new GsonBuilder().create().toJson(map);
                        SessionStore.AmountState amounts = SessionStore.AMOUNTS;
                        BigDecimal bigZero = BigDecimal.ZERO;
                        // Amounts are recorded with mode 2, enabled false, zero tips and cashback,
                        // and 0.0 GST, matching the fixed payload values.
                        amounts.set(2, false, parsedAmount, bigZero, bigZero, 0.0d);
                        boolean isReady = false;
                        // Only a READY reader skips the connect step.
                        if (preAuthFragment.lifecycleListener.getState() == PosDevice.ConnectionState.READY) {
                            isReady = true;
                        }
                        if (!isReady) {
                            // The payload travels with the event so the connect screen can
                            // continue the payment.
                            AppEvent contactEvent = new AppEvent("SCREEN_PAYMENT_CONNECT_CARD_READER", textToDisplay, null);
                            EventBus.getDefault().post(contactEvent);
                        } else {
                            StringUtils.navigateTo("SCREEN_PAYMENT_CONNECT_CREDIT_CARD", textToDisplay, null, EventBus.getDefault());
                        }
                    } else if (paymentModel.equalsIgnoreCase("AQ")) {
                        MobeyUtils.getDefaultPreferences().getString("PREF_PAYMENT_SUB_METHOD", "AQ_S");
                        preAuthFragment.launchAlipayQr();
                    }
                } else {
                    // The no-location dialog is shown through the activity's UI thread.
                    MainActivity.instance.runOnUiThread(new NoLocationDialogTask(preAuthFragment));
                }
            }
        }
    }
}
