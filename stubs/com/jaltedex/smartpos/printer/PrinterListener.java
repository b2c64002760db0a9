// Stand-in for the SDK's print job listener.
package com.jaltedex.smartpos.printer;

/** Stand-in for the SDK's print job listener. */
public interface PrinterListener {
    void onError(int errorCode);

    void onFinish();

    void onReport(int reportCode);
}
