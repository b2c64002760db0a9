/*
 * Serves the EMV callbacks for a contact transaction whose log lines are tagged contactTrans. Each
 * command code is mapped onto the captured ProcessInterface, and the reply goes into opOutEmv with
 * its length in ipLen[0]. Application choice, amount, online processing, advice and the offline
 * PIN result are answered directly. Command 2818 walks the PIN pad steps in place, and command
 * 2830 starts PIN entry through the Acquirer with a TransProcess$6$1 that reuses this listener's
 * state. Each call returns 0.
 */
package com.ixritec.emvprocess;

import android.app.Activity;

import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TransInfoBean;
import com.ixritec.emvprocess.interfaces.ProcessInterface;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.util.Arrays;

import unnamed.HexUtil;

import jalrarix.sdk4.emv.ICallbackListener;

class TransProcess$6 extends ICallbackListener.Stub {
    /**
     * These four values are captured at construction and read through the outer reference by every
     * TransProcess$6$1 built here.
     */
    final TransProcess this$0;
    final ProcessInterface val$processInterface;
    final Activity val$context;
    final TransInfoBean val$infoBean;

    public TransProcess$6(TransProcess this$0, ProcessInterface processInterface, Activity activity, TransInfoBean transInfoBean) {
        this.this$0 = this$0;
        this.val$processInterface = processInterface;
        this.val$context = activity;
        this.val$infoBean = transInfoBean;
    }

