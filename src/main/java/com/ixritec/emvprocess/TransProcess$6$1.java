/*
 * Handles the PIN pad callbacks that come back after TransProcess$6 passes a new instance to
 * Acquirer startPINInput for command 2830. The first input byte selects the step. Preparing shows
 * and lays out the pad and returns button coordinates, and a key press updates the pad. Finishing
 * dismisses the pad and reports status, type, length and data. Everything runs through the outer
 * listener's ProcessInterface, Activity and TransProcess.
 */
package com.ixritec.emvprocess;

import com.ixritec.emvprocess.bean.PinPadConfig;

import java.util.Arrays;

import unnamed.HexUtil;

import jalrarix.sdk4.base.CallbackListener;

class TransProcess$6$1 extends CallbackListener.Stub {
    final TransProcess$6 outer;

    public TransProcess$6$1(TransProcess$6 this$1) {
        this.outer = this$1;
    }

    /**
     * The reply goes into opOutEmv with its length in ipLen[0]. iCmd is ignored, 0 is always
     * returned, and a first byte outside 1 to 3 writes nothing.
     */
    @Override
    public int emvCoreCallback(int iCmd, byte[] ipInEmv, byte[] opOutEmv, int[] ipLen) {
        // ipInEmv[0]: 1 = prepare the pad, 2 = key pressed, 3 = input finished
        if (ipInEmv[0] == (byte) 1) {
            StringBuilder logLine;
            byte pin_len;
            Logger.log("TransProcess", "contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE:");
            this.outer.this$0.closeDialogs(this.outer.val$context);
            this.outer.val$processInterface.displayPINPAD();
            PinPadConfig pinPadConfig = this.outer.val$processInterface.getPINPADButton();
            Logger.log("TransProcess", "contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HexUtil.toHex(ipInEmv));
            byte pin_mode = ipInEmv[1];
            byte bypass = ipInEmv[2];
            byte pin_plainOrChiperText = ipInEmv[3];
            String pin_plaintext = new String(Arrays.copyOfRange(ipInEmv, 4, 14));
            logLine = new StringBuilder().append("contactTrans|CALLBACK_PINN|PIN_CMD_PREPARE pinType:");
            // Here pin_len is only a flag, set to 1 when pin_mode is 1, and it picks the OnlinePIN
            // or OfflinePIN log label.
            if (pin_mode == (byte) 1) {
                pin_len = (byte) 1;
            } else {
                pin_len = (byte) 0;
            }
            Logger.log("TransProcess", logLine.append(pin_len != (byte) 0 ? "OnlinePIN" : "OfflinePIN").toString());
            this.outer.val$processInterface.refreshPINPADLayout(pin_mode, bypass, pin_plainOrChiperText, pin_plaintext);
            // The coordinate bytes fill the start of opOutEmv and their count becomes the reply
            // length.
            byte[] pPadCoordinate = TransProcess.getCoordinateFromButton(this.outer.val$context, pinPadConfig);
            System.arraycopy(pPadCoordinate, 0, opOutEmv, 0, pPadCoordinate.length);
            ipLen[0] = pPadCoordinate.length;
        }
        if (ipInEmv[0] == (byte) 2) {
            Logger.log("TransProcess", "contactTrans|CALLBACK_PINN|PIN_CMD_UPDATE:");
            this.outer.val$processInterface.updatePINPAD(ipInEmv[1]);
            opOutEmv[0] = (byte) 0;
            ipLen[0] = 1;
        }
        if (ipInEmv[0] == (byte) 3) {
            Logger.log("TransProcess", "contactTrans|CALLBACK_PINN|PIN_CMD_QUIT:");
            byte pin_status = ipInEmv[1];
            byte[] bResult = null;
            byte len;
            byte fpin_status;
            // Only status 0 with a nonzero fpin_status carries data. For example, 03 00 01 04
            // followed by four bytes gives fpin_status 1, len 4 and those bytes, while a nonzero
            // status gives 0, 0 and null.
            if (pin_status == 0) {
                fpin_status = ipInEmv[2];
                if (fpin_status != (byte) 0) {
                    len = ipInEmv[3];
                    bResult = Arrays.copyOfRange(ipInEmv, 4, len + 4);
                } else {
                    len = (byte) 0;
                }
            } else {
                len = (byte) 0;
                fpin_status = (byte) 0;
            }
            // only the header bytes are logged, the rest carries the PIN data
            Logger.log("TransProcess", "contactTrans|CALLBACK_PINN|PIN_CMD_QUIT inData:" + HexUtil.toHex(Arrays.copyOfRange(ipInEmv, 0, 4)));
            this.outer.val$processInterface.dismissPINPAD();
            this.outer.val$processInterface.pinPadResult(pin_status, fpin_status, len, bResult);
            opOutEmv[0] = (byte) 0;
            ipLen[0] = 1;
        }
        return 0;
    }
}
