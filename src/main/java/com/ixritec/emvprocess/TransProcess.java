/*
 * Drives EMV card transactions on the shared SDKInstance.mEmvCore kernel. The flows run transInit,
 * load an EmvParam built from the TerminalSetting, then call appSel, readAppData and, in the full
 * flows, cardAuth and a processing step, in that order. A callback stub answers the kernel's
 * numbered requests by calling the ProcessInterface. Contact flows select with mode 1 and
 * contactless flows with mode 2; there the kernel path read after appSel chooses between the
 * generic steps and the _AMEX calls used for paths 7 and 10. The singleton keeps kernalPath, the
 * current contactlessCallBack, the last online status and the 5F2A value in fields that callbacks
 * and later steps share.
 */
package com.ixritec.emvprocess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.CardInfoData;
import com.ixritec.emvprocess.bean.OnlineResult;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.bean.TerminalSetting;
import com.ixritec.emvprocess.bean.TrackData;
import com.ixritec.emvprocess.bean.TransAmount;
import com.ixritec.emvprocess.bean.TransInfoBean;
import com.ixritec.emvprocess.common.CommonException;
import com.ixritec.emvprocess.interfaces.ProcessInterface;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.FormatUtils;
import com.ixritec.emvprocess.utils.PinpadUtil;
import com.ixritec.emvprocess.utils.ReturnCodeUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import sdk4.jalrarix.libemvbinder.EmvCore;
import sdk4.jalrarix.libemvbinder.EmvParam;
import sdk4.jalrarix.libemvbinder.OnlineResults;

import unnamed.BinderPoolClient;
import unnamed.BinderPoolConnector;
import unnamed.DataEncryptor;
import unnamed.HexUtil;

import jalrarix.sdk4.base.CallbackListener;

public class TransProcess {
    static final String TAG = "TransProcess";

    /**
     * Set only by doCLTransAsyncOnline, from infoBean.getTransType(), and kept until the next such
     * call.
     */
    private int transType;
    private String cardNo;
    /**
     * Status of the last OnlineResult returned by processOnline in any online callback. It is -1
     * until one runs and is not reset when a new transaction starts.
     */
    private int transStatus = -1;

    /**
     * Kernel path from mEmvCore.getPath(), stored by the contactless flows right after appSel. The
     * 2821 callbacks and tranAsyncOnline read it later. Callbacks that fire during
     * preProcessForContactless or appSel still see the previous transaction's value, or -1 before
     * the first.
     */
    private int kernalPath = -1;

    /**
     * Callback handed to every kernel call of the current contactless flow. Each contactless flow
     * replaces it on entry, and tranAsyncOnline reuses whichever stub was set last.
     */
    private jalrarix.sdk4.emv.ICallbackListener contactlessCallBack;
    /**
     * Hex text of tag 5F2A, filled by getAppData and appended to the PAN passed to
     * interruptibleEMV. It keeps its earlier value when the read throws.
     */
    private String tag5F2A_str = "";    // 5F2A
    private static TransProcess transProcess;

    private TransProcess() {
    }

    /**
     * Returns the one shared instance and creates it on the first call, so every flow shares the
     * fields above.
     */
    public static TransProcess getInstance() {
        if (transProcess == null) {
            transProcess = new TransProcess();
        }
        return transProcess;
    }

    /**
     * Runs a blocking contact transaction from selection to completion. The host is asked inside
     * procContactTrans through command 2821 of the stub. Returns 0 on success, including the -8
     * case for transaction type 9; otherwise it returns the code of the first failing step, or a
     * CommonException's own code.
     */
    public int contactTrans(Activity activity, TransInfoBean transInfo, ProcessInterface processInterface) {
        Logger.log(TAG, "contactTrans|start");
        // Answers kernel requests during appSel, readAppData and procContactTrans. A command
        // without a case leaves outData untouched, and every command returns 0, so this stub never
        // aborts the kernel.
        jalrarix.sdk4.emv.ICallbackListener.Stub emvCoreCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "contactTrans emvCoreCallback command " + command);
                Logger.log(TAG, "contactTrans inData : " + ByteUtil.bytes2HexString(inData));
                switch (command) {
                    case 2819: // amount
                        byte[] amountBytes = null;
                        // The amount set on transInfo wins, and the ProcessInterface is asked only
                        // when that field is null. outData must have room for all the amount
                        // bytes, and pOutLen tells the kernel how many were written.
                        if (transInfo.transAmount != null) {
                            amountBytes = transInfo.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                        pOutLen[0] = amountBytes.length;
                        break;
                    case 2821: // online processing
                        byte[] returnBytes = null;
                        OnlineResult onlineResult;
                        // The host decision is copied into outData as the kernel's reply, and its
                        // status is also kept in transStatus.
                        onlineResult = processInterface.processOnline();
                        returnBytes = onlineResult.getBytes();
                        transStatus = onlineResult.getTransStatus();
                        Logger.log("Process.CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));
                        System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                        pOutLen[0] = returnBytes.length;
                        break;
                    case 2823: // offline PIN verify result
                        processInterface.displayOfflinePinVerifyResult();
                        // Reply is a single 0 byte after the ProcessInterface has shown the
                        // result.
                        outData[0] = 0;
                        pOutLen[0] = 1;
                        break;
                    case 2822: // advice
                        processInterface.processAdvice(inData);
                        outData[0] = 0;
                        pOutLen[0] = 1;
                        break;
                    case 2817: // multiple AID selection
                        // A null list from getAidCandidateList is passed on unchanged. Only the
                        // low eight bits of the chosen index are sent back.
                        String[] aidStrings = getAidCandidateList(inData);
                        int index = processInterface.processMutilAID(aidStrings);
                        outData[0] = (byte) index;
                        pOutLen[0] = 1;
                        break;
                }
                return 0;
            }
        };
        try {
            // Each step below returns early with its own code. 67174401 marks a failed appSel,
            // 67174402 a failed readAppData and 67174404 a failed procContactTrans.
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "contactTrans|transInit");
            // Passing getTransType9C() selects the four-argument overload, which also sets 9C when
            // the value is not empty. A null result means the settings check failed or a setter
            // threw RemoteException.
            EmvParam emvParam = getEMVParamFromTerminalSetting(transInfo.getTerminalSetting(), transInfo.getTransType(), transInfo.getTransType9C(), activity);
            Logger.log(TAG, "contactTrans|getEMVParamFromTerminalSetting");
            if (emvParam == null) {
                return 67239954;
            }

