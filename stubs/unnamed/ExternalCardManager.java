// Stand-in for the Z91 terminal SDK's external card driver (made by com.fentavel.sdk.DriverManager).
package unnamed;

public class ExternalCardManager {
    public static ExternalCardManager instance;
}
