package unnamed;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

public final class ConnectCardRunnable implements Runnable {
    public final FragMoreFeatureConnectCreditCard fragment;

    public ConnectCardRunnable(FragMoreFeatureConnectCreditCard fragMoreFeatureConnectCreditCard) {
        this.fragment = fragMoreFeatureConnectCreditCard;
    }

    /**
     * Only forwards to the fragment's startCardReading, so the work happens on whatever thread runs
     * this runnable.
     */
    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.startCardReading();
    }
}
