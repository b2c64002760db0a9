/*
 * Readies the terminal's card keys before a sale on the all-payment screen, then starts the
 * payment. In modes 2, 3 and 4, if the PREF_IS_EDC_INITIALIZED preference is not yet true, it
 * picks AID and CAPK resources for the terminal and passes them to loadKeys. From that point
 * AllPaymentAidLoadCallback carries on, and this task returns without starting the payment. If
 * keys were configured before, or in any other mode, it goes straight to startPayment.
 */
package com.ixnetor.mobey.fragment;

import android.os.Build;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;

import unnamed.AllPaymentAidLoadCallback;
import unnamed.DialogDismissListener;
import unnamed.MobeyUtils;
import unnamed.PaymentConfigRunnable;

public final class AllPaymentEdcInitTask implements Runnable {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;

    public AllPaymentEdcInitTask(FragmentPaymentSaleThirdAppAllPayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Modes other than 2, 3 and 4 skip key setup and the progress dismissal, and fall through
        // to startPayment.
        if (fragment.lifecycleListener.getMode() == 2 || fragment.lifecycleListener.getMode() == 3 || fragment.lifecycleListener.getMode() == 4){
            boolean initialized = MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false);
            InputStream aidFile;
            InputStream capkFile;
            if (!initialized) {
                // The configuring notice is posted to the UI thread only while the fragment is
                // attached, because getActivity() is null otherwise.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new PaymentConfigRunnable(fragment));
                }
                // Mode 2 has separate AID and CAPK resources. The P5 models open two independent
                // streams on one combined config resource.
                if (fragment.lifecycleListener.getMode() == 2) {
                    aidFile = fragment.getResources().openRawResource(R.raw.wpos_aid);
                    capkFile = fragment.getResources().openRawResource(R.raw.wpos_capk);
                } else if (Build.MODEL.contains("P5L")) {
                    aidFile = fragment.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                    capkFile = fragment.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                } else if (Build.MODEL.contains("P5")) {
                    aidFile = fragment.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                    capkFile = fragment.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                } else {
                    // An unrecognised model gets an error dialog, and no payment is started.
                    fragment.logger.error("[{}] Invalid terminal", "FragmentPaymentSaleThirdAppAllPayment");
                    fragment.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance, fragment.getString(R.string.error_rooted_title), fragment.getString(R.string.error_failed_to_initialize_terminal), fragment.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                    return;
                }
                // Only the AID stream goes to loadKeys. The callback receives both streams, so it
                // can load the CAPK once the AID step reports back.
                fragment.lifecycleListener.loadKeys(aidFile).subscribe(new AllPaymentAidLoadCallback(fragment, aidFile, capkFile));
                return;
            }
            fragment.logger.info("[{}] EDC has configured AID and CAPK before", fragment.saleRequest.txnID);
            fragment.dismissProgress();
        }
        fragment.startPayment();
    }
}
