package unnamed;

/**
 * The screen host's way back to the selling screen, used when a payment-received dialog closes.
 */
public interface NavigationListener {
    void returnToHome();
}
