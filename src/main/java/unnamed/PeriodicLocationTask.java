package unnamed;

/**
 * The periodic background update: asks for a fresh location, with no listener waiting.
 */
public final class PeriodicLocationTask implements Runnable {
    public final GpsLocator locator;

    public PeriodicLocationTask(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void run() {
        locator.requestLocation(null, true);
    }
}
