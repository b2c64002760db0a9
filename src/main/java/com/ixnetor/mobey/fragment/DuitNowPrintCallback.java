/*
 * Printer result for a DuitNow receipt. On success after a merchant copy it posts
 * DuitNowPrintReceiptDialogTask to the UI thread; after a customer copy it sets "0" on the holder.
 * On failure it posts a retry dialog with the error.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

import unnamed.ValueChangeListener;

final class DuitNowPrintCallback implements ValueChangeListener {

    final DuitNowReceiptPrintRunnable task;

    DuitNowPrintCallback(DuitNowReceiptPrintRunnable task) {
        this.task = task;
    }

    @Override
    public void onValueChanged(String errorDetail, boolean status) {
        task.fragment.dismissProgress();
        if (status) {
            if (!task.customerCopy)
                MainActivity.instance.runOnUiThread(new DuitNowPrintReceiptDialogTask(this));
            else
                task.holder.setResult("0");
        } else {
            // Whitespace-only details count as empty and are replaced by the generic printer error
            // text.
            boolean emptyString = "".equalsIgnoreCase(errorDetail.trim());
            String error = emptyString ? task.fragment.getString(R.string.error_PRINTER) : errorDetail;
            task.fragment.dismissProgress();
            MainActivity.instance.runOnUiThread(new DuitNowRetryDialogTask(this, error));
        }
    }

}
