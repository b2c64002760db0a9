/*
 * Decides whether the card terminal must be configured before a payment starts on the DuitNow card
 * fragment, and then either starts the payment or begins configuration. Modes other than 2, 3 and
 * 4 skip configuration entirely. For those three modes a preference flag decides. When the flag is
 * unset, raw resources are chosen by mode and device model and handed to
 * lifecycleListener.loadKeys. An AidInitCallback then receives the fragment and both streams. An
 * unsupported device model ends in an error dialog, and payment is not started.
 */
package com.ixnetor.mobey.fragment;

import android.content.SharedPreferences;
import android.os.Build;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;

import unnamed.AidInitCallback;
import unnamed.DialogDismissListener;
import unnamed.MobeyUtils;

public final class CardAidInitRunnable implements Runnable {
    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;

    public CardAidInitRunnable(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentPaymentSaleThirdAppCardDuitnowPayment fragment = this.fragment;

        // getMode() is read up to three times, and only a value outside 2, 3 and 4 goes straight
        // to payment.
        if (fragment.lifecycleListener.getMode() != 2
                && fragment.lifecycleListener.getMode() != 3
                && fragment.lifecycleListener.getMode() != 4) {
            fragment.startPayment();
            return;
        }

        SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
        // The default of false means a device with no stored flag always takes the configuration
        // path.
        boolean isEdcInitialized = preferences.getBoolean("PREF_IS_EDC_INITIALIZED", false);

        if (!isEdcInitialized) {
            fragment.showMessage(fragment.getString(R.string.configuring_aid));

            InputStream aidStream;
            InputStream capkStream;

            // Mode 2 uses separate AID and CAPK resources, while modes 3 and 4 pick one combined
            // config by Build.MODEL.
            if (fragment.lifecycleListener.getMode() == 2) {
                aidStream = fragment.getResources().openRawResource(R.raw.wpos_aid);
                capkStream = fragment.getResources().openRawResource(R.raw.wpos_capk);
            } else {
                String deviceModel = Build.MODEL;
                // The "P5L" test must come before "P5", because "P5L" contains "P5". With the
                // order swapped, a P5L device would match the second test and get the P5 config.
                if (deviceModel.contains("P5L")) {
                    // Both variables open the same resource as two independent streams, so each
                    // consumer reads its own copy from the start.
                    aidStream = fragment.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                    capkStream = fragment.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                } else if (deviceModel.contains("P5")) {
                    aidStream = fragment.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                    capkStream = fragment.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                } else {
                    // No stream is opened in this branch, and the early return leaves payment
                    // unstarted after the alert is shown.
                    fragment.logger.error("[{}] Invalid terminal",
                            "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                    fragment.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance,
                            fragment.getString(R.string.error_rooted_title),
                            fragment.getString(R.string.error_failed_to_initialize_terminal),
                            fragment.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                    return;
                }
            }

            // Only aidStream goes to loadKeys. The callback gets both streams and continues the
            // flow once loading reports back.
            fragment.lifecycleListener.loadKeys(aidStream).subscribe(new AidInitCallback(fragment, aidStream, capkStream));
        } else {
            // The already-configured path still dismisses the progress display before starting
            // payment, matching the non-card-mode path above.
            fragment.logger.info("[{}] EDC has configured AID and CAPK before",
                    fragment.saleRequest.txnID);
            fragment.dismissProgress();
            fragment.startPayment();
        }
    }
}
