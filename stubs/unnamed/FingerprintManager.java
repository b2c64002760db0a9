// Stand-in for the Z91 terminal SDK's fingerprint driver (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class FingerprintManager {
    public static FingerprintManager instance;
}
