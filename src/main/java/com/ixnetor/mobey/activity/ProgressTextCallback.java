package com.ixnetor.mobey.activity;

import unnamed.ProgressListener;

public final class ProgressTextCallback implements ProgressListener {

    public final ActivityThirdApp activity;

    @Override
    public final void onProgress(String progressText) {
        ProgressTextRunnable r = new ProgressTextRunnable(this, progressText);
        activity.runOnUiThread(r);
    }

    public ProgressTextCallback(ActivityThirdApp activity) {
        this.activity = activity;
    }
}
