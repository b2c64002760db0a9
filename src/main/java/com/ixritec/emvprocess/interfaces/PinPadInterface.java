package com.ixritec.emvprocess.interfaces;

import com.ixritec.emvprocess.bean.PinPadConfig;

/** The PIN pad screen the app shows while the PED takes a PIN. */
public interface PinPadInterface {
    void displayPINPAD();

    PinPadConfig getPINPADButton();

    void refreshPINPADLayout(byte pinMode, byte bypass, byte plainOrCipher, String keyLayout);

    void updatePINPAD(byte digits);

    void dismissPINPAD();

    void pinPadResult(byte status, byte type, byte length, byte[] pinBlock);
}
