package com.ixnetor.mobey.fragment;

import android.os.Build;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;

import unnamed.AllPaymentAidLoadCallback;
import unnamed.DialogDismissListener;
import unnamed.MobeyUtils;
import unnamed.PaymentConfigRunnable;

/**
 * Prepares the terminal before a sale. In device modes 2, 3 and 4, the AID and CAPK files are
 * loaded once, tracked by the PREF_IS_EDC_INITIALIZED preference. Then the payment starts.
 */
public final class AllPaymentEdcInitTask implements Runnable {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;

    public AllPaymentEdcInitTask(FragmentPaymentSaleThirdAppAllPayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentPaymentSaleThirdAppAllPayment obj = fragment;
        SimpleDateFormat format = FragmentPaymentSaleThirdAppAllPayment.timestampFormat;
        if (obj.lifecycleListener.getMode() == 2 || obj.lifecycleListener.getMode() == 3 || obj.lifecycleListener.getMode() == 4){
            boolean initialized = MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false);
            InputStream aidFile;
            InputStream capkFile;
            if (!initialized) {
                // The progress runnable is posted only while the fragment has an activity. Key
                // loading goes ahead either way.
                if (obj.getActivity() != null) {
                    obj.getActivity().runOnUiThread(new PaymentConfigRunnable(obj));
                }
                // Mode 2 has separate AID and CAPK resources. The P5 models pass one combined
                // config as both streams.
                if (obj.lifecycleListener.getMode() == 2) {
                    aidFile = obj.getResources().openRawResource(R.raw.wpos_aid);
                    capkFile = obj.getResources().openRawResource(R.raw.wpos_capk);
                } else if (Build.MODEL.contains("P5L")) {
                    aidFile = obj.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                    capkFile = obj.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                } else if (Build.MODEL.contains("P5")) {
                    aidFile = obj.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                    capkFile = obj.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                } else {
                    obj.logger.error("[{}] Invalid terminal", "FragmentPaymentSaleThirdAppAllPayment");
                    obj.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance, obj.getString(R.string.error_rooted_title), obj.getString(R.string.error_failed_to_initialize_terminal), obj.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                    return;
                }
                // Only the AID stream is loaded here. The callback receives both streams, and this
                // method does not start the payment on this path.
                obj.lifecycleListener.loadKeys(aidFile).subscribe(new AllPaymentAidLoadCallback(obj, aidFile, capkFile));
                return;
            }
            obj.logger.info("[{}] EDC has configured AID and CAPK before", obj.saleRequest.txnID);
            obj.dismissProgress();
        }
        // Reached for modes outside 2 to 4, or when the terminal was already initialized.
        obj.startPayment();
    }
}
