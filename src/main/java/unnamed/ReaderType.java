package unnamed;

/**
 *  Card/Reader type.
 *
 ******************************************************************************
 */
public enum ReaderType {
    /**
     * Code relying on ordinal() depends on this declaration order.
     */
    ICC, // ICC
     MCR, // Magnetic Card Reader
     NFC_ONLINE, //near field communication card reader
     NFC_OFFLINE,
     SALES_COMPLETION;

    private ReaderType() {
    }
}
