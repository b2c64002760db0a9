/*
 * Passes status text from the session client to the activity's UI thread, where
 * ProgressTextRunnable writes it into the progress dialog.
 */
package com.ixnetor.mobey.activity;

import unnamed.StatusCallback;

public final class ProgressTextCallback implements StatusCallback {

    public final ActivityThirdApp activity;

    @Override
    public final void onStatusText(String progressText) {
        ProgressTextRunnable r = new ProgressTextRunnable(this, progressText);
        activity.runOnUiThread(r);
    }

    public ProgressTextCallback(ActivityThirdApp activity) {
        this.activity = activity;
    }
}
