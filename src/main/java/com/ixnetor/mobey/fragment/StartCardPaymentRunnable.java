/*
 * Starts a card sale on FragmentPaymentSaleThirdAppByCard. It reads the amount and currency from
 * saleRequest and sets the reader volume from an orientation mode and a stored flag. On a P5
 * device with the brand-change flag set, it triggers brand-specific reconfiguration. It then
 * passes the card brand to setPassword and calls startPayment with the fragment's timeout. A false
 * return from startPayment dismisses progress, reports problem "002" and sends respCd "49" with a
 * disconnection message to saleListener.
 */
package com.ixnetor.mobey.fragment;

import android.content.SharedPreferences;
import android.os.Build;

import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;
import java.math.BigDecimal;

import unnamed.CurrencyUtil;
import unnamed.MaestroInitCallback;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.VisaMasterInitCallback;

public final class StartCardPaymentRunnable implements Runnable {
    public final FragmentPaymentSaleThirdAppByCard paymentFragment;

    public StartCardPaymentRunnable(FragmentPaymentSaleThirdAppByCard fragment) {
        this.paymentFragment = fragment;
    }

    @Override
    public final void run() {
        FragmentPaymentSaleThirdAppByCard fragment = this.paymentFragment;
        fragment.logger.info("[{}] Start pay by card", fragment.saleRequest.txnID);

        RequestThirdParty request = fragment.saleRequest;
        String currencyCode = request.crcyTxn;
        // amtTxn must parse as a long. A non-numeric value throws NumberFormatException before any
        // volume, brand or payment step runs.
        BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(request.amtTxn), currencyCode);
        // This flow always sends a zero cashback.
        BigDecimal cashbackAmount = BigDecimal.ZERO;

        SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
        String screenOrientation = preferences.getString("ScreenOrientatiopn", "NORMAL");
        String vmcAllowed = preferences.getString("screen_vmc_mode", "N");

        // The volume is 180 only when the orientation mode is 1 and the stored flag equals "Y" in
        // any letter case. Otherwise it is 0, including when the flag is missing and defaults to
        // "N".
        if (MobeyUtils.getScreenOrientationMode() == 1
                && vmcAllowed.equalsIgnoreCase("Y")) {
            this.paymentFragment.lifecycleListener.setVolume(180);
        } else {
            this.paymentFragment.lifecycleListener.setVolume(0);
        }

        String currentBrand = SessionStore.INSTANCE.getCardBrand();
        boolean brandChanged = MobeyUtils.getDefaultPreferences().getBoolean("isCardBrandChange", false);

        // Build.MODEL must equal "P5" exactly, ignoring case, so a "P5L" device never takes this
        // branch.
        if (brandChanged && Build.MODEL.equalsIgnoreCase("P5")) {
            if (currentBrand.equalsIgnoreCase("VSMC")) {
                // Execution moves on to setPassword and startPayment as soon as subscribe returns,
                // and nothing here waits for these callbacks.
                this.paymentFragment.lifecycleListener.getVersion()
                        .subscribe(new VisaMasterInitCallback(this.paymentFragment));
            } else if (currentBrand.equalsIgnoreCase("MD")) {
                // The "MD" brand resends the P5 combined config file, and MaestroInitCallback
                // handles the outcome.
                InputStream aidStream = this.paymentFragment.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                this.paymentFragment.lifecycleListener.sendFile(aidStream)
                        .subscribe(new MaestroInitCallback(this.paymentFragment));
            } else {
                this.paymentFragment.logger.info("{} Follow Terminal AID config",
                        "FragmentPaymentSaleThirdAppByCard");
            }
        }

        // The brand string is passed even when no reconfiguration branch ran.
        this.paymentFragment.lifecycleListener.setPassword(currentBrand);
        boolean doTradeResult = this.paymentFragment.lifecycleListener.startPayment(amount, cashbackAmount,
                currencyCode, this.paymentFragment.getActivity(), this.paymentFragment.timeoutSeconds);

        if (!doTradeResult) {
            this.paymentFragment.logger.error("[{}] Failed to perform doTrade()", fragment.saleRequest.txnID);
            this.paymentFragment.dismissProgress();
            // The problem is reported with the fragment's connectionMode before the listener is
            // told.
            this.paymentFragment.reportProblem("002", this.paymentFragment.connectionMode);

            FragmentPaymentSaleThirdAppByCard fragmentSelf = this.paymentFragment;
            // With no listener, the failure is only logged, reported and the progress dismissed.
            if (fragmentSelf.saleListener != null) {
                ResponseSales errorResponse = new ResponseSales();
                errorResponse.respCd = "49";
                fragmentSelf.saleListener.onResult(errorResponse.respCd,
                        fragmentSelf.getString(R.string.device_is_disconnected), errorResponse);
            }
        }
    }
}
