package unnamed;

/** Where a receipt printer's bytes go; getResult tells whether everything written so far arrived. */
public interface PrinterOutput {
    void write(byte[] data);

    boolean getResult();
}
