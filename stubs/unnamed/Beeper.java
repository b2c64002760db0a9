// Stand-in for the Z91 terminal SDK's beeper driver (made by com.fentavel.sdk.DriverManager; no sound here).
package unnamed;

public class Beeper {
    public static Beeper instance;
}
