package com.ixritec.emvprocess.interfaces;

import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TransAmount;

/**
 * What a transaction flow asks of the app: amount, application choice, PIN pad screen, online
 * authorisation and card data display.
 */
public interface ProcessInterface extends PinPadInterface {
    TransAmount setTransAmount();

    int processMutilAID(String[] aids);

    OnlineResult processOnline();

    void processAdvice(byte[] data);

    void displayOfflinePinVerifyResult();

    PINSetting ConfigTransTPK();

    void displayPan(String pan);

    /** Called with "PAN,currency code" before going on; a nonzero answer stops the transaction. */
    int interruptibleEMV(String panAndCurrency);

    void onAmexOutCome(byte[] outcome);
}
