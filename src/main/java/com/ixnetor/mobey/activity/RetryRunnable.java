/*
 * Posted by MdbRowListener.onError to run on the main looper 500 ms later; it recovers by calling
 * beginSession on the listener's activity.
 */
package com.ixnetor.mobey.activity;

import org.slf4j.Logger;

public final class RetryRunnable implements Runnable {
    public final MdbRowListener listener;

    @Override
    public final void run() {
        final ActivityKioskModeVmcP5L activityKioskModeVmcP5L = listener.activity;
        Logger logger = ActivityKioskModeVmcP5L.LOGGER;
        activityKioskModeVmcP5L.beginSession();
    }

    public RetryRunnable(MdbRowListener listener) {
        this.listener = listener;
    }
}
