// Stand-in for the Z91 terminal SDK's PIN pad driver state (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class PadManager {
    public static PadManager instance;
}