            // The parameters are serialised with toByteArray and must be loaded before appSel,
            // which is the first step to use the callback.
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "contactTrans|setParam");

            // appsel
            int resultCode = SDKInstance.mEmvCore.appSel(1, transInfo.getTransNumber(), emvCoreCallBack);
            Logger.log(TAG, "contactTrans|appSel result: " + resultCode);
            if (resultCode != 0) {
                return 67174401;
            }
            // readData
            resultCode = SDKInstance.mEmvCore.readAppData(emvCoreCallBack);
            Logger.log(TAG, "contactTrans|readAppData result: " + resultCode);
            if (resultCode != 0) {
                return 67174402;
            }

            // getPanFromEMVCard falls back to track 2 when tag 5A is empty and writes the result
            // back into 5A. Its CommonException is caught below and its code returned.
            String pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            // On the device model checked here, only the first six and last four digits are shown:
            // 1234567890123456 is displayed as 123456****3456.
            if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                processInterface.displayPan(maskedPan);
            } else {
                processInterface.displayPan(pan);
            }

            // A PINSetting from the ProcessInterface takes priority over the one in transInfo.
            // When both are null, configEMVPINSetting is not called at all.
            PINSetting pinSetting = processInterface.ConfigTransTPK();
            if (pinSetting == null) {
                if (transInfo.getPinSetting() != null) {
                    Acquirer.getInstance().configEMVPINSetting(transInfo.getPinSetting());
                }
            } else {
                Acquirer.getInstance().configEMVPINSetting(pinSetting);
            }
            // Only -8 on transaction type 9 is acted on, and it ends the flow as a success. Any
            // other cardAuth result, nonzero included, continues to procContactTrans.
            resultCode = SDKInstance.mEmvCore.cardAuth();
            Logger.log(TAG, "contactTrans|cardAuth result: " + resultCode);
            if (resultCode == -8 && transInfo.getTransType() == 9) {
                return 0;
            }

            resultCode = SDKInstance.mEmvCore.procContactTrans(emvCoreCallBack);
            Logger.log(TAG, "contactTrans|procContactTrans result: " + resultCode);
            // The same -8 with type 9 is checked again before the general nonzero test, so here
            // too it counts as success.
            if (resultCode == -8 && transInfo.getTransType() == 9) {
                return 0;
            } else if (resultCode != 0) {
                return 67174404;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67174655;
        } catch (CommonException e) {
            e.printStackTrace();
            return e.code;
        }
        return 0;
    }

    /**
     * Runs a blocking contactless transaction, with online authorisation and PIN entry answered
     * inside the kernel calls by the stub. Null arguments return 67239952 before anything else.
     * Paths 7 and 10 skip the generic steps and finish through procCLTrans_AMEX.
     */
    public int contactTransLess(Activity context, TransInfoBean infoBean, ProcessInterface processInterface) {
        Logger.log(TAG, "contactTransLess start  ");
        if (context == null || infoBean == null || processInterface == null) {
            return 67239952;
        }
        // Stored in the contactlessCallBack field rather than a local, so tranAsyncOnline and
        // later calls see it. Besides the contact commands, it handles PIN pad events, PIN input
        // and the _AMEX outcome.
        contactlessCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(final int command, byte[] inData, byte[] outData, int[] pOutLen) throws RemoteException {
                // A one-element array, because the nested PIN listener of command 2830 must write
                // a status that this outer call then returns.
                int[] pinResult = {0};
                Logger.log(TAG, "contactTransLess start command " + command);
                Logger.log(TAG, "contactTransLess start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "contactTransLess inData = " + ByteUtil.bytes2HexString(inData));
                switch (command) {
                    case 2817: { // multiple AID selection
                        String[] aidStrings = getAidCandidateList(inData);
                        int index = processInterface.processMutilAID(aidStrings);
                        outData[0] = (byte) index;
                        pOutLen[0] = 1;
                        break;
                    }
                    case 2818: // PIN pad events
                        // Subcommand 1 prepares the pad. System dialogs are closed first, the
                        // layout is refreshed from bytes 1 to 3 and the text of bytes 4 to 13, and
                        // the 113-byte button coordinates are sent back. copyOfRange pads with
                        // zeros when inData is shorter than 14 bytes.
                        if (inData[0] == 1) {
                            closeDialogs(context);
                            processInterface.displayPINPAD();
                            PinPadConfig pinPadConfig = processInterface.getPINPADButton();
                            Logger.log("PIN_CMD_PREPARE inData:" + HexUtil.toHex(inData));
                            byte[] data = Arrays.copyOfRange(inData, 4, 14);
                            String dataStr = new String(data);
                            processInterface.refreshPINPADLayout(inData[1], inData[2], inData[3], dataStr);
                            byte[] returnData = getCoordinateFromButton(context, pinPadConfig);
                            System.arraycopy(returnData, 0, outData, 0, returnData.length);
                            pOutLen[0] = returnData.length;
                        }
                        // Subcommand 2 forwards byte 1 to updatePINPAD and replies with a single
                        // 0.
                        if (inData[0] == 2) {
                            processInterface.updatePINPAD(inData[1]);
                            outData[0] = (byte) 0;
                            pOutLen[0] = 1;
                        }
                        // Subcommand 3 ends entry, and byte 1 is its status. Byte 2 is read only
                        // when that status is 0, and bytes 3 onward only when byte 2 is nonzero.
                        // Input 03 00 01 04 followed by four bytes gives pinDigits 4 and a 4-byte
                        // pinBlock taken from offset 4; otherwise pinBlock stays null.
                        if (inData[0] == 3) {
                            byte b = inData[1];
                            byte ret = 0;
                            byte pinDigits = 0;
                            byte[] pinBlock = null;
                            if (b == 0) {
                                ret = inData[2];
                                if (ret != 0) {
                                    pinDigits = inData[3];
                                    pinBlock = Arrays.copyOfRange(inData, 4, 4 + pinDigits);
                                }
                            }
                            processInterface.dismissPINPAD();
                            processInterface.pinPadResult(b, ret, pinDigits, pinBlock);
                            outData[0] = (byte) 0;
                            pOutLen[0] = 1;
                        }
                        break;
                    // Same amount rule as the contact stub: the infoBean field first, the
                    // ProcessInterface only when it is null.
                    case 2819: { // amount
                        byte[] amountBytes;
                        if (infoBean.transAmount != null) {
                            amountBytes = infoBean.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                        pOutLen[0] = amountBytes.length;
                        break;
                    }
                    case 2821: { // online processing
                        // Tags 56, 57 and 9F6B are read into 100-byte buffers before anything
                        // changes them, and are used only for logging.
                        byte[] dataTLV56 = new byte[100];
                        int[] dataTLV56Len = new int[1];
                        byte[] dataTLV57 = new byte[100];
                        int[] dataTLV57Len = new int[1];
                        byte[] dataTLV9F6B = new byte[100];
                        int[] dataTLV9F6BLen = new int[1];

                        SDKInstance.mEmvCore.getTLV(0x56, dataTLV56, dataTLV56Len);
                        byte[] dataTLV56_0 = Arrays.copyOf(dataTLV56, dataTLV56Len[0]);
                        Logger.log(TAG + "|getTLV|TAG56_0: " + HexUtil.toHex(dataTLV56_0));
                        Logger.log(TAG + "|getTLV|TAG56_0: " + new String(dataTLV56_0));

                        SDKInstance.mEmvCore.getTLV(0x57, dataTLV57, dataTLV57Len);
                        byte[] dataTLV57_0 = Arrays.copyOf(dataTLV57, dataTLV57Len[0]);
                        Logger.log(TAG + "|getTLV|TAG57_0: " + HexUtil.toHex(dataTLV57_0));

                        SDKInstance.mEmvCore.getTLV(0x9F6B, dataTLV9F6B, dataTLV9F6BLen);
                        byte[] dataTLV9F6B_0 = Arrays.copyOf(dataTLV9F6B, dataTLV9F6BLen[0]);
                        Logger.log(TAG + "|getTLV|TAG9F6B_0: " + HexUtil.toHex(dataTLV9F6B_0));

                        // On path 5 the kernel's 56 and 57 are replaced with the values from
                        // getMagTrackData_MC before the host is asked. Any later read of those
                        // tags, in this class or elsewhere, therefore gets that form.
                        if (kernalPath == 5) {
                            byte[] dataMode1TLV56 = new byte[100];
                            int[] dataMode1TLV56Len = new int[1];
                            int result = SDKInstance.mEmvCore.getMagTrackData_MC(1, dataMode1TLV56, dataMode1TLV56Len);
                            if (result == 0) {
                                // The current 56 is reread into the earlier copy for the log only.
                                // When getMagTrackData_MC fails, 56 keeps the value the card gave.
                                SDKInstance.mEmvCore.getTLV(0x56, dataTLV56_0, dataTLV56Len);
                                byte[] dataTLV56_1 = Arrays.copyOf(dataTLV56_0, dataTLV56Len[0]);
                                Logger.log(TAG + "|getTLV|TAG56_1: " + HexUtil.toHex(dataTLV56_1));

                                // Track 1 is stored exactly as getMagTrackData_MC returned it.
                                byte[] tagTLV56Data = Arrays.copyOf(dataMode1TLV56, dataMode1TLV56Len[0]);
                                Logger.log("Process.PATH_MAG|tagTLV56Data : " + HexUtil.toHex(tagTLV56Data));
                                int resSetTag56 = SDKInstance.mEmvCore.setTLV(0x56, tagTLV56Data);
                                Logger.log(TAG + "| resSetTag56 : " + resSetTag56);
                            }

                            byte[] dataMode1TLV57 = new byte[100];
                            int[] dataMode1TLV57Len = new int[1];
                            // Track 2 comes back as text of hex digits, so it is packed before
                            // setTLV: the text 1234D251 becomes the four bytes 12 34 D2 51.
                            result = SDKInstance.mEmvCore.getMagTrackData_MC(2, dataMode1TLV57, dataMode1TLV57Len);
                            if (result == 0) {
                                SDKInstance.mEmvCore.getTLV(0x57, dataTLV57_0, dataTLV57Len);
                                byte[] dataTLV57_1 = Arrays.copyOf(dataTLV57_0, dataTLV57Len[0]);
                                Logger.log(TAG + "|getTLV|TAG57_1: " + HexUtil.toHex(dataTLV57_1));

                                byte[] tagTLV57Data = Arrays.copyOf(dataMode1TLV57, dataMode1TLV57Len[0]);
                                String track = new String(tagTLV57Data);
                                Logger.log("Process.PATH_MAG|tagTLV57Data : " + HexUtil.toHex(tagTLV57Data));
                                int resSetTag57 = SDKInstance.mEmvCore.setTLV(0x57, HexUtil.fromHex(track));
                                Logger.log(TAG + "| resSetTag57 : " + resSetTag57);
                            }
                        }

                        // 56 and 57 are reread after any rewrite so that the log shows what the
                        // kernel now holds.
                        byte[] dataTLV56_2 = new byte[100];
                        int[] dataTLV56Len_2 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x56, dataTLV56_2, dataTLV56Len_2);
                        byte[] dataTLV56_2_temp = Arrays.copyOf(dataTLV56_2, dataTLV56Len_2[0]);
                        Logger.log(TAG + "|getTLV|TAG56_2: " + HexUtil.toHex(dataTLV56_2_temp));

                        byte[] dataTLV57_2 = new byte[100];
                        int[] dataTLV57Len_2 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x57, dataTLV57_2, dataTLV57Len_2);
                        byte[] dataTLV57_2_temp = Arrays.copyOf(dataTLV57_2, dataTLV57Len_2[0]);
                        Logger.log(TAG + "|getTLV|TAG57_2: " + HexUtil.toHex(dataTLV57_2_temp));

                        OnlineResult onlineResult;
                        // The host is asked only after the optional path 5 rewrite, and its status
                        // is also kept in transStatus.
                        onlineResult = processInterface.processOnline();
                        byte[] returnBytes = onlineResult.getBytes();
                        transStatus = onlineResult.getTransStatus();
                        Logger.log("Process.CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));

                        // set tag 8A from the online decision
                        if (kernalPath == 5 || kernalPath == 6 || kernalPath == 11) {
                            switch (onlineResult.getTransStatus()) {
                                case 1:
                                    int resSet8A = SDKInstance.mEmvCore.setTLV(0x8A, ByteUtil.str2HexStr2Byte("Z3"));
                                    Logger.log(TAG, "setTLV 8A result: " + resSet8A);
                                    break;
                                case 0:
                                case 3:
                                    if (!TextUtils.isEmpty(onlineResult.getDE39())) {
                                        int resSet8A2 = SDKInstance.mEmvCore.setTLV(0x8A, ByteUtil.str2HexStr2Byte(onlineResult.getDE39()));
                                        Logger.log(TAG, "setTLV 8A result: " + resSet8A2);
                                    }
                                    break;
                            }
                        }

                        // Whatever the path, the reply is the full OnlineResult bytes.
                        System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                        pOutLen[0] = returnBytes.length;
                        break;
                    }
                    case 2822: // advice
                        processInterface.processAdvice(inData);
                        outData[0] = (byte) 0;
                        pOutLen[0] = 1;
                        break;
                    case 2823: // offline PIN verify result
                        processInterface.displayOfflinePinVerifyResult();
                        outData[0] = (byte) 0;
                        pOutLen[0] = 1;
                        break;
                    case 2840: // AMEX outcome
                        Logger.log(TAG, "amex callback 0x0b18");
                        // The raw outcome goes to onAmexOutCome. DF8116 and DF8129 are unpacked
                        // only for the log, and an IOException from unpacking is printed and
                        // ignored.
                        processInterface.onAmexOutCome(inData);
                        try {
                            Map<String, String> tlvOutcome = TlvUtil.unPack(inData);
                            String outcomeDF8116 = tlvOutcome.get("DF8116");
                            String outcomeDF8129 = tlvOutcome.get("DF8129");
                            Logger.log(TAG, "amex tlvOutcome DF8116" + outcomeDF8116);
                            Logger.log(TAG, "amex tlvOutcome DF8129" + outcomeDF8129);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2830: { // PIN input
                        // PIN input runs through the acquirer with a nested listener that handles
                        // the same three pad subcommands as command 2818. Unlike the rule used
                        // before cardAuth, a PINSetting that is null in both places is still
                        // passed to startPINInput.
                        PINSetting pinSetting = processInterface.ConfigTransTPK();
                        if (pinSetting == null) {
                            if (infoBean.getPinSetting() != null) {
                                pinSetting = infoBean.getPinSetting();
                            }
                        }
                        Acquirer.getInstance().startPINInput(pinSetting, new CallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                                if (inData[0] == 1) {
                                    closeDialogs(context);
                                    processInterface.displayPINPAD();
                                    PinPadConfig pinPadConfig = processInterface.getPINPADButton();
                                    Logger.log("PIN_CMD_PREPARE inData:" + HexUtil.toHex(inData));
                                    byte[] data = Arrays.copyOfRange(inData, 4, 14);
                                    String dataStr = new String(data);
                                    processInterface.refreshPINPADLayout(inData[1], inData[2], inData[3], dataStr);
                                    byte[] returnData = getCoordinateFromButton(context, pinPadConfig);
                                    System.arraycopy(returnData, 0, outData, 0, returnData.length);
                                    pOutLen[0] = returnData.length;
                                }
                                if (inData[0] == 2) {
                                    processInterface.updatePINPAD(inData[1]);
                                    outData[0] = (byte) 0;
                                    pOutLen[0] = 1;
                                }
                                if (inData[0] == 3) {
                                    byte b = inData[1];
                                    byte ret = 0;
                                    byte pinDigits = 0;
                                    byte[] pinBlock = null;
                                    if (b == 0) {
                                        ret = inData[2];
                                        if (ret != 0) {
                                            pinDigits = inData[3];
                                            pinBlock = Arrays.copyOfRange(inData, 4, 4 + pinDigits);
                                        }
                                    }
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(b, ret, pinDigits, pinBlock);
                                    // Only these five statuses are kept. Any other status,
                                    // including 0, leaves pinResult at 0, so the listener and the
                                    // outer callback both report 0.
                                    if (b == -14 || b == -4 || b == -10 || b == -7 || b == -5) {
                                        pinResult[0] = b;
                                    }
                                    outData[0] = (byte) 0;
                                    pOutLen[0] = 1;
                                }
                                Logger.log("PIN_stop pinResult:" + pinResult[0]);
                                return pinResult[0];
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
                // The outer callback returns a kept status only for command 2830, and only when
                // startPINInput ran the finish subcommand before it returned. Otherwise pinResult
                // is still 0 and the callback returns 0 like every other command.
                int result = pinResult[0];
                if (command == 2830
                        && (result == -14 || result == -4 || result == -10 || result == -7 || result == -5)) {
                    return result;
                }
                return 0;
            }
        };
        //1.0 Initialize contactless process first.
        try {
            // Order of steps: kernel reset, preload of two empty tags, parameters, contactless
            // pre-processing, selection, then the processing for the path.
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "contactTransLess  transInit ");
            // Each hex string is a tag followed by a zero length byte, so 5F20 and 8A start empty.
            // The second argument is the byte count of the string, 3 and 2.
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("5F2000"), 3);
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("8A00"), 2);
            TerminalSetting terminalSetting = infoBean.getTerminalSetting();
            Logger.log(TAG, "contactTransLess  getTerminalSetting ");
            // A missing TerminalSetting returns 67239953 here, before
            // getEMVParamFromTerminalSetting would dereference it.
            if (terminalSetting == null) {
                return 67239953;
            }

            //Send terminal configuration and parameters to emvcore
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), context);
            Logger.log(TAG, "contactTransLess  getEMVParamFromTerminalSetting ");
            if (emvParam == null) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "contactTransLess  setParam ");

            // Pre-processing uses the same stub, so the amount command may already be answered
            // here.
            int resultCode = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "contactTransLess|preProcessForContactless result=" + resultCode);
            if (resultCode != 0) {
                return 67239937;
            }

            // kernalPath is read right after appSel, even on failure, because
            // ReturnCodeUtil.returnCode maps a selection failure according to the path.
            resultCode = SDKInstance.mEmvCore.appSel(2, infoBean.getTransNumber(), contactlessCallBack);
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (resultCode != 0) {
                return ReturnCodeUtil.returnCode(kernalPath, resultCode);
            }

            // Path 12 gets tag 9F2A set to the single byte 45 before the card data is read.
            if (kernalPath == 12) {
                SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{45});
            }
            // Paths 7 and 10 skip this block and continue after the catch with the _AMEX calls.
            // Every other path ends inside the block with a return.
            if (kernalPath != 7 && kernalPath != 10) {
                // A failed readAppData returns 67239939 before the PAN is touched.
                if (SDKInstance.mEmvCore.readAppData(contactlessCallBack) != 0) {
                    return 67239939;
                }
                String pan;
                try {
                    pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                } catch (CommonException e) {
                    e.printStackTrace();
                    return e.code;
                }
                if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                    String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                    processInterface.displayPan(maskedPan);
                } else {
                    processInterface.displayPan(pan);
                }
                PINSetting pinSetting = processInterface.ConfigTransTPK();
                if (pinSetting == null) {
                    if (infoBean.getPinSetting() != null) {
                        Acquirer.getInstance().configEMVPINSetting(infoBean.getPinSetting());
                    }
                } else {
                    Acquirer.getInstance().configEMVPINSetting(pinSetting);
                }
                // Only -24 on path 1 stops the flow here, returning 67239940. Any other cardAuth
                // result is ignored.
                if (SDKInstance.mEmvCore.cardAuth() == -24 && kernalPath == 1) {
                    return 67239940;
                }
                // Online requests, PIN entry and advice are answered inside this call by the stub.
                // Any nonzero result maps to 67239937.
                resultCode = SDKInstance.mEmvCore.procContactlessTrans(contactlessCallBack);
                Logger.log(TAG, "TransProcess|procContactlessTrans:" + resultCode);

                if (resultCode != 0) {
                    return 67239937;
                }
                return 0;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }

        //amex
        try {
            // Tells the _AMEX kernel whether any network is active; the log says WIFI, but any
            // active connection counts. Without ACCESS_NETWORK_STATE, getActiveNetworkInfo throws
            // SecurityException, which is caught here, and no status is set.
            ConnectivityManager e = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (e != null && e.getActiveNetworkInfo() != null) {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                Logger.log(TAG, "WIFI is connected");
            } else {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                Logger.log(TAG, "WIFI is disconnect");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
        }

        try {
            // The PAN is read and shown even when procCLTrans_AMEX failed, and only then is the
            // result checked. A failed PAN read therefore returns its CommonException code instead
            // of 67239937.
            int resultCode = SDKInstance.mEmvCore.procCLTrans_AMEX(contactlessCallBack);
            String pan;
            try {
                pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            } catch (CommonException e) {
                e.printStackTrace();
                return e.code;
            }
            Logger.log("contactTransLess", "pan" + pan);
            if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                processInterface.displayPan(maskedPan);
            } else {
                processInterface.displayPan(pan);
            }
            if (resultCode != 0) {
                return 67239937;
            }
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }
    }

    /**
     * Called before each PIN pad is shown. It broadcasts ACTION_CLOSE_SYSTEM_DIALOGS through the
     * given context.
     */
    public void closeDialogs(Context context) {
        Logger.log(TAG, "closeDialogs ?/ ");
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    // C0 encrypted ksn, C2 encrypted tags1, C4 pan, C5 encrypted 9F1F and 57, then tags2 in clear
    public String getSecurityDataList(String ksn, int[] tags1, int[] tags2) {
        Logger.log("getSecurityDataList in");
        StringBuilder strTagsTLV = new StringBuilder();
        try {
            StringBuilder s = new StringBuilder();
            byte[] bKsn = new byte[1024];
            int[] KsnLen = new int[1];
            // bKsn has room for 1024 bytes. When its first byte is 0, the first two bytes are
            // dropped and the text is cut at KsnLen, so KsnLen 12 gives hex characters 4 to 24,
            // ten bytes. Otherwise the hex of all 1024 bytes is used.
            BinderPoolClient.keyManager.getKsn(ksn, bKsn, KsnLen);
            String KSN = ByteUtil.bytes2HexString(bKsn);
            if (bKsn[0] == 0) {
                KSN = KSN.substring(4, KsnLen[0] * 2);
            }
            Logger.log("C0 getSecurityDataList KSN: " + KSN);
            // The KSN itself is the data encrypted for C0. Its length counts the encrypted bytes
            // and is always written as a single byte.
            String ksn2Encrypt = encryptedOrDeSourceData(0, ksn, ByteUtil.hexString2Bytes(KSN), KSN.length() / 2);
            if (ksn2Encrypt == null) {
                return strTagsTLV.toString();
            }
            Logger.log("getSecurityDataList C0 encrypted KSN: " + ksn2Encrypt);
            strTagsTLV.append(String.format("C0%02x%s", ksn2Encrypt.length() / 2, ksn2Encrypt));

            byte[] bData = new byte[255];
            int[] dataLen = new int[1];
            // Each tag becomes tag, one length byte and value, so 9F02 with six bytes gives 9f0206
            // followed by twelve hex digits. A tag read back with length 0 becomes the tag
            // followed by 00. bData is reused for every read, and only its first dataLen bytes are
            // taken.
            for (int i = 0; i < tags1.length; i++) {
                SDKInstance.mEmvCore.getTLV(tags1[i], bData, dataLen);
                if (dataLen[0] != 0) {
                    if (tags1[i] > 255) {
                        s.append(String.format("%04x%02x%s", tags1[i], dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
                    } else {
                        s.append(String.format("%02x%02x%s", tags1[i], dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
                    }
                } else {
                    if (tags1[i] > 255) {
                        s.append(String.format("%04x00", tags1[i]));
                    } else {
                        s.append(String.format("%02x00", tags1[i]));
                    }
                }
            }

            // C2 encrypted tags1
            BinderPoolClient.keyManager.getKsn(ksn, bKsn, KsnLen);
            KSN = ByteUtil.bytes2HexString(bKsn);
            Logger.log("C2 getSecurityDataList KSN: " + (bKsn[0] == 0 ? KSN.substring(4, KsnLen[0] * 2) : KSN));
            String tagTLV = encryptedOrDeSourceData(0, ksn, ByteUtil.hexString2Bytes(s.toString()), s.toString().length() / 2);
            if (tagTLV == null) {
                return strTagsTLV.toString();
            }
            Logger.log("getSecurityDataList C2 strEn Len:  " + tagTLV.length() / 2);
            Logger.log("getSecurityDataList C2 encrypt strEn:  " + tagTLV);
            // Lengths count bytes, which is hex characters divided by 2. Over 255 bytes the length
            // is 82 plus two bytes, over 127 it is 81 plus one byte, otherwise a single byte. 300
            // bytes gives C282012c, 200 gives C281c8 and 100 gives C264.
            if (tagTLV.length() / 2 > 255) {
                strTagsTLV.append(String.format("C282%04x%s", tagTLV.length() / 2, tagTLV)); // encrypt strSecurity
            } else if (tagTLV.length() / 2 > 127) {
                strTagsTLV.append(String.format("C281%02x%s", tagTLV.length() / 2, tagTLV)); // encrypt strSecurity
            } else {
                strTagsTLV.append(String.format("C2%02x%s", tagTLV.length() / 2, tagTLV)); // encrypt strSecurity
            }

            //C4 pan
            SDKInstance.mEmvCore.getTLV(0x5A, bData, dataLen);
            String strpan = "";
            if (dataLen[0] > 6) {
                strpan = ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2);
                if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                    strpan = strpan.substring(0, 6) + "****" + strpan.substring(strpan.length() - 4);
                }
            }
            strTagsTLV.append(String.format("C4%02x%s", strpan.length() / 2, strpan));//C4 pan Clear text

            // C5 encrypted 9F1F and 57
            s.delete(0, s.length());
            SDKInstance.mEmvCore.getTLV(0x9F1F, bData, dataLen);
            if (dataLen[0] > 0) {
                s.append(String.format("%04x%02x%s", 0x9F1F, dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
            } else {
                s.append(String.format("%04x00", 0x9F1F));
            }

            SDKInstance.mEmvCore.getTLV(0x57, bData, dataLen);
            if (dataLen[0] > 0) {
                s.append(String.format("%02x%02x%s", 0x57, dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
            } else {
                s.append(String.format("%02x00", 0x57));
            }

            BinderPoolClient.keyManager.getKsn(ksn, bKsn, KsnLen);
            KSN = ByteUtil.bytes2HexString(bKsn);
            Logger.log("C5 getSecurityDataList KSN: " + (bKsn[0] == 0 ? KSN.substring(4, KsnLen[0] * 2) : KSN));
            tagTLV = encryptedOrDeSourceData(0, ksn, ByteUtil.hexString2Bytes(s.toString()), s.toString().length() / 2);
            if (tagTLV == null) {
                return strTagsTLV.toString();
            }
            // Above 255 bytes the length is written as two bytes directly after C5; otherwise it
            // is written as one byte.
            if (tagTLV.length() / 2 > 255) {
                strTagsTLV.append(String.format("C5%04x%s", tagTLV.length() / 2, tagTLV)); // encrypt strSecurity
            } else {
                strTagsTLV.append(String.format("C5%02x%s", tagTLV.length() / 2, tagTLV)); // encrypt strSecurity
            }

            // tags2 follow C5 unencrypted, in the same tag, length and value form as tags1.
            for (int i = 0; i < tags2.length; i++) {
                SDKInstance.mEmvCore.getTLV(tags2[i], bData, dataLen);
                if (dataLen[0] != 0) {
                    if (tags2[i] > 255) {
                        strTagsTLV.append(String.format("%04x%02x%s", tags2[i], dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
                    } else {
                        strTagsTLV.append(String.format("%02x%02x%s", tags2[i], dataLen[0], ByteUtil.bytes2HexString(bData).substring(0, dataLen[0] * 2)));
                    }
                } else {
                    if (tags2[i] > 255) {
                        strTagsTLV.append(String.format("%04x00", tags2[i]));
                    } else {
                        strTagsTLV.append(String.format("%02x00", tags2[i]));
                    }
                }
            }

            return strTagsTLV.toString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return strTagsTLV.toString();
    }

    /**
     * Calls DataEncryptor.encryptOrDecrypt with the direction and ksn given; every call in this
     * class passes 0. Returns the output as hex only when the call returns 0, and null otherwise.
     * After a RemoteException ret is still -1, so the result is null.
     */
    public String encryptedOrDeSourceData(int direction, String ksn, byte[] sourceData, int sourceDataLen) {
        String result = null;
        Logger.log("TransProcess", "before sourceDataLen:" + sourceDataLen);

        byte[] ksnDataInput = new byte[8];
        byte[] pbOutdata = new byte[512];
        int[] pbOutdataLen = new int[1];
        int ret = -1;
        try {
            ret = DataEncryptor.encryptOrDecrypt(direction, ksn, ksnDataInput, sourceDataLen, sourceData, pbOutdata, pbOutdataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (pbOutdataLen[0] != 0) {
            Logger.log("TransProcess", "after pbOutdata:" + HexUtil.toHex(pbOutdata));
            Logger.log("TransProcess", "after pbOutdataLen :" + pbOutdataLen[0]);
        }
        Logger.log("TransProcess", "after sourceData ret:" + ret);
        if (ret == 0) {
            // Only pbOutdataLen bytes of the 512-byte output buffer are converted.
            byte[] realBytes = new byte[pbOutdataLen[0]];
            System.arraycopy(pbOutdata, 0, realBytes, 0, realBytes.length);
            result = sdk4.jalrarix.libemvbinder.utils.ByteUtil.bytes2HexString(realBytes);
        }
        return result;
    }

    // copies the script results (without the 2-byte header) into result
    public int getScriptResults(byte[] result) {
        // Reads into a 15-byte buffer. Byte 1 gives how many bytes follow the two header bytes, so
        // result needs at least that much room. Returns the kernel's code, or -1 when the call
        // threw.
        Logger.log("TransProcess", "getScriptResults:");
        byte[] resultsData = new byte[15];
        int[] dataLen = new int[1];
        int scriptResult = -1;
        try {
            scriptResult = SDKInstance.mEmvCore.getScriptResult(resultsData, dataLen);
            Logger.log("TransProcess", "scriptResult : " + scriptResult);
            System.arraycopy(resultsData, 2, result, 0, resultsData[1]);
            Logger.log("TransProcess", "getScriptResult result= : " + ByteUtil.bytes2HexString(result));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return scriptResult;
    }

    /**
     * Contact flow whose online step runs outside the kernel callback. procContactTransNoBlock
     * returns 117 when the host is needed; the ProcessInterface is then asked directly, and its
     * answer goes back through procContactTransOnlineResults. The stub therefore has no 2821 case.
     */
    public int doContactTransAsyncOnline(Activity activity, TransInfoBean transInfo, ProcessInterface processInterface) {
        Logger.log(TAG, "doContactTransAsyncOnline|start");
        jalrarix.sdk4.emv.ICallbackListener.Stub emvCoreCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "doContactTransAsyncOnline emvCoreCallback command " + command);
                Logger.log(TAG, "doContactTransAsyncOnline inData : " + ByteUtil.bytes2HexString(inData));
                switch (command) {
                    case 2819: { // amount
                        byte[] amountBytes = null;
                        if (transInfo.transAmount != null) {
                            amountBytes = transInfo.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                        pOutLen[0] = amountBytes.length;
                        break;
                    }
                    case 2823: // offline PIN verify result
                        processInterface.displayOfflinePinVerifyResult();
                        outData[0] = 0;
                        pOutLen[0] = 1;
                        break;
                    case 2822: // advice
                        processInterface.processAdvice(inData);
                        outData[0] = 0;
                        pOutLen[0] = 1;
                        break;
                    case 2817: // multiple AID selection
                        String[] aidStrings = getAidCandidateList(inData);
                        int index = processInterface.processMutilAID(aidStrings);
                        // & 0xff keeps the low byte, just as the plain cast in the other stubs
                        // does.
                        outData[0] = (byte) (index & 0xff);
                        pOutLen[0] = 1;
                        break;
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doContactTransAsyncOnline|transInit");
            EmvParam emvParam = getEMVParamFromTerminalSetting(transInfo.getTerminalSetting(), transInfo.getTransType(), transInfo.getTransType9C(), activity);
            if (emvParam == null) {
                return 67239954;
            }
            // The data capture flag is set to 1 before setParam. This flow is the only one that
            // sets it.
            emvParam.setUcDataCaptureFlag(1);
            Logger.log(TAG, "doContactTransAsyncOnline|setUcDataCaptureFlag is ture");
            Logger.log(TAG, "doContactTransAsyncOnline|getEMVParamFromTerminalSetting");
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doContactTransAsyncOnline|setParam");
            // appsel
            int resultCode = SDKInstance.mEmvCore.appSel(1, transInfo.getTransNumber(), emvCoreCallBack);
            Logger.log(TAG, "doContactTransAsyncOnline|appSel result: " + resultCode);
            if (resultCode != 0) {
                return 67174401;
            }
            // readData
            resultCode = SDKInstance.mEmvCore.readAppData(emvCoreCallBack);
            Logger.log(TAG, "doContactTransAsyncOnline|readAppData result: " + resultCode);
            if (resultCode != 0) {
                return 67174402;
            }
            // Here the masked PAN replaces pan itself, so on the checked model interruptibleEMV
            // also receives the masked form.
            String pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                pan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
            }
            processInterface.displayPan(pan);

            // getAppData fills tag5F2A_str first, so the ProcessInterface sees text such as
            // 123456****3456,0123. Any nonzero answer calls breakOff and returns 67174655.
            getAppData();
            if (processInterface.interruptibleEMV(pan + "," + tag5F2A_str) != 0) {
                SDKInstance.mEmvCore.breakOff();
                return 67174655;
            }

            PINSetting pinSetting = processInterface.ConfigTransTPK();
            if (pinSetting == null) {
                if (transInfo.getPinSetting() != null) {
                    Acquirer.getInstance().configEMVPINSetting(transInfo.getPinSetting());
                }
            } else {
                Acquirer.getInstance().configEMVPINSetting(pinSetting);
            }
            resultCode = SDKInstance.mEmvCore.cardAuth();
            Logger.log(TAG, "doContactTransAsyncOnline|cardAuth result: " + resultCode);
            if (resultCode == -8 && transInfo.getTransType() == 9) {
                return 0;
            }
            // The same -8 rule for type 9 applies to cardAuth and to this call. Any other result
            // falls through to the 117 test.
            resultCode = SDKInstance.mEmvCore.procContactTransNoBlock(emvCoreCallBack);
            Logger.log(TAG, "doContactTransAsyncOnline|procContactTransNoBlock result: " + resultCode);
            if (resultCode == -8 && transInfo.getTransType() == 9) {
                return 0;
            }
            // kernel requests online authorisation
            if (resultCode == 117) {
                // OnlineResults carries the status as the hex of one byte (status 1 gives 01),
                // DE39 and DE38 through str2HexStr, the 91 data as returned, and the packed
                // scripts.
                OnlineResult onlineResult = processInterface.processOnline();

                byte[] returnBytes = onlineResult.getBytes();
                Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(returnBytes));
                OnlineResults onlineResults = new OnlineResults();
                onlineResults.setExecuteResult(ByteUtil.bytes2HexString(new byte[]{(byte) onlineResult.getTransStatus()}));
                onlineResults.setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
                onlineResults.setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
                onlineResults.setAuthorizationData(onlineResult.getTag91Data());
                onlineResults.setScript(onlineResult.packScriptData());
                Logger.log(TAG, "doContactTransAsyncOnline|returnBytes: \n" + onlineResults.print());
                resultCode = SDKInstance.mEmvCore.procContactTransOnlineResults(onlineResults, emvCoreCallBack);
                Logger.log(TAG, "doContactTransAsyncOnline|procContactTransOnlineResults result: " + resultCode);
                // A nonzero result after the host reply gives 67174405. A result other than 117
                // goes through ReturnCodeUtil.contactReturn instead.
                if (resultCode != 0) {
                    return 67174405;
                }
                return 0;
            }
            return ReturnCodeUtil.contactReturn(resultCode);

        } catch (Exception e) {
            e.printStackTrace();
            return 67174655;
        }
    }

    /**
     * Stores the hex of tag 5F2A in tag5F2A_str. A read that returns no bytes leaves an empty
     * string.
     */
    private void getAppData() {
        byte[] EMV_5F2A = new byte[100];
        int[] EMV_5F2ALen = new int[1];
        try {
            SDKInstance.mEmvCore.getTLV(0x5F2A, EMV_5F2A, EMV_5F2ALen);
            tag5F2A_str = ByteUtil.bytes2HexString(Arrays.copyOf(EMV_5F2A, EMV_5F2ALen[0]));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the _AMEX asynchronous flow. A ret other than 117 goes through
     * ReturnCodeUtil.contactReturn. For 117, the host reply is sent with
     * procContactlessTransOnlineResults_AMEX on paths 7 and 10, or with
     * procContactTransOnlineResults on path 0. On any other path no call is made, resultCode stays
     * 117, and the result is 67239960.
     */
    private int tranAsyncOnline(int ret, int kernalPath, ProcessInterface processInterface) throws RemoteException {
        if (ret != 117) {
            return ReturnCodeUtil.contactReturn(ret);
        }
        OnlineResult onlineResult = processInterface.processOnline();

        byte[] returnBytes = onlineResult.getBytes();
        Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(returnBytes));
        OnlineResults onlineResults = new OnlineResults();
        onlineResults.setExecuteResult(ByteUtil.bytes2HexString(new byte[]{(byte) onlineResult.getTransStatus()}));
        onlineResults.setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
        onlineResults.setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
        onlineResults.setAuthorizationData(ByteUtil.str2HexStr(onlineResult.getTag91Data()));
        onlineResults.setScript(onlineResult.packScriptData());
        int resultCode = ret;
        if (kernalPath != 0) {
            if (kernalPath == 7 || kernalPath == 10) {
                // The reply goes through the contactlessCallBack field, so a contactless flow must
                // have set it first.
                resultCode = SDKInstance.mEmvCore.procContactlessTransOnlineResults_AMEX(onlineResults, contactlessCallBack);
                Logger.log(TAG, "TransProcess|procContactlessTransOnlineResults__AMEX result: " + resultCode);
            }
        } else {
            resultCode = SDKInstance.mEmvCore.procContactTransOnlineResults(onlineResults, contactlessCallBack);
            Logger.log(TAG, "TransProcess|processingCLOnlineResults_JCB result: " + resultCode);
        }
        if (resultCode != 0) {
            return 67239960;
        }
        return 0;
    }

    /**
     * Builds a CardInfoData from track 2 and tag 5F34. On path 5, track 2 comes from
     * getMagTrackData_MC as text, and a failure throws CommonException(67305473). On other paths
     * it comes from tag 57 as hex, and a failed read leaves PAN, expiry and track 2 null. Track 3
     * is always null.
     */
    private static CardInfoData getCardInfo(EmvCore binder, int kernalPath) throws CommonException {
        CardInfoData cardInfoData = new CardInfoData();
        byte[] dataValue = new byte[100];
        int[] dataValueLen = new int[1];
        try {
            Logger.log(TAG, "getCardInfo kernalPath:" + kernalPath);
            String track2 = null;
            String pan = null;
            String expDate = null;
            if (kernalPath == 5) {
                int result = SDKInstance.mEmvCore.getMagTrackData_MC(2, dataValue, dataValueLen);
                Logger.log(TAG, "getMagTrackData_MC|result:" + result);
                if (result != 0) {
                    throw new CommonException(67305473);
                }
                track2 = ByteUtil.fromBytes(Arrays.copyOf(dataValue, dataValueLen[0]));
                Logger.log(TAG, "getCardInfo track info: track2==" + track2 + "\n" + ByteUtil.bytes2HexString(Arrays.copyOf(dataValue, dataValueLen[0])));
                pan = track2.split("D")[0];
                // The PAN is everything before the first D. The expiry is the four characters
                // after the first D or =, case ignored, so 1234567890123456D25121010 gives PAN
                // 1234567890123456 and expiry 2512.
                int separatorIndex = track2.toUpperCase().replace('=', 'D').indexOf('D');
                expDate = track2.substring(separatorIndex + 1, separatorIndex + 5);
                Logger.log(TAG, "getCardInfo pan:" + pan);
                Logger.log(TAG, "getCardInfo expDate:" + expDate);
                Logger.log(TAG, "getCardInfo track2:" + track2);
            } else {
                byte[] dataTLV57 = new byte[100];
                int[] dataTLV57Len = new int[1];
                try {
                    int resultCode = SDKInstance.mEmvCore.getTLV(0x57, dataTLV57, dataTLV57Len);
                    Logger.log(TAG, "getTLV(57)|result:" + resultCode);
                    if (resultCode == 0) {
                        track2 = HexUtil.toHex(Arrays.copyOf(dataTLV57, dataTLV57Len[0]));
                        Logger.log(TAG, "getCardInfo tagTLV57==" + track2 + "\n");
                        pan = track2.split("D")[0];
                        int separatorIndex = track2.toUpperCase().replace('=', 'D').indexOf('D');
                        expDate = track2.substring(separatorIndex + 1, separatorIndex + 5);
                        Logger.log(TAG, "getCardInfo pan:" + pan);
                        Logger.log(TAG, "getCardInfo expDate:" + expDate);
                        Logger.log(TAG, "getCardInfo track2:" + track2);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            byte[] dataTLV5F34 = new byte[100];
            int[] dataTLV5F34Len = new int[1];
            // The track reads above use SDKInstance.mEmvCore, but 5F34 is read through the binder
            // argument.
            binder.getTLV(0x5F34, dataTLV5F34, dataTLV5F34Len);
            String cardSN = ByteUtil.bytes2HexString(Arrays.copyOf(dataTLV5F34, dataTLV5F34Len[0]));
            Logger.log(TAG, "getCardInfo card_sn:" + cardSN);
            Logger.log(TAG, "getCardInfo card_sn len:" + dataTLV5F34Len[0]);
            cardInfoData.setPan(pan);
            cardInfoData.setCardSN(cardSN);
            cardInfoData.setExpiration(expDate);
            cardInfoData.setTrack2(track2);
            cardInfoData.setTrack3(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return cardInfoData;
    }

    /**
     * Returns the PAN from tag 5A as hex. When 5A is empty, it derives the PAN from track 2
     * (getMagTrackData_MC on path 5, tag 57 otherwise) and writes it back into 5A, so later reads
     * of 5A find it. A RemoteException returns whatever PAN was found so far, which may be null.
     */
    private static String getPanFromEMVCard(EmvCore binder) throws CommonException {
        String pan = null;
        byte[] dataValue = new byte[100];
        int[] dataValueLen = new int[1];
        try {
            binder.getTLV(0x5A, dataValue, dataValueLen);
            pan = ByteUtil.bytes2HexString(Arrays.copyOf(dataValue, dataValueLen[0]));
            if (TextUtils.isEmpty(pan)) {
                // The path is asked for afresh from the kernel here, not taken from the kernalPath
                // field.
                int kernalPath = SDKInstance.mEmvCore.getPath();
                Logger.log(TAG, "kernalPath is getPan " + kernalPath);
                Logger.log(TAG, "getPanFromEMVCard kernalPath:" + kernalPath);
                if (kernalPath == 5) {
                    int result = SDKInstance.mEmvCore.getMagTrackData_MC(2, dataValue, dataValueLen);
                    Logger.log(TAG, "getMagTrackData_MC|result:" + result);
                    if (result != 0) {
                        throw new CommonException(67305473);
                    }
                    Logger.log(TAG, "GetDataRecord:\u00A0" + "track\u00A02" + "\u00A0:" + dataValueLen[0]);
                    Logger.log(TAG, "GetDataRecord:\u00A0" + "track\u00A02" + "\u00A0:" + ByteUtil.bytes2HexString(dataValue));
                    String tagTLV57 = ByteUtil.fromBytes(Arrays.copyOf(dataValue, dataValueLen[0]));
                    Logger.log(TAG, "getPanFromEMVCard track info: tagTLV57==" + tagTLV57 + "\n" + ByteUtil.bytes2HexString(Arrays.copyOf(dataValue, dataValueLen[0])));
                    String track2 = tagTLV57;
                    // On both branches the PAN is the text before the first D of track 2.
                    pan = track2.split("D")[0];
                    Logger.log(TAG, "getPanFromEMVCard pan:" + pan);
                } else {
                    byte[] dataTLV57 = new byte[100];
                    int[] dataTLV57Len = new int[1];
                    try {
                        int resultCode = SDKInstance.mEmvCore.getTLV(0x57, dataTLV57, dataTLV57Len);
                        Logger.log(TAG, "getTLV(57)|result:" + resultCode);
                        if (resultCode == 0) {
                            byte[] tagTLV57Data = Arrays.copyOf(dataTLV57, dataTLV57Len[0]);
                            String tagTLV57 = HexUtil.toHex(tagTLV57Data);
                            Logger.log(TAG, "getEMVTransInfo tagTLV57==" + tagTLV57 + "\n");
                            String track2 = tagTLV57;
                            pan = track2.split("D")[0];
                            Logger.log(TAG, "getEMVTransInfo pan:" + pan);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(pan)) {
                    // A PAN of odd length gets an F pad to fill its last byte: the 15 digits
                    // 123456789012345 become 123456789012345F, eight bytes.
                    if (pan.length() % 2 != 0) {
                        pan += "F";
                    }
                    Logger.log(TAG, "pan: " + pan);
                    int rrt = SDKInstance.mEmvCore.setTLV(0x5A, HexUtil.fromHex(pan));
                    Logger.log(TAG, "setTLV result: " + rrt);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return pan;
        }

        // replace removes every F in the string, so the padded example above comes back as
        // 123456789012345.
        if (pan.endsWith("F")) {
            pan = pan.replace("F", "");
        }
        Logger.log("getPanFromEMVCard", "pan:" + pan);
        return pan;
    }

    /**
     * Copies the TerminalSetting fields into a new EmvParam and fixes PSE selection to 1 and the
     * DRL flag to 01. Returns null when checkTerminalSettingIsValid returns true or a setter
     * throws RemoteException. terminalSetting must not be null, since it is logged first.
     */
    private static EmvParam getEMVParamFromTerminalSetting(TerminalSetting terminalSetting, int transType, Context activity) {
        Logger.log(TAG, "getEMVParamFromTerminalSetting|terminalSetting:" + terminalSetting.toString());
        Logger.log(TAG, "getEMVParamFromTerminalSetting|transType:" + transType);
        // A true result from checkTerminalSettingIsValid is what counts as failure here.
        if (terminalSetting.checkTerminalSettingIsValid()) {
            Logger.loge(TAG, "getEMVParamFromTerminalSetting-checkTerminalSettingIsValid");
            return null;
        }

        EmvParam emvParam = new EmvParam(activity);
        try {
            emvParam.setTransType(transType);
            emvParam.setTermId(terminalSetting.getTerminalId_9F1C());
            emvParam.setMerchId(terminalSetting.getMerchantId_9F16());
            emvParam.setMerchName(terminalSetting.getMerchantName());
            // Terminal capabilities and terminal type go through parseHexInts. The offline PIN
            // retry display, force online and default DDOL and TDOL flags go through parseInts.
            emvParam.setTermCapab(FormatUtils.parseHexInts(terminalSetting.getTerminalCap_9F33()));
            emvParam.setExTermCapab(terminalSetting.getExTerminalCap_9F40());
            emvParam.setCountryCode(terminalSetting.getCountryCode_9F1A());
            emvParam.setTransCurrCode(terminalSetting.getTransCurrencyCode_5F2A());
            emvParam.setTerminalType(FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTerminalType:" + FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            emvParam.setTransCurrExp(terminalSetting.getTransCurrencyExp());
            emvParam.setReferCurrCode(terminalSetting.getReferCurrencyCode_9F3C());
            emvParam.setReferCurrExp(terminalSetting.getReferCurrencyExp_9F3D());
            emvParam.setGetDataPIN(FormatUtils.parseInts(terminalSetting.getDisplayOfflinePINRetryTime()));
            emvParam.setForceOnline(FormatUtils.parseInts(terminalSetting.getForceOnline()));
            emvParam.setSupportDefaultDDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultDDOL()));
            emvParam.setSupportDefaultTDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultTDOL()));
            emvParam.setTermTransQuali(terminalSetting.getTTQ_9F66());
            emvParam.setSupportPSESel(1);
            emvParam.setDRLSupportFlag("01");
            emvParam.setMerchCateCode(terminalSetting.getMCC_9F15());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
        return emvParam;
    }

    /**
     * Same mapping as the three-argument form, plus setTransType9C from the String argument named
     * context when it is not empty, and the DRL flag set as 1 rather than 01. Every flow in this
     * class calls this overload.
     */
    private static EmvParam getEMVParamFromTerminalSetting(TerminalSetting terminalSetting, int transType, String context, Context activity) {
        Logger.log(TAG, "getEMVParamFromTerminalSetting|terminalSetting:" + terminalSetting.toString());
        Logger.log(TAG, "getEMVParamFromTerminalSetting|transType:" + transType);
        if (terminalSetting.checkTerminalSettingIsValid()) {
            Logger.loge(TAG, "getEMVParamFromTerminalSetting-checkTerminalSettingIsValid");
            return null;
        }

        EmvParam emvParam = new EmvParam(activity);
        try {
            emvParam.setTransType(transType);
            if (!TextUtils.isEmpty(context)) {
                Logger.log(TAG, "getEMVParamFromTerminalSetting|azTransType9C is not null:" + context);
                emvParam.setTransType9C(context);
            }
            emvParam.setTermId(terminalSetting.getTerminalId_9F1C());
            emvParam.setMerchId(terminalSetting.getMerchantId_9F16());
            emvParam.setMerchName(terminalSetting.getMerchantName());
            emvParam.setTermCapab(FormatUtils.parseHexInts(terminalSetting.getTerminalCap_9F33()));
            emvParam.setExTermCapab(terminalSetting.getExTerminalCap_9F40());
            emvParam.setCountryCode(terminalSetting.getCountryCode_9F1A());
            emvParam.setTransCurrCode(terminalSetting.getTransCurrencyCode_5F2A());
            emvParam.setTerminalType(FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTerminalType:" + FormatUtils.parseHexInts(terminalSetting.getTerminalType_9F35()));
            emvParam.setTransCurrExp(terminalSetting.getTransCurrencyExp());
            emvParam.setReferCurrCode(terminalSetting.getReferCurrencyCode_9F3C());
            emvParam.setReferCurrExp(terminalSetting.getReferCurrencyExp_9F3D());
            emvParam.setGetDataPIN(FormatUtils.parseInts(terminalSetting.getDisplayOfflinePINRetryTime()));
            emvParam.setForceOnline(FormatUtils.parseInts(terminalSetting.getForceOnline()));
            emvParam.setSupportDefaultDDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultDDOL()));
            emvParam.setSupportDefaultTDOL(FormatUtils.parseInts(terminalSetting.getSupportDefaultTDOL()));
            emvParam.setTermTransQuali(terminalSetting.getTTQ_9F66());

            emvParam.setSupportPSESel(1);

            emvParam.setDRLSupportFlag("1");
            emvParam.setMerchCateCode(terminalSetting.getMCC_9F15());

            Logger.log(TAG, "getEMVParamFromTerminalSetting|setTransType9C2:" + emvParam.getTransType9C());
            // The full print() of the parameters is logged only after every field is set.
            Logger.log(TAG, "getEMVParamFromTerminalSetting:\nEMVParam" + emvParam.print());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
        return emvParam;
    }

    // builds the PIN pad prepare data from the button layout
    public static byte[] getCoordinateFromButton(Activity context, PinPadConfig pinPadConfig) {
        byte[] returnData = new byte[113];
        returnData[0] = 105;

        PinpadUtil.generatePINPrepareData(returnData, pinPadConfig.btn1, pinPadConfig.btn2, pinPadConfig.btn3,
                pinPadConfig.btn4, pinPadConfig.btn5, pinPadConfig.btn6, pinPadConfig.btn7,
                pinPadConfig.btn8, pinPadConfig.btn9, pinPadConfig.btn0, pinPadConfig.btncancel,
                pinPadConfig.btnconfirm, pinPadConfig.btnclean, context, pinPadConfig.isViewRotated180);
        Logger.log(TAG + "|getCoordinateFromButton|returnData = " + ByteUtil.bytes2HexString(returnData));
        return returnData;
    }

    /**
     * Loads android.os.JalraRixManager by reflection. Where the class is missing, both fields stay
     * null.
     */
    public static void initWpos() {
        try {
            JalraRixManagerClass = Class.forName("android.os.JalraRixManager");
            // When the class loads but instantiation fails, JalraRixManagerClass is set while
            // JalraRixManager stays null. The exception is only printed.
            JalraRixManager = JalraRixManagerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by setPropForControlPowerKey. Both are null until initWpos succeeds.
     */
    static Class JalraRixManagerClass;
    static Object JalraRixManager;

    /**
     * Calls setPropForControlPowerKey(boolean) on the loaded manager by reflection. Before a
     * successful initWpos the class field is null; the NullPointerException is caught and printed,
     * so the call has no effect.
     */
    public void setPropForControlPowerKey(boolean enable) {
        Logger.log(TAG, "setPropForControlPowerKey ?/ " + enable);

        try {
            Method method = JalraRixManagerClass.getMethod("setPropForControlPowerKey", boolean.class);
            method.invoke(JalraRixManager, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the kernel's candidate list into strings. Null or empty input, input under six bytes,
     * and a candidate count that does not match the pieces found all give null.
     */
    static String[] getAidCandidateList(byte[] inData) {
        String[] aidStrings = null;
        if (inData != null && inData.length != 0) {
            if (inData.length < 6) {
                return null;
            }
            String hex = ByteUtil.bytes2HexString(inData);
            hex.substring(0, 2);
            // The count byte is read as hexadecimal: 0x03 gives 3, 0x0A gives 10, 0x10 gives 16.
            int aidCandidateNum = Integer.parseInt(hex.substring(4, 6), 16);
            Logger.log(TAG, "getAidCandidateList|aidCandidateNum= " + aidCandidateNum);
            // The candidates follow byte 2 and are split on the hex text 000A; split drops
            // trailing empty pieces. For example, byte 2 = 02 followed by 41, 000A and 42 gives
            // the pieces 41 and 42, decoded as A and B, and the count 2 matches.
            String[] spliStrings = hex.substring(6).split("000A");
            if (spliStrings.length != aidCandidateNum) {
                return null;
            }
            aidStrings = new String[spliStrings.length];
            for (int i = 0; i < spliStrings.length; i++) {
                aidStrings[i] = ByteUtil.fromUtf8(ByteUtil.hexString2Bytes(spliStrings[i]));
                Logger.log(TAG, "aidStrArray[" + i + "]:" + aidStrings[i]);
            }
        }
        return aidStrings;
    }

    /**
     * Short contactless flow: the stub answers only the amount command, and processing ends with
     * the NoCVMNoOnline calls, whose raw result is returned. The amount command copies
     * infoBean.transAmount, so it must be set. Any exception, CommonException included, returns
     * 67240191.
     */
    public int doCLSimplify(Activity activity, TransInfoBean infoBean, ProcessInterface processInterface) {
        Logger.log(TAG, "doCLSimplify start  ");
        contactlessCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "doCLSimplify start command " + command);
                Logger.log(TAG, "doCLSimplify start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "doCLSimplify inData = " + ByteUtil.bytes2HexString(inData));
                if (command == 2819) {
                    TransAmount transAmount = infoBean.transAmount;
                    byte[] amountBytes;
                    if (transAmount != null) {
                        amountBytes = transAmount.getBytes();
                    } else {
                        amountBytes = null;
                    }
                    System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                    pOutLen[0] = amountBytes.length;
                    Logger.log(TAG, "doCLSimplify outData = " + ByteUtil.bytes2HexString(outData));
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doCLSimplify  transInit ");
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("5F2000"), 3);
            TerminalSetting terminalSetting = infoBean.getTerminalSetting();
            Logger.log(TAG, "doCLSimplify  getTerminalSetting ");
            if (terminalSetting == null) {
                return 67239953;
            }
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), activity);
            Logger.log(TAG, "doCLSimplify  getEMVParamFromTerminalSetting ");
            if (emvParam == null) {
                return 67239954;
            }
            emvParam.print();
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doCLSimplify  setParam ");
            int resultCode = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "doCLSimplify|preProcessForContactless result=" + resultCode);
            if (resultCode != 0) {
                return 67239937;
            }
            resultCode = SDKInstance.mEmvCore.appSel(2, infoBean.getTransNumber(), contactlessCallBack);
            Logger.log(TAG, "doCLSimplify|appSel result = " + resultCode);
            // A failed appSel is mapped through ReturnCodeUtil.returnCode with the path, unlike
            // the two-argument form, which returns 67239938.
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (resultCode != 0) {
                return ReturnCodeUtil.returnCode(kernalPath, resultCode);
            }
            if (kernalPath != 7 && kernalPath != 10) {
                int readAppData = SDKInstance.mEmvCore.readAppData(contactlessCallBack);
                Logger.log(TAG, "doCLSimplify|readAppData result = " + readAppData);
                // The PAN is read and shown before the readAppData result is checked, so a
                // CommonException from the read reaches the outer handler.
                String pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                    String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                    processInterface.displayPan(maskedPan);
                } else {
                    processInterface.displayPan(pan);
                }
                if (readAppData != 0) {
                    return 67239939;
                }
                // The kernel's code is returned unmapped, with 0 for success.
                resultCode = SDKInstance.mEmvCore.procContactlessTransNoCVMNoOnline(contactlessCallBack);
                Logger.log(TAG, "doCLSimplify|procContactlessTransNoCVMNoOnline result = " + resultCode);
                return resultCode;
            }
            // Reached only on paths 7 and 10. The network status is set, then
            // procContectlessTransNoCVMNoOnline_AMEX runs without a callback.
            Logger.log(TAG, "kernalPath Process.PATH_AMEX ");
            try {
                ConnectivityManager e = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (e != null && e.getActiveNetworkInfo() != null) {
                    SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                    Logger.log(TAG, "WIFI is connected");
                } else {
                    SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                    Logger.log(TAG, "WIFI is disconnect");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
            }
            resultCode = SDKInstance.mEmvCore.procContectlessTransNoCVMNoOnline_AMEX();
            Logger.log(TAG, "procContectlessTransNoCVMNoOnline_AMEX: " + resultCode);
            return resultCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 67240191;
        }
    }

    /**
     * Contactless flow whose online step runs outside the kernel. procContactlessTransNoBlock
     * returns 117 when the host is needed, and the reply goes to
     * procContactlessTransOnlineResults. Paths 7 and 10 go through
     * procContactlessTransNoBlock_AMEX and tranAsyncOnline instead. Null arguments return
     * 67239952.
     */
    public int doCLTransAsyncOnline(Activity context, TransInfoBean infoBean, ProcessInterface processInterface) {
        Logger.log(TAG, "doCLTransAsyncOnline start  ");
        if (context == null || infoBean == null || processInterface == null) {
            return 67239952;
        }
        // Handles the same commands as the contactTransLess stub, except that command 2821 does
        // not set tag 8A. That happens after procContactlessTransNoBlock returns 117.
        contactlessCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(final int command, byte[] inData, byte[] outData, int[] pOutLen) throws RemoteException {
                int[] pinResult = {0};
                Logger.log(TAG, "doCLTransAsyncOnline start command " + command);
                Logger.log(TAG, "doCLTransAsyncOnline start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "doCLTransAsyncOnline inData = " + ByteUtil.bytes2HexString(inData));
                switch (command) {
                    case 2817: { // multiple AID selection
                        String[] aidStrings = getAidCandidateList(inData);
                        int index = processInterface.processMutilAID(aidStrings);
                        outData[0] = (byte) index;
                        pOutLen[0] = 1;
                        break;
                    }
                    // Same three subcommands as in contactTransLess, and the reply sizes are the
                    // same: 113 bytes for preparation, and a single 0 for update and finish.
                    case 2818: // PIN pad events
                        if (inData[0] == 1) {
                            closeDialogs(context);
                            processInterface.displayPINPAD();
                            PinPadConfig pinPadConfig = processInterface.getPINPADButton();
                            Logger.log("PIN_CMD_PREPARE inData:" + HexUtil.toHex(inData));
                            byte[] data = Arrays.copyOfRange(inData, 4, 14);
                            String dataStr = new String(data);
                            processInterface.refreshPINPADLayout(inData[1], inData[2], inData[3], dataStr);
                            byte[] returnData = getCoordinateFromButton(context, pinPadConfig);
                            System.arraycopy(returnData, 0, outData, 0, returnData.length);
                            pOutLen[0] = returnData.length;
                        }
                        if (inData[0] == 2) {
                            processInterface.updatePINPAD(inData[1]);
                            outData[0] = (byte) 0;
                            pOutLen[0] = 1;
                        }
                        if (inData[0] == 3) {
                            byte b = inData[1];
                            byte ret = 0;
                            byte pinDigits = 0;
                            byte[] pinBlock = null;
                            if (b == 0) {
                                ret = inData[2];
                                if (ret != 0) {
                                    pinDigits = inData[3];
                                    pinBlock = Arrays.copyOfRange(inData, 4, 4 + pinDigits);
                                }
                            }
                            processInterface.dismissPINPAD();
                            processInterface.pinPadResult(b, ret, pinDigits, pinBlock);
                            outData[0] = (byte) 0;
                            pOutLen[0] = 1;
                        }
                        break;
                    case 2819: { // amount
                        byte[] amountBytes;
                        if (infoBean.transAmount != null) {
                            amountBytes = infoBean.transAmount.getBytes();
                        } else {
                            amountBytes = processInterface.setTransAmount().getBytes();
                        }
                        System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                        pOutLen[0] = amountBytes.length;
                        break;
                    }
                    // Same tag handling as contactTransLess, with the path 5 rewrite of 56 and 57,
                    // but no 8A step. The host reply is the full OnlineResult bytes.
                    case 2821: { // online processing
                        byte[] dataTLV56 = new byte[100];
                        int[] dataTLV56Len = new int[1];
                        byte[] dataTLV57 = new byte[100];
                        int[] dataTLV57Len = new int[1];
                        byte[] dataTLV9F6B = new byte[100];
                        int[] dataTLV9F6BLen = new int[1];

                        SDKInstance.mEmvCore.getTLV(0x56, dataTLV56, dataTLV56Len);
                        byte[] dataTLV56_0 = Arrays.copyOf(dataTLV56, dataTLV56Len[0]);
                        Logger.log(TAG + "|getTLV|TAG56_0: " + HexUtil.toHex(dataTLV56_0));
                        Logger.log(TAG + "|getTLV|TAG56_0: " + new String(dataTLV56_0));

                        SDKInstance.mEmvCore.getTLV(0x57, dataTLV57, dataTLV57Len);
                        byte[] dataTLV57_0 = Arrays.copyOf(dataTLV57, dataTLV57Len[0]);
                        Logger.log(TAG + "|getTLV|TAG57_0: " + HexUtil.toHex(dataTLV57_0));

                        SDKInstance.mEmvCore.getTLV(0x9F6B, dataTLV9F6B, dataTLV9F6BLen);
                        byte[] dataTLV9F6B_0 = Arrays.copyOf(dataTLV9F6B, dataTLV9F6BLen[0]);
                        Logger.log(TAG + "|getTLV|TAG9F6B_0: " + HexUtil.toHex(dataTLV9F6B_0));

                        if (kernalPath == 5) {
                            byte[] dataMode1TLV56 = new byte[100];
                            int[] dataMode1TLV56Len = new int[1];
                            int result = SDKInstance.mEmvCore.getMagTrackData_MC(1, dataMode1TLV56, dataMode1TLV56Len);
                            if (result == 0) {
                                SDKInstance.mEmvCore.getTLV(0x56, dataTLV56_0, dataTLV56Len);
                                byte[] dataTLV56_1 = Arrays.copyOf(dataTLV56_0, dataTLV56Len[0]);
                                Logger.log(TAG + "|getTLV|TAG56_1: " + HexUtil.toHex(dataTLV56_1));

                                byte[] tagTLV56Data = Arrays.copyOf(dataMode1TLV56, dataMode1TLV56Len[0]);
                                Logger.log("Process.PATH_MAG|tagTLV56Data : " + HexUtil.toHex(tagTLV56Data));
                                int resSetTag56 = SDKInstance.mEmvCore.setTLV(0x56, tagTLV56Data);
                                Logger.log(TAG + "| resSetTag56 : " + resSetTag56);
                            }

                            byte[] dataMode1TLV57 = new byte[100];
                            int[] dataMode1TLV57Len = new int[1];
                            result = SDKInstance.mEmvCore.getMagTrackData_MC(2, dataMode1TLV57, dataMode1TLV57Len);
                            if (result == 0) {
                                SDKInstance.mEmvCore.getTLV(0x57, dataTLV57_0, dataTLV57Len);
                                byte[] dataTLV57_1 = Arrays.copyOf(dataTLV57_0, dataTLV57Len[0]);
                                Logger.log(TAG + "|getTLV|TAG57_1: " + HexUtil.toHex(dataTLV57_1));

                                byte[] tagTLV57Data = Arrays.copyOf(dataMode1TLV57, dataMode1TLV57Len[0]);
                                String track = new String(tagTLV57Data);
                                Logger.log("Process.PATH_MAG|tagTLV57Data : " + HexUtil.toHex(tagTLV57Data));
                                int resSetTag57 = SDKInstance.mEmvCore.setTLV(0x57, HexUtil.fromHex(track));
                                Logger.log(TAG + "| resSetTag57 : " + resSetTag57);
                            }
                        }

                        byte[] dataTLV56_2 = new byte[100];
                        int[] dataTLV56Len_2 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x56, dataTLV56_2, dataTLV56Len_2);
                        byte[] dataTLV56_2_temp = Arrays.copyOf(dataTLV56_2, dataTLV56Len_2[0]);
                        Logger.log(TAG + "|getTLV|TAG56_2: " + HexUtil.toHex(dataTLV56_2_temp));

                        byte[] dataTLV57_2 = new byte[100];
                        int[] dataTLV57Len_2 = new int[1];
                        SDKInstance.mEmvCore.getTLV(0x57, dataTLV57_2, dataTLV57Len_2);
                        byte[] dataTLV57_2_temp = Arrays.copyOf(dataTLV57_2, dataTLV57Len_2[0]);
                        Logger.log(TAG + "|getTLV|TAG57_2: " + HexUtil.toHex(dataTLV57_2_temp));

                        OnlineResult onlineResult;
                        onlineResult = processInterface.processOnline();
                        byte[] returnBytes = onlineResult.getBytes();
                        transStatus = onlineResult.getTransStatus();
                        Logger.log("Process.CALLBACK_ONLINE|returnBytes : " + ByteUtil.bytes2HexString(returnBytes));

                        System.arraycopy(returnBytes, 0, outData, 0, returnBytes.length);
                        pOutLen[0] = returnBytes.length;
                        break;
                    }
                    case 2822: // advice
                        processInterface.processAdvice(inData);
                        outData[0] = (byte) 0;
                        pOutLen[0] = 1;
                        break;
                    case 2823: // offline PIN verify result
                        processInterface.displayOfflinePinVerifyResult();
                        outData[0] = (byte) 0;
                        pOutLen[0] = 1;
                        break;
                    case 2840: // AMEX outcome
                        Logger.log(TAG, "amex callback 0x0b18");
                        processInterface.onAmexOutCome(inData);
                        try {
                            Map<String, String> tlvOutcome = TlvUtil.unPack(inData);
                            String outcomeDF8116 = tlvOutcome.get("DF8116");
                            String outcomeDF8129 = tlvOutcome.get("DF8129");
                            Logger.log(TAG, "amex tlvOutcome DF8116" + outcomeDF8116);
                            Logger.log(TAG, "amex tlvOutcome DF8129" + outcomeDF8129);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    // PIN input via startPINInput. A kept status from the nested listener is
                    // returned by the outer callback only for this command.
                    case 2830: { // PIN input
                        PINSetting pinSetting = processInterface.ConfigTransTPK();
                        if (pinSetting == null) {
                            if (infoBean.getPinSetting() != null) {
                                pinSetting = infoBean.getPinSetting();
                            }
                        }
                        Acquirer.getInstance().startPINInput(pinSetting, new CallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                                if (inData[0] == 1) {
                                    closeDialogs(context);
                                    processInterface.displayPINPAD();
                                    PinPadConfig pinPadConfig = processInterface.getPINPADButton();
                                    Logger.log("PIN_CMD_PREPARE inData:" + HexUtil.toHex(inData));
                                    byte[] data = Arrays.copyOfRange(inData, 4, 14);
                                    String dataStr = new String(data);
                                    processInterface.refreshPINPADLayout(inData[1], inData[2], inData[3], dataStr);
                                    byte[] returnData = getCoordinateFromButton(context, pinPadConfig);
                                    System.arraycopy(returnData, 0, outData, 0, returnData.length);
                                    pOutLen[0] = returnData.length;
                                }
                                if (inData[0] == 2) {
                                    processInterface.updatePINPAD(inData[1]);
                                    outData[0] = (byte) 0;
                                    pOutLen[0] = 1;
                                }
                                if (inData[0] == 3) {
                                    byte b = inData[1];
                                    byte ret = 0;
                                    byte pinDigits = 0;
                                    byte[] pinBlock = null;
                                    if (b == 0) {
                                        ret = inData[2];
                                        if (ret != 0) {
                                            pinDigits = inData[3];
                                            pinBlock = Arrays.copyOfRange(inData, 4, 4 + pinDigits);
                                        }
                                    }
                                    processInterface.dismissPINPAD();
                                    processInterface.pinPadResult(b, ret, pinDigits, pinBlock);
                                    if (b == -14 || b == -4 || b == -10 || b == -7 || b == -5) {
                                        pinResult[0] = b;
                                    }
                                    outData[0] = (byte) 0;
                                    pOutLen[0] = 1;
                                }
                                Logger.log("PIN_stop pinResult:" + pinResult[0]);
                                return pinResult[0];
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
                int result = pinResult[0];
                if (command == 2830
                        && (result == -14 || result == -4 || result == -10 || result == -7 || result == -5)) {
                    return result;
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doCLTransAsyncOnline  transInit ");
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("5F2000"), 3);
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("8A00"), 2);
            TerminalSetting terminalSetting = infoBean.getTerminalSetting();
            Logger.log(TAG, "doCLTransAsyncOnline  getTerminalSetting ");
            if (terminalSetting == null) {
                return 67239953;
            }
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), context);
            // Recorded in the transType field, which only this flow sets.
            transType = infoBean.getTransType();
            Logger.log(TAG, "doCLTransAsyncOnline  getEMVParamFromTerminalSetting ");
            if (emvParam == null) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doCLTransAsyncOnline  setParam ");
            int resultCode = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "doCLTransAsyncOnline|preProcessForContactless result=" + resultCode);
            if (resultCode != 0) {
                return 67239937;
            }
            resultCode = SDKInstance.mEmvCore.appSel(2, infoBean.getTransNumber(), contactlessCallBack);
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (resultCode != 0) {
                return ReturnCodeUtil.returnCode(kernalPath, resultCode);
            }
            // tag 9F2A per kernel path
            if (kernalPath == 7) {
                SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{4});
            }
            if (kernalPath == 5 || kernalPath == 6 || kernalPath == 11) {
                SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{2});
            }
            if (kernalPath == 14) {
                SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{3});
            }
            if (kernalPath == 12) {
                SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{45});
            }
            byte[] dataTLV4A = new byte[20];
            int[] dataTLV4ALen = new int[1];
            byte[] dataTLV4A_0;
            // Tag 74 (0x4A) is read into a 20-byte buffer. Its first five bytes, as ten hex
            // characters, are compared in upper or lower case against two fixed prefixes. On path
            // 1, a match overrides 9F2A with 3 or 7.
            if (SDKInstance.mEmvCore.getTLV(74, dataTLV4A, dataTLV4ALen) == 0) {
                dataTLV4A_0 = Arrays.copyOf(dataTLV4A, dataTLV4ALen[0]);
            } else {
                dataTLV4ALen[0] = 0;
                dataTLV4A_0 = null;
            }
            if (dataTLV4A_0 != null) {
                String aidPrefix = HexUtil.toHex(dataTLV4A_0).substring(0, 10);
                if ((aidPrefix.equals("A000000003") || aidPrefix.equals("a000000003")) && kernalPath == 1) {
                    SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{3});
                }
                if ((aidPrefix.equals("A000000333") || aidPrefix.equals("a000000333")) && kernalPath == 1) {
                    SDKInstance.mEmvCore.setTLV(0x9F2A, new byte[]{7});
                }
            }
            // As in contactTransLess, paths 7 and 10 skip this block for the _AMEX calls after the
            // catch. Every other path returns inside it.
            if (kernalPath != 7 && kernalPath != 10) {
                if (SDKInstance.mEmvCore.readAppData(contactlessCallBack) != 0) {
                    return 67239939;
                }
                String pan;
                try {
                    pan = getPanFromEMVCard(SDKInstance.mEmvCore);
                } catch (CommonException e) {
                    e.printStackTrace();
                    return e.code;
                }
                if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                    String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                    processInterface.displayPan(maskedPan);
                } else {
                    processInterface.displayPan(pan);
                }
                PINSetting pinSetting = processInterface.ConfigTransTPK();
                if (pinSetting == null) {
                    if (infoBean.getPinSetting() != null) {
                        Acquirer.getInstance().configEMVPINSetting(infoBean.getPinSetting());
                    }
                } else {
                    Acquirer.getInstance().configEMVPINSetting(pinSetting);
                }
                // Only -24 on path 1 stops the flow here, returning 67239940. Any other cardAuth
                // result is ignored.
                if (SDKInstance.mEmvCore.cardAuth() == -24 && kernalPath == 1) {
                    return 67239940;
                }
                // A nonzero result here is not an error by itself. 117 asks for the host, and any
                // other value goes to ReturnCodeUtil.contactReturn.
                resultCode = SDKInstance.mEmvCore.procContactlessTransNoBlock(contactlessCallBack);
                Logger.log(TAG, "TransProcess|procContactlessTransNoBlock:" + resultCode);
                // Thanks to the && order, getTransType9C() is read only on path 1 with transType
                // 9, and a null value there does not match.
                if (kernalPath == 1 && infoBean.getTransType() == 9 && "20".equals(infoBean.getTransType9C())) {
                    byte[] dataTLV9F27 = new byte[100];
                    int[] dataTLV9F27Len = new int[1];
                    SDKInstance.mEmvCore.getTLV(0x9F27, dataTLV9F27, dataTLV9F27Len);
                    byte[] dataTLV9F27_0 = Arrays.copyOf(dataTLV9F27, dataTLV9F27Len[0]);
                    byte[] dataTLV9F2A = new byte[100];
                    int[] dataTLV9F2ALen = new int[1];
                    SDKInstance.mEmvCore.getTLV(0x9F2A, dataTLV9F2A, dataTLV9F2ALen);
                    byte[] dataTLV9F2A_0 = Arrays.copyOf(dataTLV9F2A, dataTLV9F2ALen[0]);
                    // When 9F27 starts with 00 and 9F2A with 3, the host is asked and the results
                    // are sent even though the kernel did not return 117. An empty value in
                    // either tag skips this step.
                    if (dataTLV9F27_0.length > 0 && dataTLV9F2A_0.length > 0 && dataTLV9F27_0[0] == 0 && dataTLV9F2A_0[0] == 3) {
                        OnlineResult onlineResult = processInterface.processOnline();
                        Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(onlineResult.getBytes()));
                        OnlineResults onlineResults = new OnlineResults();
                        onlineResults.setExecuteResult(ByteUtil.bytes2HexString(new byte[]{(byte) onlineResult.getTransStatus()}));
                        onlineResults.setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
                        onlineResults.setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
                        onlineResults.setAuthorizationData(ByteUtil.str2HexStr(onlineResult.getTag91Data()));
                        onlineResults.setScript(onlineResult.packScriptData());
                        resultCode = SDKInstance.mEmvCore.procContactlessTransOnlineResults(onlineResults, contactlessCallBack);
                        Logger.log(TAG, "TransProcess|procContactTransOnlineResults result: " + resultCode);
                        if (resultCode != 0) {
                            return 67239960;
                        }
                    }
                }
                // kernel requests online authorisation
                if (resultCode == 117) {
                    // For paths 5, 6 and 11, tag 8A is set as in contactTransLess before the reply
                    // is handed to the kernel. The status sent is read once into
                    // onlineTransStatus.
                    OnlineResult onlineResult = processInterface.processOnline();
                    Logger.log("Process.CALLBACK_ONLINE|processOnline : " + ByteUtil.bytes2HexString(onlineResult.getBytes()));
                    OnlineResults onlineResults = new OnlineResults();
                    int onlineTransStatus = onlineResult.getTransStatus();
                    // set tag 8A from the online decision
                    if (kernalPath == 5 || kernalPath == 6 || kernalPath == 11) {
                        switch (onlineResult.getTransStatus()) {
                            case 1:
                                int resSet8A = SDKInstance.mEmvCore.setTLV(0x8A, ByteUtil.str2HexStr2Byte("Z3"));
                                Logger.log(TAG, "setTLV 8A result: " + resSet8A);
                                break;
                            case 0:
                            case 3:
                                if (!TextUtils.isEmpty(onlineResult.getDE39())) {
                                    int resSet8A2 = SDKInstance.mEmvCore.setTLV(0x8A, ByteUtil.str2HexStr2Byte(onlineResult.getDE39()));
                                    Logger.log(TAG, "setTLV 8A result: " + resSet8A2);
                                }
                                break;
                        }
                    }
                    onlineResults.setExecuteResult(ByteUtil.bytes2HexString(new byte[]{(byte) onlineTransStatus}));
                    onlineResults.setAuthorizationResponseCode(ByteUtil.str2HexStr(onlineResult.getDE39()));
                    onlineResults.setAuthorizationIDResponse(ByteUtil.str2HexStr(onlineResult.getDE38()));
                    onlineResults.setAuthorizationData(ByteUtil.str2HexStr(onlineResult.getTag91Data()));
                    onlineResults.setScript(onlineResult.packScriptData());
                    // A nonzero result from processing the host reply gives 67239960. Success
                    // returns 0 without going through contactReturn.
                    resultCode = SDKInstance.mEmvCore.procContactlessTransOnlineResults(onlineResults, contactlessCallBack);
                    Logger.log(TAG, "TransProcess|procContactTransOnlineResults result: " + resultCode);
                    if (resultCode != 0) {
                        return 67239960;
                    }
                    return 0;
                }
                // Reached for every result other than 117, including 0 and the result left by the
                // special case above.
                return ReturnCodeUtil.contactReturn(resultCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }

        //amex
        try {
            ConnectivityManager e = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (e != null && e.getActiveNetworkInfo() != null) {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                Logger.log(TAG, "WIFI is connected");
            } else {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                Logger.log(TAG, "WIFI is disconnect");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
        }

        try {
            // The PAN is read and shown before the result is used. tranAsyncOnline then either
            // handles 117 or maps the code.
            int resultCode = SDKInstance.mEmvCore.procContactlessTransNoBlock_AMEX(contactlessCallBack);
            String pan;
            try {
                pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            } catch (CommonException e) {
                e.printStackTrace();
                return e.code;
            }
            Logger.log("doCLTransAsyncOnline", "pan" + pan);
            if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                processInterface.displayPan(maskedPan);
            } else {
                processInterface.displayPan(pan);
            }
            return tranAsyncOnline(resultCode, kernalPath, processInterface);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }
    }

    /**
     * Contact flow that stops after readAppData, with no PAN, PIN or card authentication.
     * infoBean.transAmount must be set. A RemoteException returns 67174655.
     */
    public int doContactSimplify(Activity activity, TransInfoBean infoBean) {
        Logger.log(TAG, "doContactSimplify|start");
        // Answers only the amount command. Every other command is ignored, and all of them return
        // 0.
        jalrarix.sdk4.emv.ICallbackListener.Stub emvCoreCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "doContactSimplify start command " + command);
                Logger.log(TAG, "doContactSimplify start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "doContactSimplify inData = " + ByteUtil.bytes2HexString(inData));
                if (command == 2819) {
                    TransAmount transAmount = infoBean.transAmount;
                    byte[] amountBytes;
                    if (transAmount != null) {
                        amountBytes = transAmount.getBytes();
                    } else {
                        amountBytes = null;
                    }
                    System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                    pOutLen[0] = amountBytes.length;
                    Logger.log(TAG, "doContactSimplify outData = " + ByteUtil.bytes2HexString(outData));
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doContactSimplify|transInit");
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), activity);
            Logger.log(TAG, "doContactSimplify|getEMVParamFromTerminalSetting");
            if (emvParam == null) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doContactSimplify|setParam");
            // A failed appSel returns 67174401 and a failed readAppData returns 67174402, the same
            // codes as contactTrans.
            int resultCode = SDKInstance.mEmvCore.appSel(1, infoBean.getTransNumber(), emvCoreCallBack);
            Logger.log(TAG, "doContactSimplify|appSel result: " + resultCode);
            if (resultCode != 0) {
                return 67174401;
            }
            resultCode = SDKInstance.mEmvCore.readAppData(emvCoreCallBack);
            Logger.log(TAG, "doContactSimplify|readAppData result: " + resultCode);
            if (resultCode != 0) {
                return 67174402;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67174655;
        }
        return 0;
    }

    /**
     * Splits a magnetic-stripe buffer. Bytes 1 to 3 are the lengths of tracks 1 to 3, the track
     * data follows from byte 4 in that order, and byte 0 is not read. If all three lengths are 0
     * the result is null. With lengths 10, 0 and 5, track 1 is bytes 4 to 13 and track 3 is bytes
     * 14 to 18; an absent track leaves its field unset.
     */
    public TrackData unpackTrackData(byte[] data) {
        Logger.log(TAG, "processMSC:" + ByteUtil.bytes2HexString(data));
        byte track1Len = data[1];
        byte track2Len = data[2];
        byte track3Len = data[3];
        if (track1Len == 0 && track2Len == 0 && track3Len == 0) {
            return null;
        }
        TrackData trackData = new TrackData();
        int offset = 4;
        if (track1Len != 0) {
            // offset always marks where the next present track starts; it stays 4 when track 1 is
            // absent.
            offset = track1Len + 4;
            byte[] track = Arrays.copyOfRange(data, 4, offset);
            trackData.setTrack1(ByteUtil.fromBytes(track));
            Logger.log(TAG, "processMSC|track1=" + ByteUtil.fromBytes(track));
        }
        if (track2Len != 0) {
            int end = track2Len + offset;
            byte[] track = Arrays.copyOfRange(data, offset, end);
            trackData.setTrack2(ByteUtil.fromBytes(track));
            Logger.log(TAG, "processMSC|track2=" + ByteUtil.fromBytes(track));
            offset = end;
        }
        if (track3Len != 0) {
            byte[] track = Arrays.copyOfRange(data, offset, track3Len + offset);
            trackData.setTrack3(ByteUtil.fromBytes(track));
            Logger.log(TAG, "processMSC|track3=" + ByteUtil.fromBytes(track));
        }
        return trackData;
    }

    /**
     * Like the two-argument form, then reads and shows the PAN. Any exception, CommonException
     * included, returns 67174655.
     */
    public int doContactSimplify(Activity activity, TransInfoBean infoBean, ProcessInterface processInterface) {
        Logger.log(TAG, "doContactSimplify|start");
        // Same stub as the two-argument form: only the amount command is answered, from
        // infoBean.transAmount.
        jalrarix.sdk4.emv.ICallbackListener.Stub emvCoreCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "doContactSimplify start command " + command);
                Logger.log(TAG, "doContactSimplify start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "doContactSimplify inData = " + ByteUtil.bytes2HexString(inData));
                if (command == 2819) {
                    TransAmount transAmount = infoBean.transAmount;
                    byte[] amountBytes;
                    if (transAmount != null) {
                        amountBytes = transAmount.getBytes();
                    } else {
                        amountBytes = null;
                    }
                    System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                    pOutLen[0] = amountBytes.length;
                    Logger.log(TAG, "doContactSimplify outData = " + ByteUtil.bytes2HexString(outData));
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doContactSimplify|transInit");
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), activity);
            Logger.log(TAG, "doContactSimplify|getEMVParamFromTerminalSetting");
            if (emvParam == null) {
                return 67239954;
            }
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doContactSimplify|setParam");
            int resultCode = SDKInstance.mEmvCore.appSel(1, infoBean.getTransNumber(), emvCoreCallBack);
            Logger.log(TAG, "doContactSimplify|appSel result: " + resultCode);
            if (resultCode != 0) {
                return 67174401;
            }
            resultCode = SDKInstance.mEmvCore.readAppData(emvCoreCallBack);
            Logger.log(TAG, "doContactSimplify|readAppData result: " + resultCode);
            if (resultCode != 0) {
                return 67174402;
            }
            String pan = getPanFromEMVCard(SDKInstance.mEmvCore);
            if (Build.MODEL.equalsIgnoreCase("MITEC")) {
                String maskedPan = pan.substring(0, 6) + "****" + pan.substring(pan.length() - 4);
                processInterface.displayPan(maskedPan);
            } else {
                processInterface.displayPan(pan);
            }
            if (resultCode != 0) {
                return 67239939;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 67174655;
        }
        return 0;
    }

    /**
     * Contactless flow that stops after readAppData on generic paths and returns 0 or 67239939. A
     * failed appSel returns 67239938 without mapping by path. Paths 7 and 10 set the network
     * status and return the raw result of procContectlessTransNoCVMNoOnline_AMEX.
     * infoBean.transAmount must be set for the amount command.
     */
    public int doCLSimplify(Activity activity, TransInfoBean infoBean) {
        Logger.log(TAG, "doCLSimplify start  ");
        contactlessCallBack = new jalrarix.sdk4.emv.ICallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int command, byte[] inData, byte[] outData, int[] pOutLen) {
                Logger.log(TAG, "doCLSimplify start command " + command);
                Logger.log(TAG, "doCLSimplify start command:0x" + ByteUtil.intToHexString(command));
                Logger.log(TAG, "doCLSimplify inData = " + ByteUtil.bytes2HexString(inData));
                if (command == 2819) {
                    TransAmount transAmount = infoBean.transAmount;
                    byte[] amountBytes;
                    if (transAmount != null) {
                        amountBytes = transAmount.getBytes();
                    } else {
                        amountBytes = null;
                    }
                    System.arraycopy(amountBytes, 0, outData, 0, amountBytes.length);
                    pOutLen[0] = amountBytes.length;
                    Logger.log(TAG, "doCLSimplify outData = " + ByteUtil.bytes2HexString(outData));
                }
                return 0;
            }
        };
        try {
            SDKInstance.mEmvCore.transInit();
            Logger.log(TAG, "doCLSimplify  transInit ");
            SDKInstance.mEmvCore.loadData_MC(HexUtil.fromHex("5F2000"), 3);
            TerminalSetting terminalSetting = infoBean.getTerminalSetting();
            Logger.log(TAG, "doCLSimplify  getTerminalSetting ");
            if (terminalSetting == null) {
                return 67239953;
            }
            EmvParam emvParam = getEMVParamFromTerminalSetting(infoBean.getTerminalSetting(), infoBean.getTransType(), infoBean.getTransType9C(), activity);
            Logger.log(TAG, "doCLSimplify  getEMVParamFromTerminalSetting ");
            if (emvParam == null) {
                return 67239954;
            }
            emvParam.print();
            SDKInstance.mEmvCore.setParam(emvParam.toByteArray());
            Logger.log(TAG, "doCLSimplify  setParam ");
            int resultCode = SDKInstance.mEmvCore.preProcessForContactless(contactlessCallBack);
            Logger.log(TAG, "doCLSimplify|preProcessForContactless result=" + resultCode);
            if (resultCode != 0) {
                return 67239937;
            }
            if (SDKInstance.mEmvCore.appSel(2, infoBean.getTransNumber(), contactlessCallBack) != 0) {
                return 67239938;
            }
            // The path is read only after a successful appSel, so the field keeps its earlier
            // value when selection fails.
            kernalPath = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "kernalPath is " + kernalPath);
            if (kernalPath != 7 && kernalPath != 10) {
                int readAppData = SDKInstance.mEmvCore.readAppData(contactlessCallBack);
                // readAppData's code is returned as 0 on success and as 67239939 on any failure.
                return readAppData != 0 ? 67239939 : readAppData;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }

        //amex
        try {
            ConnectivityManager e = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (e != null && e.getActiveNetworkInfo() != null) {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(true);
                Logger.log(TAG, "WIFI is connected");
            } else {
                SDKInstance.mEmvCore.setAppOnlineStatus_AMEX(false);
                Logger.log(TAG, "WIFI is disconnect");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG, "please add the android.permission.ACCESS_NETWORK_STATE");
        }

        try {
            // A RemoteException here gives 67240191, as in the other contactless flows.
            return SDKInstance.mEmvCore.procContectlessTransNoCVMNoOnline_AMEX();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 67240191;
        }
    }
}
