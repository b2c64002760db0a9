/*
 * Pairs a fixed PosDeviceService with a mutable code that starts as "01".
 */
package unnamed;

public final class CodeConfig {
    public        String                 code     = "01";
    public final  PosDeviceService    source;

    public CodeConfig(PosDeviceService erroCode) {
        this.source = erroCode;
    }
}
