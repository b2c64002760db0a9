/*
 * Handles the reply to a signature upload for the receipt fragment. On success it reads RespCd and
 * either switches the fragment into share-only mode or shows an error dialog with the code and
 * AdvMsg. On error it prints the stack trace and shows the failure under the upload error title.
 * Every path ends with the fragment's progress dismissed, including an exception thrown while
 * handling the reply.
 */
package unnamed;

import com.ixnetor.mobey.activity.CancelDialogListener;
import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragPaymentShowReceipt;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

public final class UploadSignatureCallback implements SingleCallback {
    public final FragPaymentShowReceipt receipt;

    @Override
    public final void onError(Throwable error) {
        MobeyApplication application = MobeyApplication.instance;
        String title = DeviceStatusFragment.getStringRes(R.string.title_upload_signature_error);
        error.printStackTrace();
        application.showError(title, error, null);
        this.receipt.dismissProgress();
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject resp = (JSONObject) result;
        FragPaymentShowReceipt fragment = this.receipt;
        try {
            // optString returns an empty string when RespCd is missing, so a missing code takes
            // the error branch.
            String string = resp.optString("RespCd");
            fragment.dismissProgress();
            if ("00".equals(string)) {
                fragment.shareOnly = true;
                fragment.showShareOptions();
            } else {
                // The error dialog appears only while the fragment is still added.
                if (fragment.isAdded()) {
                    MobeyApplication.instance.showErrorDialogByCode(DeviceStatusFragment.getStringRes(R.string.title_upload_signature_error), string, resp.optString("AdvMsg"), null, new CancelDialogListener());
                }
                fragment.dismissProgress();
            }

        } catch (Exception e) {
            fragment.dismissProgress();
            e.printStackTrace();
        }
    }

    public UploadSignatureCallback(FragPaymentShowReceipt receipt) {
        this.receipt = receipt;
    }
}
