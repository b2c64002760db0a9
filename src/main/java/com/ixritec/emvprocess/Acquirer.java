/*
 * Holds one shared instance that hands acquirer keys and PIN-entry settings to remote
 * key-management and core services, reached through SDKInstance and BinderPoolClient.
 * addAcquireKey picks an injection path from the key type and the plaintext flag, and for types 4
 * and 20 injects a KSN only after the key import succeeds. Each PIN method folds PINSetting
 * booleans into a ctrl bitmask and turns a zero timeout into 60. It then calls startPinInputDukpt
 * or startPinInput depending on isDUKPT. The Activity overload wraps a PinPadInterface in a
 * callback that drives the on-screen pad through prepare, update and quit commands.
 */
package com.ixritec.emvprocess;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.AcquirerKey;
import com.ixritec.emvprocess.bean.PINSetting;
import com.ixritec.emvprocess.bean.PinPadConfig;
import com.ixritec.emvprocess.interfaces.PinPadInterface;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.util.Arrays;

import unnamed.BinderPoolClient;
import unnamed.BinderPoolConnector;
import unnamed.HexUtil;

import jalrarix.sdk4.base.CallbackListener;

public class Acquirer {
    static final String TAG = "Acquirer";
    /**
     * Shared instance, created on the first getInstance call and then reused.
     */
    private static Acquirer acquirer = null;

    /**
     * Returns the shared instance, constructing it on the first call only.
     */
    public static Acquirer getInstance() {
        if (acquirer == null) {
            acquirer = new Acquirer();
        }
        return acquirer;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private Acquirer() {
    }

    /**
     * 添加收单方KEY
     *
     * @param acquirerKey 收单方key
     * @return 错误码
     */
    public int addAcquireKey(AcquirerKey acquirerKey) {
        Logger.log(TAG, "keyType:" + acquirerKey.getKeyType());
        Logger.log(TAG, "algorithmType:" + acquirerKey.getAlgorithmType());
        // The key value is masked in the log, showing only whether it is null; KCV and KSN are
        // logged as given.
        Logger.log(TAG, "azKeyValue:" + (acquirerKey.getAzKeyValue() == null ? "null" : "****"));
        Logger.log(TAG, "azKCVValue:" + acquirerKey.getAzKCVValue());
        Logger.log(TAG, "azKSN:" + acquirerKey.getAzKSN());
        Logger.log(TAG, "isPlainText:" + acquirerKey.isPlainText());
        int result = 0;
        // Defaults used when no KCV is supplied: a one-byte zero KCV with kcvFlag false. The
        // eight-byte zero initVector is passed to every import call below.
        int kcvLen = 1;
        boolean kcvFlag = false;
        byte[] kcvValue = new byte[1];
        byte[] initVector = new byte[8];
        int keyNo = 1;
        try {
            // A null or empty KCV string keeps the defaults; otherwise the hex is decoded, e.g.
            // "A1B2C3" gives 3 bytes, kcvLen 3 and kcvFlag true.
            if (acquirerKey.getAzKCVValue() != null && !acquirerKey.getAzKCVValue().equals("")) {
                kcvValue = ByteUtil.hexString2Bytes(acquirerKey.getAzKCVValue());
                kcvLen = kcvValue.length;
                kcvFlag = true;
            }

            // keyNo is 1 for types 3 and 4, 3 for types 8, 9, 10, 25 and 26, and 0 for anything
            // else. It is forced to 0 for plaintext keys, so an encrypted type 9 gets 3 and a
            // plaintext type 3 gets 0.
            switch (acquirerKey.getKeyType()) {
                case 3:
                case 4:
                    break;
                case 8:
                case 9:
                case 10:
                case 25:
                case 26:
                    keyNo = 3;
                    break;
                default:
                    keyNo = 0;
            }
            if (acquirerKey.isPlainText()) {
                keyNo = 0;
            }

            // For type 4 the key is stored first, then the KSN. Each failing step returns its own
            // code at once, so no KSN is written after a failed key import.
            if (acquirerKey.getKeyType() == 4) {
                if (acquirerKey.isPlainText()) {
                    result = SDKInstance.mKey.updateKeyWithAlgorithm(acquirerKey.getKeyType(), acquirerKey.getAlgorithmType(), keyNo, initVector, ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()), kcvFlag, kcvLen, kcvValue, acquirerKey.getPackageName());
                    if (result != 0) {
                        Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + result);
                        return 0x02020001;
                    }
                } else {
                    // The encrypted key hex is decoded twice, once to get its byte length and once
                    // for the data.
                    result = BinderPoolClient.keyManager.injectIpekByKek(acquirerKey.getAlgorithmType(), ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()).length, ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()), kcvLen, kcvValue, acquirerKey.getPackageName());
                    if (result != 0) {
                        Logger.log(TAG, "InjectIPEKByKEK is failed result = " + result);
                        return 0x02020003;
                    }
                }

