/*
 * Answers the EMV callbacks for one contact transaction whose log lines are tagged
 * doContactTransAsyncOnline. Each command code becomes a call on the captured ProcessInterface,
 * and the reply goes into opOutEmv with its length in ipLen[0]. Application choice, amount, online
 * processing, advice and the offline PIN result are handled directly. Command 2818 runs the PIN
 * pad steps inline, while command 2830 hands PIN entry to the Acquirer with a TransProcess$5$1
 * that reuses this object's captured state. Every call returns 0.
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

class TransProcess$5 extends ICallbackListener.Stub {
    /**
     * The enclosing TransProcess and its ProcessInterface, Activity and TransInfoBean are fixed at
     * construction and shared with every TransProcess$5$1 this listener creates.
     */
    final TransProcess this$0;
    final ProcessInterface val$processInterface;
    final Activity val$context;
    final TransInfoBean val$infoBean;

    public TransProcess$5(TransProcess this$0, ProcessInterface processInterface, Activity activity, TransInfoBean transInfoBean) {
        this.this$0 = this$0;
        this.val$processInterface = processInterface;
        this.val$context = activity;
        this.val$infoBean = transInfoBean;
    }

    /**
     * The case is picked by iCmd alone. A code not listed falls through the switch with no output
     * written, and the method returns 0 whatever happened.
     */
    @Override
    public int emvCoreCallback(int iCmd, byte[] ipInEmv, byte[] opOutEmv, int[] ipLen) {
        // PIN callbacks carry PIN data, so their input is not logged here
        Logger.log("TransProcess", "doContactTransAsyncOnline|emvCoreCallback inData:" + (iCmd == 2818 ? "" : HexUtil.toHex(ipInEmv)));
        // The command is logged in both hex and decimal before dispatch.
        Logger.log("TransProcess", "doContactTransAsyncOnline| start command:0x" + ByteUtil.intToHexString(iCmd));
        Logger.log("TransProcess", "doContactTransAsyncOnline|emvCoreCallback command:" + iCmd);
        int selectedIndex;
        byte[] value;
        switch (iCmd) {
            case 2817:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_NOTIFY:");
                // The candidate names parsed from the input are offered to the interface, and the
                // chosen index goes back as a single byte.
                String[] aidCandidates = TransProcess.getAidCandidateList(ipInEmv);
                selectedIndex = this.val$processInterface.processMutilAID(aidCandidates);
                opOutEmv[0] = (byte) selectedIndex;
                ipLen[0] = 1;
                break;
            case 2818:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PIN:");
                // ipInEmv[0]: 1 = prepare the pad, 2 = key pressed, 3 = input finished
                if (ipInEmv[0] == (byte) 1) {
                    Logger.log("TransProcess", "doContactTransAsyncOnline|PIN_CMD_PREPARE:" + HexUtil.toHex(ipInEmv));
                    this.this$0.closeDialogs(this.val$context);
                    this.val$processInterface.displayPINPAD();
                    PinPadConfig pinPadConfig = this.val$processInterface.getPINPADButton();
                    Logger.log("TransProcess", "doContactTransAsyncOnline|PIN_CMD_PREPARE inData:" + HexUtil.toHex(ipInEmv));
                    byte pin_mode = ipInEmv[1];
                    byte bypass = ipInEmv[2];
                    byte pin_plainOrChiperText = ipInEmv[3];
                    String pin_plaintext = new String(Arrays.copyOfRange(ipInEmv, 4, 14));
                    this.val$processInterface.refreshPINPADLayout(pin_mode, bypass, pin_plainOrChiperText, pin_plaintext);
                    // Coordinates are derived from the layout read after displayPINPAD and copied
                    // to the start of opOutEmv.
                    byte[] pPadCoordinate = TransProcess.getCoordinateFromButton(this.val$context, pinPadConfig);
                    System.arraycopy(pPadCoordinate, 0, opOutEmv, 0, pPadCoordinate.length);
                    ipLen[0] = pPadCoordinate.length;
                    Logger.log("TransProcess", "doContactTransAsyncOnline|PIN_CMD_PREPARE outData:" + HexUtil.toHex(opOutEmv));
                }
                if (ipInEmv[0] == (byte) 2) {
                    Logger.log("TransProcess", "doContactTransAsyncOnline|PIN_CMD_UPDATE:" + HexUtil.toHex(ipInEmv));
                    this.val$processInterface.updatePINPAD(ipInEmv[1]);
                    opOutEmv[0] = (byte) 0;
                    ipLen[0] = 1;
                }
                if (ipInEmv[0] == (byte) 3) {
                    // only the header bytes are logged, the rest carries the PIN data
                    Logger.log("TransProcess", "doContactTransAsyncOnline|PIN_CMD_QUIT:" + HexUtil.toHex(Arrays.copyOfRange(ipInEmv, 0, 4)));
                    byte pin_status = ipInEmv[1];
                    byte[] pin_info = null;
                    byte pin_type;
                    byte pin_len;
                    // Type, length and data are read only for status 0 with a nonzero type.
                    // Otherwise length is 0 and the data is null, and a nonzero status also forces
                    // type 0.
                    if (pin_status == 0) {
                        pin_type = ipInEmv[2];
                        if (pin_type != (byte) 0) {
                            pin_len = ipInEmv[3];
                            // For example, bytes 03 00 02 06 followed by six bytes give type 2,
                            // length 6 and a six-byte copy starting at offset 4.
                            pin_info = Arrays.copyOfRange(ipInEmv, 4, pin_len + 4);
                        } else {
                            pin_len = (byte) 0;
                        }
                    } else {
                        pin_len = (byte) 0;
                        pin_type = (byte) 0;
                    }
                    // The pad is dismissed before pinPadResult receives the outcome.
                    this.val$processInterface.dismissPINPAD();
                    this.val$processInterface.pinPadResult(pin_status, pin_type, pin_len, pin_info);
                    opOutEmv[0] = (byte) 0;
                    ipLen[0] = 1;
                }
                break;
            case 2819:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_AMOUNT:");
                // An amount already set on the bean wins; the interface is asked through
                // setTransAmount only when that amount is null.
                if (val$infoBean.transAmount != null) {
                    value = val$infoBean.transAmount.getBytes();
                } else {
                    value = val$processInterface.setTransAmount().getBytes();
                }
                // The reply is the amount string's bytes in the default charset; for example,
                // "100" gives three bytes and an ipLen[0] of 3.
                System.arraycopy(value,0,opOutEmv,0,value.length);
                ipLen[0] = value.length;
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_AMOUNT outData " + ByteUtil.bytes2HexString(opOutEmv));
                break;
            case 2821:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_ONLINE:");
                // The string from processOnline is returned byte for byte in the default charset,
                // with its length going to ipLen[0].
                byte[] returnBytes = this.val$processInterface.processOnline().getBytes();
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));
                System.arraycopy(returnBytes, 0, opOutEmv, 0, returnBytes.length);
                ipLen[0] = returnBytes.length;
                break;
            case 2822:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_ADVICE:");
                // The whole input is passed on for the advice, and the reply is one zero byte.
                this.val$processInterface.processAdvice(ipInEmv);
                opOutEmv[0] = (byte) 0;
                ipLen[0] = 1;
                break;
            case 2823:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINRESULT:");
                // Only shows the offline PIN result; no input is read and one zero byte is
                // returned.
                this.val$processInterface.displayOfflinePinVerifyResult();
                opOutEmv[0] = (byte) 0;
                ipLen[0] = 1;
                break;
            case 2830:
                Logger.log("TransProcess", "doContactTransAsyncOnline|CALLBACK_PINN:");
                // The interface's setting takes precedence over the one held by the bean.
                PINSetting pinSetting1 = this.val$processInterface.ConfigTransTPK();
                // When ConfigTransTPK or the bean gives a setting, this case writes nothing to
                // opOutEmv itself. When both settings are null, nothing is written at all.
                if (pinSetting1 != null) {
                    // the PIN pad reports back through its own callback
                    Acquirer.getInstance().startPINInput(pinSetting1, new TransProcess$5$1(this));
                } else if (this.val$infoBean.getPinSetting() != null) {
                    // Only the bean's setting is present here, so PIN input starts with it.
                    Acquirer.getInstance().startPINInput(this.val$infoBean.getPinSetting(), new TransProcess$5$1(this));
                }
                break;
        }
        Logger.log("TransProcess", "doContactTransAsyncOnline|emvCoreCallback end:");
        return 0;
    }
}
