package unnamed;

/**
 * What a printer reports to the screen that uses it: a print job starting and ending, the
 * printer becoming ready (connected) and its status changing (disconnected).
 */
public interface PrinterEventListener {
    void onPrintStarted();

    void onPrintFinished();

    void onPrinterReady();

    void onPrinterStatusChanged();
}
