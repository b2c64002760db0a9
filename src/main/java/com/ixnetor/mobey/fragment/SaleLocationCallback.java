/*
 * Handles a location result for a sale. After posting a SaleRefreshTask to the main thread, an
 * error is shown as-is in a warning dialog and processing stops. Otherwise it reads the stored
 * location and parses the amount, tips, cashback and GST texts, then records them in
 * SessionStore.AMOUNTS. It then builds the fragment's payment JSON and routes to the card-reader
 * connect screen or the credit-card screen by reader state. On API 31 and later it stops before
 * routing unless Bluetooth permissions are reported; without a stored location it shows the
 * no-location dialog.
 */
package com.ixnetor.mobey.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.util.Objects;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.PosDevice;
import unnamed.SimpleDismissListener;
import unnamed.SaleRefreshTask;
import unnamed.NoLocationDialogTask;
import unnamed.SessionStore;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class SaleLocationCallback implements GpsLocator.LocationResultListener {
    public final FragmentPaymentSale saleFragment;

    public SaleLocationCallback(FragmentPaymentSale saleFragment) {
        this.saleFragment = saleFragment;
    }

    @Override
    public void onResult(String error) {
        int i = FragmentPaymentSale.NO_FLAG;
        Handler handler = new Handler(Looper.getMainLooper());
        // The refresh task is posted before the result is examined, so it runs for errors and
        // successes alike.
        handler.post(new SaleRefreshTask(saleFragment));
        if (error != null && !"".equalsIgnoreCase(error)) {
            FragmentPaymentSale fragment = saleFragment;
            MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.title_warning), error,
                    fragment.getString(R.string.btn_ok), new SimpleDismissListener(), null, null);
            return;
        }

        // The location comes from the session store under "GPSLOCATION", not from the callback
        // argument.
        saleFragment.gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        Objects.toString(SessionStore.INSTANCE.get("GPSLOCATION"));
        if (saleFragment.gpsLocation != null && !"".equalsIgnoreCase(saleFragment.gpsLocation)) {
            BigDecimal parsedAmount = CurrencyUtil.parseAmount(saleFragment.transactionAmountView.getText().toString().trim(), saleFragment.currencyCode);
            BigDecimal tipsAmount = CurrencyUtil.parseAmount(saleFragment.txtTipsAmount.getText().toString().trim(), saleFragment.currencyCode);
            BigDecimal cashbackAmount = CurrencyUtil.parseAmount(saleFragment.tvCashbackAmount.getText().toString().trim(), saleFragment.currencyCode);
            BigDecimal gstValue = CurrencyUtil.parseAmount(saleFragment.tvGst.getText().toString().trim(), saleFragment.currencyCode);
            String payload = saleFragment.buildPaymentJson();
            // The amount is parsed again and stored in the session under "MENU_PAYMENT" as its
            // string form.
            SessionStore.INSTANCE.put(CurrencyUtil.parseAmount(saleFragment.transactionAmountView.getText().toString().trim(), saleFragment.currencyCode).toString(), "MENU_PAYMENT");
            SessionStore.AmountState amounts = SessionStore.AMOUNTS;
            // The current enabled flag is passed back unchanged; mode 1 and the four parsed
            // amounts replace the rest, GST as a double.
            amounts.set(1, amounts.enabled, parsedAmount, tipsAmount, cashbackAmount, gstValue.doubleValue());
            Boolean hasPermission = saleFragment.hasBluetoothPermissions();
            // The && order unboxes hasPermission only on API 31 and later; returning here keeps
            // the stored amounts but opens no screen.
            if (Build.VERSION.SDK_INT >= 31 && !hasPermission) {
                return;
            }
            // Any reader state other than READY goes through the connect screen first.
            if (!(saleFragment.lifecycleListener.getState() == PosDevice.ConnectionState.READY)) {
                AppEvent connectEvent = new AppEvent("SCREEN_PAYMENT_CONNECT_CARD_READER", payload, null);
                EventBus.getDefault().post(connectEvent);
            } else {
                StringUtils.navigateTo("SCREEN_PAYMENT_CONNECT_CREDIT_CARD", payload, null, EventBus.getDefault());
            }
        } else {
            // The no-location dialog is shown through the activity's UI thread.
            MainActivity.instance.runOnUiThread(new NoLocationDialogTask(saleFragment));
        }
    }
}
