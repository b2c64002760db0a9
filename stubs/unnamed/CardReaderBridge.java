// Stand-in for the D70 terminal SDK's PED manager (outside SDK): hands out the terminal's key service
// (PosSecurity), here an in-process one that checks each key against its check value and keeps it in
// standin.Ped.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.DeviceStandIn;
import standin.Ped;

public final class CardReaderBridge {
    public static final CardReaderBridge instance = new CardReaderBridge();
    public static boolean VERBOSE_DEBUG = false;

    /** Events of the key service back to the app. */
    public interface Callback extends IInterface {
    }

    private static final PosSecurity device = new StandInSecurity();

    private CardReaderBridge() {
    }

    public static PosSecurity getDevice() {
        return device;
    }

    /** Loads a DUKPT initial key and its KSN into keyIndex: 0 on success. */
    public static int injectKey(int keyIndex, int masterIndex, byte[] ipek, byte[] ksn, PedKcvInfo kcv) {
        try {
            return device.encryptBlock(keyIndex, masterIndex, ipek, ksn, kcv);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** Triple DES (ECB) of a 16- or 24-byte key. */
    static byte[] tripleDes(int mode, byte[] key, byte[] data) throws Exception {
        byte[] k = key.length == 16 ? Arrays.copyOf(key, 24) : key;
        if (key.length == 16) {
            System.arraycopy(key, 0, k, 16, 8);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k, "DESede"));
        return cipher.doFinal(data);
    }

    /** Whether the key matches the check value (its length byte, then the first bytes of 3DES(key, zeros)). */
    static boolean checkValueMatches(byte[] key, PedKcvInfo kcv) throws Exception {
        if (kcv == null || kcv.checkBuf == null || kcv.checkBuf.length < 2) {
            return true;
        }
        int length = Math.min(kcv.checkBuf[0] & 0xFF, kcv.checkBuf.length - 1);
        byte[] expected = Arrays.copyOfRange(kcv.checkBuf, 1, 1 + length);
        byte[] actual = tripleDes(Cipher.ENCRYPT_MODE, key, new byte[8]);
        return Arrays.equals(expected, Arrays.copyOf(actual, length));
    }

    static final class StandInSecurity extends PosSecurity.PosSecurityStub {
        @Override
        public int invokeWithParams(PedKeyInfo info, PedKcvInfo kcv) {
            try {
                byte[] key = info.keyData;
                if (info.masterIndex != info.keyIndex) {
                    byte[] master = Ped.key(info.masterIndex);
                    if (master == null) {
                        return -1;
                    }
                    key = tripleDes(Cipher.DECRYPT_MODE, master, key);
                }
                if (!checkValueMatches(key, kcv)) {
                    return -2;
                }
                Ped.putKey(info.keyIndex, key);
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int encryptBlock(int keyIndex, int masterIndex, byte[] ipek, byte[] ksn, PedKcvInfo kcv) {
            try {
                if (ipek == null || ksn == null || !checkValueMatches(ipek, kcv)) {
                    return -2;
                }
            } catch (Exception e) {
                return -1;
            }
            Ped.putKey(keyIndex, ipek);
            Ped.putKsn(keyIndex, ksn);
            return 0;
        }

        @Override
        public int runCommand(int command, PinKeyData pinKeyData, Binder callback) {
            String pin = DeviceStandIn.pin();
            return pin == null || !Ped.hasKey(pinKeyData.keyIndex) ? -1 : 0;
        }

        @Override
        public int computeMac(int keyIndex, int flags, byte[] data, Binder callback) {
            return Ped.encrypt(keyIndex, data) == null ? -1 : 0;
        }

        @Override
        public int cancelOperation(int operationId, Binder callback) {
            return 0;
        }

        @Override
        public void registerCallback(Callback sink) {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
