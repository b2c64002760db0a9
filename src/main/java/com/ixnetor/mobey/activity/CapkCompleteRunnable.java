/*
 * Runs on the UI thread once the CAPK load succeeds, dismissing MainActivity's loading dialog and
 * marking EDC initialisation as done through MobeyUtils.
 */
package com.ixnetor.mobey.activity;

import unnamed.MobeyUtils;

public final class CapkCompleteRunnable
implements Runnable {
    public final CapkAddCallback callback;

    public CapkCompleteRunnable(CapkAddCallback capkAddCallback) {
        this.callback = capkAddCallback;
    }

    @Override
    public final void run() {
        MainActivity.dismissLoadingDialog(this.callback.aidCallback.owner.mainActivity);
        MobeyUtils.markEdcInitialized();
    }
}
