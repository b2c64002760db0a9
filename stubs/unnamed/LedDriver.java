// Stand-in for the Z91 terminal SDK's LED driver (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class LedDriver {
    public static LedDriver instance;
}
