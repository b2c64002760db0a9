/*
 * Handles the reply to a receipt image download for the receipt dialog. Both outcomes first
 * dismiss the dialog's progress spinner. A reply whose RespCd is "00" (any case) has its Base64
 * RcptImg field decoded into a bitmap and shown in the dialog's image view. Any other code, or a
 * failed call, is only logged.
 */
package com.ixnetor.mobey.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONObject;
import org.slf4j.Logger;

import unnamed.PinRetryTask;
import unnamed.SingleCallback;

public final class ReceiptImageCallback implements SingleCallback<JSONObject> {
    public final DialogShowReceipt receipt;

    public ReceiptImageCallback(DialogShowReceipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onSuccess(JSONObject response) {
        int requestCode = DialogShowReceipt.REQUEST_CODE;
        DialogShowReceipt dialog = receipt;
        dialog.progressDialog.dismiss();

        // optString returns an empty string rather than throwing when the key is absent, so a
        // reply without RespCd falls to the error branch.
        if ("00".equalsIgnoreCase(response.optString("RespCd"))) {
            Logger logger = dialog.logger;

            String simpleName = DialogShowReceipt.class.getSimpleName();
            logger.info("[{}] success download receipt image", simpleName);

            String base64 = response.optString("RcptImg");
            // DEFAULT mode decodes the standard Base64 alphabet and tolerates line breaks in the
            // encoded text.
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            dialog.imgReceipt.setImageBitmap(bitmap);
            // post queues the task on the view's UI-thread message queue, so it runs only after
            // the bitmap has been set and the current UI work completes.
            dialog.imgReceipt.post(new PinRetryTask(dialog, 10));
        } else {
            dialog.logger.error("[{}] Could not download receipt image", DialogShowReceipt.class.getSimpleName());
        }
    }

    @Override
    public void onError(Throwable error) {
        int requestCode = DialogShowReceipt.REQUEST_CODE;
        DialogShowReceipt dialog = receipt;
        dialog.progressDialog.dismiss();
        dialog.logger.error("Could not download receipt image");
    }
}
