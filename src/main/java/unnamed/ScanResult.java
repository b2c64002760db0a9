package unnamed;

/**
 * One decoded barcode: its text and the format it was read as.
 */
public final class ScanResult {
    public final String text;
    public final ScanFormat format;

    public ScanResult(String text, ScanFormat format) {
        this.text = text;
        this.format = format;
    }
}
