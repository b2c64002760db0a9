// Stand-in for the SDK's EMV transaction listener.
package com.jaltedex.smartpos.transaction;

import java.util.List;

/** Stand-in for the SDK's EMV transaction listener. */
public interface TransProcessListener {
    void onWaitCard();

    void onPresentCardAgain();

    void onMultiAppSelection(List<String> apps, boolean firstSelection);

    void onInputPin(int pinMode);

    void onNfcCardReadingCompleted(int result);

    void onObtainData(int tag, byte[] data1, byte[] data2);

    void onTransReturn(int transReturnType, int errorCode, int interactionPoint);
}
