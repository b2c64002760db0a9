package unnamed;

/**
 * The card brand configuration the host's system config names ("DEFAULT", "VSMC", "MD", ...).
 */
public final class SystemConfigResult {
    public final Object value;

    public SystemConfigResult(Object value) {
        this.value = value;
    }
}
