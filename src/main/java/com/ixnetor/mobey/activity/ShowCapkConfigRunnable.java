/*
 * Posted to the UI thread by AidAddCallback after the AID load succeeds, showing MainActivity's
 * processing dialog with the configuring-CAPK message.
 */
package com.ixnetor.mobey.activity;

import com.finexuscards.yippiepos.R;

public final class ShowCapkConfigRunnable
implements Runnable {
    public final AidAddCallback callback;

    public ShowCapkConfigRunnable(AidAddCallback aidAddCallback) {
        this.callback = aidAddCallback;
    }

    @Override
    public final void run() {
        AidAddCallback aidAddCallback = this.callback;
        aidAddCallback.owner.mainActivity.showProcessing(aidAddCallback.owner.mainActivity.getString(R.string.configuring_capk));
    }
}
