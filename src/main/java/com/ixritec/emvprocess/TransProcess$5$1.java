/*
 * Handles the PIN pad callbacks that arrive after TransProcess$5 passes a new instance to Acquirer
 * startPINInput for command 2830. The first input byte picks the step. Preparing shows the pad,
 * lays it out and returns the button coordinates. A key press updates the pad, and finishing
 * dismisses the pad and reports the outcome. All work goes through the outer listener's captured
 * ProcessInterface, Activity and TransProcess, which it shares with the EMV callback that created
 * it.
 */
package com.ixritec.emvprocess;

import com.ixritec.emvprocess.bean.PinPadConfig;

import java.util.Arrays;

import unnamed.HexUtil;

import jalrarix.sdk4.base.CallbackListener;

class TransProcess$5$1 extends CallbackListener.Stub {
    final TransProcess$5 outer;

    public TransProcess$5$1(TransProcess$5 this$1) {
        this.outer = this$1;
    }

    /**
     * Replies through opOutEmv with the reply length in ipLen[0] and always returns 0. iCmd is not
     * read, and a first byte other than 1, 2 or 3 writes nothing.
     */
    @Override
    public int emvCoreCallback(int iCmd, byte[] ipInEmv, byte[] opOutEmv, int[] ipLen) {
        // Drops to 0 for any pin_mode other than 1, and only picks the OnlinePIN or OfflinePIN log
        // label.
        int pin_sec = 1;
        // ipInEmv[0]: 1 = prepare the pad, 2 = key pressed, 3 = input finished
        if (ipInEmv[0] == (byte) 1) {
            Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE:");
            this.outer.this$0.closeDialogs(this.outer.val$context);
            this.outer.val$processInterface.displayPINPAD();
            PinPadConfig pinPadConfig = this.outer.val$processInterface.getPINPADButton();
            Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HexUtil.toHex(ipInEmv));
            byte pin_mode = ipInEmv[1];
            byte bypass = ipInEmv[2];
            byte pin_plainOrChiperText = ipInEmv[3];
            // Bytes 4 to 13 become a ten-character string in the default charset; copyOfRange pads
            // with zero bytes if the input is shorter than 14 bytes.
            String pin_plaintext = new String(Arrays.copyOfRange(ipInEmv, 4, 14));
            StringBuilder logLine = new StringBuilder().append("doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_PREPARE pinType:");
            if (pin_mode != (byte) 1) {
                pin_sec = 0;
            }
            Logger.log("TransProcess", logLine.append(pin_sec != 0 ? "OnlinePIN" : "OfflinePIN").toString());
            this.outer.val$processInterface.refreshPINPADLayout(pin_mode, bypass, pin_plainOrChiperText, pin_plaintext);
            byte[] pPadCoordinate = TransProcess.getCoordinateFromButton(this.outer.val$context, pinPadConfig);
            System.arraycopy(pPadCoordinate, 0, opOutEmv, 0, pPadCoordinate.length);
            ipLen[0] = pPadCoordinate.length;
        }
        if (ipInEmv[0] == (byte) 2) {
            Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_UPDATE:");
            this.outer.val$processInterface.updatePINPAD(ipInEmv[1]);
            opOutEmv[0] = (byte) 0;
            ipLen[0] = 1;
        }
        if (ipInEmv[0] == (byte) 3) {
            Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_QUIT:");
            byte len;
            byte type;
            byte[] bResult = null;
            // A nonzero status reports type 0, length 0 and null data.
            byte pin_status = ipInEmv[1];
            if (pin_status == 0) {
                type = ipInEmv[2];
                if (type != (byte) 0) {
                    len = ipInEmv[3];
                    // For example, input 03 00 01 04 followed by four bytes yields type 1, length
                    // 4 and a copy of those four bytes.
                    bResult = Arrays.copyOfRange(ipInEmv, 4, len + 4);
                } else {
                    len = (byte) 0;
                }
            } else {
                len = (byte) 0;
                type = (byte) 0;
            }
            // only the header bytes are logged, the rest carries the PIN data
            Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN|PIN_CMD_QUIT inData:" + HexUtil.toHex(Arrays.copyOfRange(ipInEmv, 0, 4)));
            this.outer.val$processInterface.dismissPINPAD();
            this.outer.val$processInterface.pinPadResult(pin_status, type, len, bResult);
            opOutEmv[0] = (byte) 0;
            ipLen[0] = 1;
        }
        return 0;
    }
}
