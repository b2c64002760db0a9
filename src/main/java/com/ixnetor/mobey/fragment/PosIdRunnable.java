/*
 * Runs after the delay set in startWithParams and subscribes a PosIdCallback to the fragment's
 * lifecycle status request.
 */
package com.ixnetor.mobey.fragment;

public final class PosIdRunnable implements Runnable {
    public final FragMoreFeatureConnectCreditCard fragment;

    public PosIdRunnable(FragMoreFeatureConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.lifecycleListener.getStatus().subscribe(new PosIdCallback(this));
    }
}
