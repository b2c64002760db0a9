/*
 * Handles the receipt-image download for FragPaymentShowReceipt, dismissing its progress indicator
 * on every outcome. For a "00" response, the base64 "RcptImg" is stored in SessionStore, decoded
 * into a bitmap and shown, and for invoice payments the screen then scrolls to the signature pad.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONObject;

import unnamed.SessionStore;
import unnamed.SingleCallback;

public final class ReceiptImageCallback implements SingleCallback {
  public final FragPaymentShowReceipt receipt;

  @Override
  public final void onError(Throwable th) {
    this.receipt.dismissProgress();
    this.receipt.logger.error("Could not download receipt image");
  }

  @Override
  public final void onSuccess(Object result) {
    JSONObject response = (JSONObject) result;
    this.receipt.dismissProgress();
    if ("00".equalsIgnoreCase(response.optString("RespCd"))) {
      this.receipt.logger.info("success download receipt image");
      String receiptImage = response.optString("RcptImg");
      // Stored as the raw base64 text under the key "BASE64_RECEIPT_IMAGE", before decoding.
      SessionStore.INSTANCE.put(receiptImage, "BASE64_RECEIPT_IMAGE");
      byte[] imageBytes = Base64.decode(receiptImage, Base64.DEFAULT);
      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      this.receipt.imgReceipt.setImageBitmap(bitmap);
      if (this.receipt.isInvoicePayment) {
        // Posted to the view's queue so that the scroll runs after the bitmap has been set.
        this.receipt.imgReceipt.post(() -> FragPaymentShowReceipt.scrollToSignaturePad(this.receipt));
      }
    } else {
      this.receipt.logger.error("Could not download receipt image");
    }
  }

  public ReceiptImageCallback(FragPaymentShowReceipt fragPaymentShowReceipt) {
    this.receipt = fragPaymentShowReceipt;
  }
}
