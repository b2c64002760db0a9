/*
 * Final link of terminal key setup, reacting to the CAPK load that AidAddCallback started. Both
 * outcomes close the CAPK stream this callback owns. An error, or any result other than "0", calls
 * MainActivity.postToUi. Success posts CapkCompleteRunnable to the UI thread to finish the setup.
 */
package com.ixnetor.mobey.activity;

import java.io.IOException;
import java.io.InputStream;

import unnamed.SingleCallback;

public final class CapkAddCallback
implements SingleCallback {
    /**
     * Used only to reach the MainActivity through owner, for logging and the UI calls.
     */
    public final AidAddCallback aidCallback;
    public final InputStream stream;

    public CapkAddCallback(AidAddCallback aidAddCallback, InputStream inputStream) {
        this.aidCallback = aidAddCallback;
        this.stream = inputStream;
    }

    @Override
    public final void onError(Throwable throwable) {
        AidAddCallback aidAddCallback = this.aidCallback;
        try {
            this.stream.close();
        }
        catch (IOException iOException) {
            aidAddCallback.owner.mainActivity.logger.error("[{}] failed to close capk file", (Object)"MainActivity");
        }
        aidAddCallback.owner.mainActivity.logger.error("[{}] Occurred exception when add terminal_capk", (Object)"MainActivity");
        MainActivity.postToUi(aidAddCallback.owner.mainActivity);
    }

    @Override
    public final void onSuccess(Object object) {
        String string2 = (String)object;
        AidAddCallback aidAddCallback = this.aidCallback;
        try {
            this.stream.close();
        }
        catch (IOException iOException) {
            aidAddCallback.owner.mainActivity.logger.error("[{}] failed to close capk file", (Object)"MainActivity");
        }
        if ("0".equalsIgnoreCase(string2)) {
            aidAddCallback.owner.mainActivity.logger.info("[{}] Success to add CAPK", (Object)"MainActivity");
            aidAddCallback.owner.mainActivity.runOnUiThread((Runnable)new CapkCompleteRunnable(this));
            return;
        }
        // A non-"0" result goes straight to postToUi without the error log that onError writes.
        MainActivity.postToUi(aidAddCallback.owner.mainActivity);
    }
}
