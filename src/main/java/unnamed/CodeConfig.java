package unnamed;

public final class CodeConfig {
    /**
     * Starts as "01" and may be reassigned; source is fixed at construction.
     */
    public        String                 code     = "01";
    public final  PosDevice2    source;

    public CodeConfig(PosDevice2 erroCode) {
        this.source = erroCode;
    }
}
