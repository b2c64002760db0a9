// Stand-in for the Z91 terminal SDK's fingerprint module set-up that DriverManager runs before its fingerprint driver (no sensor here).
package unnamed;

public final class FingerprintSdk {
    public static boolean initialised;

    public static void init() {
        initialised = true;
    }
}