                // The KSN hex string is decoded and sent with its decoded length.
                byte[] ksn = ByteUtil.hexString2Bytes(acquirerKey.getAzKSN());
                result = BinderPoolClient.keyManager.injectIksn(acquirerKey.getPackageName(), ksn, ksn.length);
                if (result != 0) {
                    Logger.log(TAG, "InjectIKSN is failed result = " + result);
                    return 0x02020002;
                }
            } else if (acquirerKey.getKeyType() == 20) {
                // Type 20 uses ImportSymmetryKey with fixed arguments 4, 4, 0 and 1, so keyNo and
                // the plaintext flag do not affect this call; the KSN follows as for type 4.
                result = SDKInstance.mKey.ImportSymmetryKey(4, 4, acquirerKey.getAlgorithmType(), initVector, ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()), kcvFlag, kcvLen, kcvValue, acquirerKey.getPackageName(), 0, 1);
                if (result != 0) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + result);
                    return 0x02020001;
                }
                byte[] ksn = ByteUtil.hexString2Bytes(acquirerKey.getAzKSN());
                result = BinderPoolClient.keyManager.injectIksn(acquirerKey.getPackageName(), ksn, ksn.length);
                if (result != 0) {
                    Logger.log(TAG, "InjectIKSN is failed result = " + result);
                    return 0x02020002;
                }
            } else if (acquirerKey.getKeyType() == 3) {
                // Type 3 uses the same call as the plaintext type 4 path, whether plaintext or
                // not, and injects no KSN.
                result = SDKInstance.mKey.updateKeyWithAlgorithm(acquirerKey.getKeyType(), acquirerKey.getAlgorithmType(), keyNo, initVector, ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()), kcvFlag, kcvLen, kcvValue, acquirerKey.getPackageName());
                if (result != 0) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + result);
                    return 0x02020001;
                }
            } else {
                // Every other type rejects a plaintext key with the failure code before any remote
                // call. Encrypted keys are stored with keyNo 3 or 0 from the switch above.
                if (acquirerKey.isPlainText()) {
                    Logger.log(TAG, "updateKeyWithAlgorithm is failed");
                    return 0x02020001;
                } else {
                    result = SDKInstance.mKey.updateKeyWithAlgorithm(acquirerKey.getKeyType(), acquirerKey.getAlgorithmType(), keyNo, initVector, ByteUtil.hexString2Bytes(acquirerKey.getAzKeyValue()), kcvFlag, kcvLen, kcvValue, acquirerKey.getPackageName());
                    if (result != 0) {
                        Logger.log(TAG, "updateKeyWithAlgorithm is failed result = " + result);
                        return 0x02020001;
                    }
                }
            }
            // Reached only when every remote step returned 0.
            Logger.log(TAG, "acquirer|addacquirekey success");
        } catch (RemoteException e) {
            // On RemoteException the trace is printed and -1 is returned.
            e.printStackTrace();
            return -1;
        }
        // 0 means the key and any KSN were all accepted.
        return 0;
    }

    /**
     * 配置输入密码参数
     *
     * @param pinSetting 输入密码属性集合
     * @return 错误码
     */

    public int configEMVPINSetting(PINSetting pinSetting) {
        // Stays -1 if the remote call throws, otherwise holds the remote call's own result.
        int ret = -1;
        String packageName = pinSetting.getPackageName();
        boolean isDukpt = pinSetting.isDUKPT();

        int timeout = pinSetting.getTimeOut();

        int minLen = pinSetting.getMinPINLength();
        int maxLen = pinSetting.getMaxPINLength();
        int blockmode = pinSetting.getPinBlockFormat();

        boolean isAllowBypass = pinSetting.isBypass();
        boolean isKeyPress = pinSetting.isAutoComfirm();
        boolean isAutoConfrim = pinSetting.isFixLayout();
        boolean isSound = pinSetting.isBuzzer();
        boolean isClearkey = pinSetting.isClearButtonNotCannel();

        Logger.log(TAG, "configEMVPINSetting|pinSetting:" + pinSetting.toString());

        // Only an exact zero is replaced by 60; any other value, negatives included, passes
        // through unchanged.
        if (pinSetting.getTimeOut() == 0) {
            timeout = 60;
        }

        // The base here is 0x04, or 0x05 with bypass, unlike the startPINInput overloads, which
        // start from 0 and set only 0x01 for bypass. Later bits: 0x10 from isAutoComfirm, 0x20
        // from isFixLayout, 0x40 from isBuzzer, 0x80 from isClearButtonNotCannel. Example: bypass
        // plus buzzer gives 0x45.
        int ctrl;
        if (isAllowBypass) {
            ctrl = 0x05;
        } else {
            ctrl = 0x04;
        }
        if (isKeyPress) {
            ctrl |= 0x10;
        }
        if (isAutoConfrim) {
            ctrl |= 0x20;
        }
        if (isSound) {
            ctrl |= 0x40;
        }
        if (isClearkey) {
            ctrl |= 0x80;
        }
        if (isDukpt) {
            Logger.log("Acquirer -->configEMVPINSetting isDukpt ");
            try {
                // No PAN is sent: length 0 with 16 zero bytes, plus an 8-byte zero buffer. The
                // callback returns 0 without writing outData or outLen.
                ret = SDKInstance.mCore.startPinInputDukpt(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], 0, new byte[16], new CallbackListener.Stub() {
                    @Override
                    public int emvCoreCallback(int cmd, byte[] inData, byte[] outData, int[] outLen) {
                        return 0;
                    }
                });
            } catch (RemoteException e) {
                // -1 is returned
            }
        } else {
            Logger.log("Acquirer -->configEMVPINSetting startPinInput ");
            try {
                ret = SDKInstance.mCore.startPinInput(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], 0, new byte[16], new CallbackListener.Stub() {

                    @Override
                    public int emvCoreCallback(int cmd, byte[] inData, byte[] outData, int[] outLen) {
                        return 0;
                    }
                });
            } catch (RemoteException e) {
                // -1 is returned
            }
        }
        return ret;
    }

    /**
     * Forwards the flag to the key manager and returns its result. Returns -1 if the remote call
     * throws; the result is logged either way.
     */
    public int isSupportSM(boolean isSM) {
        int result = -1;
        try {
            result = BinderPoolClient.keyManager.isSupportSM(isSM);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, "isSupportSM result:" + result);
        return result;
    }

    /**
     * Same timeout and ctrl handling as the other PIN methods, but the caller's listener receives
     * all callbacks directly.
     */
    public int startPINInput(PINSetting pinSetting, final CallbackListener callbackListener) {
        int ret = -1;
        String packageName = pinSetting.getPackageName();
        boolean isDukpt = pinSetting.isDUKPT();

        int timeout = pinSetting.getTimeOut();

        int minLen = pinSetting.getMinPINLength();
        int maxLen = pinSetting.getMaxPINLength();
        int blockmode = pinSetting.getPinBlockFormat();
        // The PAN is dereferenced for both remote calls, so getPan must not return null here.
        String pan = pinSetting.getPan();

        boolean isAllowBypass = pinSetting.isBypass();
        boolean isKeyPress = pinSetting.isAutoComfirm();
        boolean isAutoConfrim = pinSetting.isFixLayout();
        boolean isSound = pinSetting.isBuzzer();
        boolean isClearkey = pinSetting.isClearButtonNotCannel();

        if (pinSetting.getTimeOut() == 0) {
            timeout = 60;
        }

        // Built from 0 and OR-ed bit by bit, e.g. bypass plus clear-button gives 0x81.
        int ctrl = 0;
        if (isAllowBypass) {
            ctrl |= 0x01;
        }
        if (isKeyPress) {
            ctrl |= 0x10;
        }
        if (isAutoConfrim) {
            ctrl |= 0x20;
        }
        if (isSound) {
            ctrl |= 0x40;
        }
        if (isClearkey) {
            ctrl |= 0x80;
        }

        if (isDukpt) {
            Logger.log("Acquirer -->configEMVPINSetting isDukpt ");
            try {
                // The PAN is passed as its character count together with its bytes in the platform
                // default charset.
                ret = SDKInstance.mCore.startPinInputDukpt(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], pan.length(), pan.getBytes(), callbackListener);
            } catch (RemoteException e) {
                // -1 is returned
            }
        } else {
            try {
                Logger.log("Acquirer -->configEMVPINSetting startPinInput ");
                ret = SDKInstance.mCore.startPinInput(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], pan.length(), pan.getBytes(), callbackListener);
            } catch (RemoteException e) {
                // -1 is returned
            }
        }
        return ret;
    }

    /**
     * Same settings handling as the listener overload, but the callback is built here to drive
     * pinPadInterface.
     */
    public int startPINInput(final Activity context, PINSetting pinSetting, final PinPadInterface pinPadInterface) {
        int ret = -1;
        String packageName = pinSetting.getPackageName();
        String pan = pinSetting.getPan();
        boolean isDukpt = pinSetting.isDUKPT();
        int timeout = pinSetting.getTimeOut();

        int minLen = pinSetting.getMinPINLength();
        int maxLen = pinSetting.getMaxPINLength();
        int blockmode = pinSetting.getPinBlockFormat();

        boolean isAllowBypass = pinSetting.isBypass();
        boolean isKeyPress = pinSetting.isAutoComfirm();
        boolean isAutoConfrim = pinSetting.isFixLayout();
        boolean isSound = pinSetting.isBuzzer();
        boolean isClearkey = pinSetting.isClearButtonNotCannel();

        if (pinSetting.getTimeOut() == 0) {
            timeout = 60;
        }

        int ctrl = 0;
        if (isAllowBypass) {
            ctrl |= 0x01;
        }
        if (isKeyPress) {
            ctrl |= 0x10;
        }
        if (isAutoConfrim) {
            ctrl |= 0x20;
        }
        if (isSound) {
            ctrl |= 0x40;
        }
        if (isClearkey) {
            ctrl |= 0x80;
        }

        // A null or empty package name returns -1 before any remote call or listener is set up.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        // Dispatches on inData[0]: 0x01 prepare, 0x02 update, 0x03 quit. Any other value leaves
        // outData and outLen untouched, and every path returns 0.
        CallbackListener.Stub listener = new CallbackListener.Stub() {
            @Override
            public int emvCoreCallback(int cmd, byte[] inData, byte[] outData, int[] outLen) {
                Logger.log(TAG, "startPINInput|emvCoreCallback:");
                if (inData[0] == 0x01)// PIN_CMD_PREPARE
                {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE:");
                    // The pad is displayed and its button config read before the layout refresh.
                    // The coordinates are computed after the refresh and sent back.
                    pinPadInterface.displayPINPAD();
                    PinPadConfig pinPadConfig = pinPadInterface.getPINPADButton();
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE inData:" + HexUtil.toHex(inData));
                    // Prepare layout: byte 1 is the PIN source (0x01 is logged as online, anything
                    // else as offline), byte 2 the key length, byte 3 the timeout. Bytes 4 to 13
                    // are ten bytes of display text. This timeout shadows the outer one.
                    byte keyLen = inData[2];
                    byte timeout = inData[3];
                    byte pinsource = inData[1];
                    byte[] showStr = Arrays.copyOfRange(inData, 4, 14);
                    String str = new String(showStr);
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_PREPARE pinType:" + (pinsource == 0x01 ? "OnlinePIN" : "OfflinePIN"));
                    pinPadInterface.refreshPINPADLayout(pinsource, keyLen, timeout, str);
                    byte[] coordinateFromButton = TransProcess.getCoordinateFromButton(context, pinPadConfig);
                    // The button coordinates are copied into outData with their length in
                    // outLen[0], so outData must be at least that long.
                    System.arraycopy(coordinateFromButton, 0, outData, 0, coordinateFromButton.length);
                    outLen[0] = coordinateFromButton.length;
                }

                if (inData[0] == 0x02)// PIN_CMD_UPDATE
                {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_UPDATE:");
                    // Passes inData[1] to updatePINPAD and acknowledges with a single zero byte.
                    pinPadInterface.updatePINPAD(inData[1]);
                    outData[0] = (byte) 0x00;
                    outLen[0] = 1;
                }

                if (inData[0] == 0x03)// PIN_CMD_QUIT
                {
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_QUIT:");
                    byte pinsource = inData[1];
                    byte pinIsNull = 0;
                    byte pinLen = 0;
                    byte[] pinblock = null;
                    // Only source 0x00 reads byte 2 as a null flag. When that flag is non-zero,
                    // byte 3 is the PIN length and the block follows from byte 4, e.g. length 8
                    // copies bytes 4 to 11. Other sources report zeros and a null block.
                    if (pinsource == 0x00) {
                        pinIsNull = inData[2];
                        if (pinIsNull != 0) {
                            pinLen = inData[3];
                            pinblock = Arrays.copyOfRange(inData, 4, 4 + pinLen);
                        }
                    }
                    Logger.log(TAG, "startPINInput|CALLBACK_PINN|PIN_CMD_QUIT inData:" + HexUtil.toHex(inData));
                    // The pad is dismissed before the result is delivered, then the quit is
                    // acknowledged with a single zero byte.
                    pinPadInterface.dismissPINPAD();
                    pinPadInterface.pinPadResult(pinsource, pinIsNull, pinLen, pinblock);
                    outData[0] = 0x00;
                    outLen[0] = 1;
                }

                return 0;
            }
        };
        // Uses the same DUKPT or standard choice as the other overloads, with this wrapping
        // listener instead of a caller-supplied one.
        if (isDukpt) {
            Logger.log("Acquirer -->startPininput isDukpt ");
            try {
                ret = SDKInstance.mCore.startPinInputDukpt(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], pan.length(), pan.getBytes(), listener);
            } catch (RemoteException e) {
                // -1 is returned
            }
        } else {
            try {
                Logger.log("Acquirer -->startPinInput");
                ret = SDKInstance.mCore.startPinInput(timeout, packageName, ctrl, minLen, maxLen, blockmode, new byte[8], pan.length(), pan.getBytes(), listener);
            } catch (RemoteException e) {
                // -1 is returned
            }
        }
        return ret;
    }

}
