package unnamed;

/**
 * A check a kiosk screen runs on itself, e.g. whether the network is still there.
 */
public interface KioskCheck {
    void onCheck();
}