    /**
     * Only iCmd chooses the case. An unlisted code leaves opOutEmv and ipLen untouched, and the
     * result is 0 on every path.
     */
    @Override
    public int emvCoreCallback(int iCmd, byte[] ipInEmv, byte[] opOutEmv, int[] ipLen) {
        // PIN callbacks carry PIN data, so their input is not logged here
        Logger.log("TransProcess", "contactTrans|emvCoreCallback inData:" + (iCmd == 2818 ? "" : HexUtil.toHex(ipInEmv)));
        Logger.log("TransProcess", "contactTrans| start command:0x" + ByteUtil.intToHexString(iCmd));
        Logger.log("TransProcess", "contactTrans|emvCoreCallback command:" + iCmd);
        int selectedIndex;
        String[] aidCandidates;
        byte[] value;
        switch (iCmd) {
            case 2817:
                Logger.log("TransProcess", "contactTrans|CALLBACK_NOTIFY:");
                aidCandidates = TransProcess.getAidCandidateList(ipInEmv);
                // The interface picks among the candidate names parsed from the input, and its
                // index is returned as a single byte.
                selectedIndex = this.val$processInterface.processMutilAID(aidCandidates);
                opOutEmv[0] = (byte) selectedIndex;
                ipLen[0] = 1;
                break;
            case 2818:
                Logger.log("TransProcess", "contactTrans|CALLBACK_PIN:");
                // ipInEmv[0]: 1 = prepare the pad, 2 = key pressed, 3 = input finished
                if (ipInEmv[0] == (byte) 1) {
                    Logger.log("TransProcess", "contactTrans|PIN_CMD_PREPARE:" + HexUtil.toHex(ipInEmv));
                    this.this$0.closeDialogs(this.val$context);
                    this.val$processInterface.displayPINPAD();
                    PinPadConfig pinPadConfig = this.val$processInterface.getPINPADButton();
                    Logger.log("TransProcess", "ContactTrans|PIN_CMD_PREPARE inData:" + HexUtil.toHex(ipInEmv));
                    byte pin_mode = ipInEmv[1];
                    byte bypass = ipInEmv[2];
                    byte pin_plainOrChiperText = ipInEmv[3];
                    String pin_plaintext = new String(Arrays.copyOfRange(ipInEmv, 4, 14));
                    this.val$processInterface.refreshPINPADLayout(pin_mode, bypass, pin_plainOrChiperText, pin_plaintext);
                    // The coordinates come from the layout read after displayPINPAD and go to the
                    // start of opOutEmv.
                    byte[] pPadCoordinate = TransProcess.getCoordinateFromButton(this.val$context, pinPadConfig);
                    System.arraycopy(pPadCoordinate, 0, opOutEmv, 0, pPadCoordinate.length);
                    ipLen[0] = pPadCoordinate.length;
                    Logger.log("TransProcess", "ContactTrans|PIN_CMD_PREPARE outData:" + HexUtil.toHex(opOutEmv));
                }
                if (ipInEmv[0] == (byte) 2) {
                    Logger.log("TransProcess", "ContactTrans|PIN_CMD_UPDATE:" + HexUtil.toHex(ipInEmv));
                    this.val$processInterface.updatePINPAD(ipInEmv[1]);
                    opOutEmv[0] = (byte) 0;
                    ipLen[0] = 1;
                }
                if (ipInEmv[0] == (byte) 3) {
                    // only the header bytes are logged, the rest carries the PIN data
                    Logger.log("TransProcess", "contactTrans|PIN_CMD_QUIT:" + HexUtil.toHex(Arrays.copyOfRange(ipInEmv, 0, 4)));
                    byte pin_status = ipInEmv[1];
                    byte[] pin_info = null;
                    byte pin_type;
                    byte pin_len;
                    // Status 0 with a nonzero type is the only path that reads a length and copies
                    // data. Any other status forces type and length to 0, and the data stays null.
                    if (pin_status == 0) {
                        pin_type = ipInEmv[2];
                        if (pin_type != (byte) 0) {
                            pin_len = ipInEmv[3];
                            // For example, 03 00 02 06 followed by six bytes gives type 2, length
                            // 6 and a copy of bytes 4 to 9.
                            pin_info = Arrays.copyOfRange(ipInEmv, 4, pin_len + 4);
                        } else {
                            pin_len = (byte) 0;
                        }
                    } else {
                        pin_len = (byte) 0;
                        pin_type = (byte) 0;
                    }
                    // The pad closes before the outcome reaches pinPadResult, and one zero byte is
                    // returned.
                    this.val$processInterface.dismissPINPAD();
                    this.val$processInterface.pinPadResult(pin_status, pin_type, pin_len, pin_info);
                    opOutEmv[0] = (byte) 0;
                    ipLen[0] = 1;
                }
                break;
            case 2819:
                Logger.log("TransProcess", "contactTrans|CALLBACK_AMOUNT:");
                // A non-null amount on the bean is used as is; otherwise setTransAmount on the
                // interface supplies it.
                if (val$infoBean.transAmount != null) {
                    value = val$infoBean.transAmount.getBytes();
                } else {
                    value = val$processInterface.setTransAmount().getBytes();
                }
                // The reply is the amount's bytes in the default charset; for example, "2500"
                // gives four bytes and an ipLen[0] of 4.
                System.arraycopy(value,0,opOutEmv,0,value.length);
                ipLen[0] = value.length;
                Logger.log("TransProcess", "contactTrans|CALLBACK_AMOUNT outData " + ByteUtil.bytes2HexString(opOutEmv));
                break;
            case 2821:
                Logger.log("TransProcess", "contactTrans|CALLBACK_ONLINE:");
                // The processOnline string is sent back as its default-charset bytes, with
                // ipLen[0] set to their count.
                byte[] returnBytes = this.val$processInterface.processOnline().getBytes();
                Logger.log("TransProcess", "contactTrans|CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));
                System.arraycopy(returnBytes, 0, opOutEmv, 0, returnBytes.length);
                ipLen[0] = returnBytes.length;
                break;
            case 2822:
                Logger.log("TransProcess", "contactTrans|CALLBACK_ADVICE:");
                // The raw input is handed over for the advice, and a single zero byte answers it.
                this.val$processInterface.processAdvice(ipInEmv);
                opOutEmv[0] = (byte) 0;
                ipLen[0] = 1;
                break;
            case 2823:
                Logger.log("TransProcess", "contactTrans|CALLBACK_PINRESULT:");
                // Displays the offline PIN result without reading the input; the reply is one zero
                // byte.
                this.val$processInterface.displayOfflinePinVerifyResult();
                opOutEmv[0] = (byte) 0;
                ipLen[0] = 1;
                break;
            case 2830:
                Logger.log("TransProcess", "contactTrans|CALLBACK_PINN:");
                // A setting from the interface is preferred to the bean's.
                PINSetting pinSetting = this.val$processInterface.ConfigTransTPK();
                // With a setting from ConfigTransTPK or the bean, this case writes no output
                // itself. With neither setting present, nothing is written.
                if (pinSetting != null) {
                    // the PIN pad reports back through its own callback
                    Acquirer.getInstance().startPINInput(pinSetting, new TransProcess$6$1(this));
                } else if (this.val$infoBean.getPinSetting() != null) {
                    // Only the bean's setting exists here, so PIN input starts with it.
                    Acquirer.getInstance().startPINInput(this.val$infoBean.getPinSetting(), new TransProcess$6$1(this));
                }
                break;
        }
        Logger.log("TransProcess", "contactTrans|emvCoreCallback end:");
        return 0;
    }
}
