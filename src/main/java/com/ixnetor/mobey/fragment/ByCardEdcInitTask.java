package com.ixnetor.mobey.fragment;

import android.os.Build;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;

import unnamed.ByCardAidLoadCallback;
import unnamed.DialogDismissListener;
import unnamed.MobeyUtils;
import unnamed.ShowConfiguringAidRunnable;

/**
 * Card-sale terminal setup. In modes 2, 3 and 4, the AID and CAPK files are loaded once, tracked
 * by the PREF_IS_EDC_INITIALIZED preference. Then the payment starts.
 */
public final class ByCardEdcInitTask implements Runnable {
    public final FragmentPaymentSaleThirdAppByCard fragment;

    public ByCardEdcInitTask(FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentPaymentSaleThirdAppByCard obj = fragment;
        SimpleDateFormat format = FragmentPaymentSaleThirdAppByCard.dateFormat;
        if (obj.lifecycleListener.getMode() == 2 || obj.lifecycleListener.getMode() == 3 || obj.lifecycleListener.getMode() == 4) {
            boolean initialized = MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false);
            InputStream aidFile;
            InputStream capkFile;
            if (!initialized) {
                // getActivity() is called directly here, so the fragment must be attached at this
                // point.
                obj.getActivity().runOnUiThread(new ShowConfiguringAidRunnable(obj));
                // Mode 2 uses separate AID and CAPK files. The P5 models pass one combined config
                // as both streams.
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
                    obj.logger.error("[{}] Invalid terminal", "FragmentPaymentSaleThirdAppByCard");
                    obj.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance, obj.getString(R.string.error_rooted_title), obj.getString(R.string.error_failed_to_initialize_terminal), obj.getString(R.string.btn_ok), new DialogDismissListener(), null, null);
                    return;
                }
                // The callback gets both streams. This path returns without starting the payment.
                obj.lifecycleListener.loadKeys(aidFile).subscribe(new ByCardAidLoadCallback(obj, aidFile, capkFile));
                return;
            } else {
                obj.logger.info("[{}] EDC has configured AID and CAPK before", obj.saleRequest.txnID);
                obj.dismissProgress();
            }
        }
        // Reached for other modes, or when the terminal is already initialized.
        obj.startPayment();
    }
}
