package unnamed;

/**
 * One acquiring host of the merchant, as the login reply lists them.
 */
public final class Acquirer {
    public final String hostCode;
    public final String mid;
    public final String tid;

    public Acquirer(String hostCode, String mid, String tid) {
        this.hostCode = hostCode;
        this.mid = mid;
        this.tid = tid;
    }

    @Override
    public String toString() {
        return hostCode;
    }
}
