/*
 * Carries one status text to the UI thread and writes it into the activity's progress dialog only
 * while the dialog is showing, so text that arrives after dismissal is dropped.
 */
package com.ixnetor.mobey.activity;

public final class ProgressTextRunnable implements Runnable {

    public final ProgressTextCallback callback;
    public final String text;

    @Override
    public final void run() {
        ProgressTextCallback callback = this.callback;
        if (callback.activity.progressDialog.isShowing()) {
            callback.activity.progressDialog.setContentText(text);
        }
    }

    public ProgressTextRunnable(ProgressTextCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }
}
