/*
 * Card-sale version of the key setup step: in modes 2, 3 and 4 it makes sure AID and CAPK data are
 * loaded into the terminal before the payment starts. If PREF_IS_EDC_INITIALIZED is false, it
 * shows a configuring notice and chooses resources by mode and device model. It then hands them to
 * loadKeys, and ByCardAidLoadCallback continues the flow while this task returns without starting
 * the payment. If keys were already configured, or in any other mode, it calls startPayment.
 */
package com.ixnetor.mobey.fragment;

import android.os.Build;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;

import unnamed.ByCardAidLoadCallback;
import unnamed.DialogDismissListener;
import unnamed.MobeyUtils;
import unnamed.ShowConfiguringAidRunnable;

public final class ByCardEdcInitTask implements Runnable {
    public final FragmentPaymentSaleThirdAppByCard fragment;

    public ByCardEdcInitTask(FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Other modes skip key loading entirely.
        if (fragment.lifecycleListener.getMode() == 2 || fragment.lifecycleListener.getMode() == 3 || fragment.lifecycleListener.getMode() == 4) {
            boolean initialized = MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false);
            InputStream aidFile;
            InputStream capkFile;
            if (!initialized) {
                // The notice is posted to the UI thread because this task may be running
                // elsewhere.
                fragment.getActivity().runOnUiThread(new ShowConfiguringAidRunnable(fragment));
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
                    // An unknown terminal model ends here with an error dialog and no payment.
                    fragment.logger.error("[{}] Invalid terminal", "FragmentPaymentSaleThirdAppByCard");
                    fragment.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance, fragment.getString(R.string.error_rooted_title), fragment.getString(R.string.error_failed_to_initialize_terminal), fragment.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                    return;
                }
                // The callback is given both streams, so it can continue with the CAPK after the
                // AID load reports.
                fragment.lifecycleListener.loadKeys(aidFile).subscribe(new ByCardAidLoadCallback(fragment, aidFile, capkFile));
                return;
            } else {
                fragment.logger.info("[{}] EDC has configured AID and CAPK before", fragment.saleRequest.txnID);
                // The progress indicator is dismissed only in this already-configured branch. In
                // the loading branch it is left showing for the callback to handle.
                fragment.dismissProgress();
            }
        }
        fragment.startPayment();
    }
}
