// Stand-in for the WPOS terminal's system services: the binder pools of the key manager, the base service (card reader, printer) and the EMV service (AID and CAPK records).
package standin;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jalrarix.sdk4.base.BaseService;
import jalrarix.sdk4.base.CallbackListener;
import unnamed.BinderPool;
import unnamed.BinderPoolInterface;
import unnamed.DeviceServices;
import unnamed.EmvAppListInterface;
import unnamed.IBinderPool;
import unnamed.ICAPKInterface;
import unnamed.IKeyManagerService;

/**
 * The WPOS terminal's system services, in process. A run binds them for their intents
 * (Robolectric: setComponentNameAndServiceForBindServiceForIntent): {@link #keyManagerPool} for
 * {@link #KEY_MANAGER_ACTION} in {@link #KEY_MANAGER_PACKAGE}, {@link #basePool} for
 * {@link #BASE_ACTION} in {@link #BASE_PACKAGE}, {@link #emvPool} for {@link #EMV_ACTION} in
 * {@link #EMV_PACKAGE}. Keys live in standin.Ped (one slot per key name), the card comes from
 * DeviceStandIn, printed lines go to it.
 */
public final class WposServices {
    public static final String KEY_MANAGER_ACTION = "jalrarix.sdk4.keymanager.service.BinderPoolService";
    public static final String KEY_MANAGER_PACKAGE = "jalrarix.sdk4.keymanager";
    public static final String BASE_ACTION = "jalrarix.sdk4.base.service.BinderPoolService";
    public static final String BASE_PACKAGE = "jalrarix.sdk4.base";
    public static final String EMV_ACTION = "jalrarix.sdk4.emv.service.BinderPoolService";
    public static final String EMV_PACKAGE = "jalrarix.sdk4.emv";

    /** EMV tags of the AID record's fields, in the order toByteArray writes them. */
    static final String[][] AID_TAGS = {{"AID", "9F06"}, {"AppName", "50"}, {"Version", "9F09"},
            {"FloorLimit", "9F1B"}, {"MerchCateCode", "9F15"}};
    /** EMV tags of the CAPK record's fields (RID, index, expiry, algorithms, modulus, exponent, hash). */
    static final String[][] CAPK_TAGS = {{"RID", "9F06"}, {"KeyID", "9F22"}, {"ExpDate", "DF05"},
            {"HashInd", "DF06"}, {"ArithInd", "DF07"}, {"Modul", "DF02"}, {"Exponent", "DF04"}, {"CheckSum", "DF03"}};

    /** Card slots of readCardInfo. */
    static final int CHIP = 1;
    static final int CONTACTLESS = 2;
    static final int MAGSTRIPE = 4;

    private static final Map<String, Integer> slots = new HashMap<>();

    public final KeyManager keyManager = new KeyManager();
    public final Base base = new Base();

    /** The key manager's binder pool: getBinderPool gives the key manager. */
    public final BinderPool.BinderPoolStub keyManagerPool = new BinderPool.BinderPoolStub() {
        {
            attachInterface(this, "jalrarix.sdk4.keymanager.IBinderPool");
        }

        @Override
        public IBinder getBinderPool() {
            return keyManager;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    /** The base service's binder pool: queryBinder gives the base service. */
    public final IBinderPool.Stub basePool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder() {
            return base;
        }
    };

    /**
     * The EMV service's binder pool: queryBinder(0) gives a new AID record, (1) a new CAPK record;
     * the kernel itself is sdk4.jalrarix.libemvbinder.EmvCore.
     */
    public final BinderPoolInterface.Stub emvPool = new BinderPoolInterface.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            switch (binderCode) {
                case 0:
                    return Record.create(EmvAppListInterface.class, "jalrarix.sdk4.emv.IEmvAppListInterface", AID_TAGS);
                case 1:
                    return Record.create(ICAPKInterface.class, "jalrarix.sdk4.emv.ICAPKInterface", CAPK_TAGS);
                default:
                    return null;
            }
        }
    };

    /**
     * A record of the EMV service (AID, CAPK): setX keeps a field, getX reads it back (getXLen its
     * length in bytes), toByteArray writes the tagged fields as TLV and parseByteArray reads them.
     */
    static final class Record implements InvocationHandler {
        final Map<String, Object> values = new LinkedHashMap<>();
        final String[][] tags;
        final Binder binder = new Binder();

        Record(String[][] tags) {
            this.tags = tags;
        }

        static IBinder create(Class<? extends IInterface> type, String descriptor, String[][] tags) {
            Record record = new Record(tags);
            IInterface proxy = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, record);
            record.binder.attachInterface(proxy, descriptor);
            return record.binder;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("asBinder")) {
                return binder;
            } else if (name.equals("toString") || name.equals("print")) {
                return values.toString();
            } else if (name.startsWith("to") && name.endsWith("ByteArray")) {
                return Tlv.bytes(toTlv());
            } else if (name.startsWith("parse") && args != null && args[0] instanceof byte[]) {
                Map<String, String> parsed = Tlv.parse(Tlv.hex((byte[]) args[0]));
                for (String[] field : tags) {
                    if (parsed.containsKey(field[1])) {
                        values.put(field[0], parsed.get(field[1]));
                    }
                }
                return 0;
            } else if (name.startsWith("set") && args != null && args.length == 1) {
                values.put(name.substring(3), args[0]);
                return type == int.class ? 0 : null;
            } else if (name.startsWith("get") && name.endsWith("Len") && type == int.class) {
                Object value = values.get(name.substring(3, name.length() - 3));
                return value == null ? 0 : hex(value).length() / 2;
            } else if (name.startsWith("get")) {
                Object value = values.get(name.substring(3));
                if (value != null || !type.isPrimitive()) {
                    return value;
                }
            } else if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (name.equals("equals")) {
                return proxy == args[0];
            }
            return type == long.class ? 0L : type == boolean.class ? false : type == int.class ? 0 : null;
        }

        String toTlv() {
            StringBuilder tlv = new StringBuilder();
            for (String[] field : tags) {
                Object value = values.get(field[0]);
                if (value != null && !hex(value).isEmpty()) {
                    tlv.append(Tlv.build(field[1], hex(value)));
                }
            }
            return tlv.toString();
        }

        /** A field as hex: hex text as it is, other text as ASCII, numbers as four bytes. */
        static String hex(Object value) {
            if (value instanceof Number) {
                return String.format("%08X", ((Number) value).longValue());
            }
            String text = String.valueOf(value);
            return text.matches("([0-9A-Fa-f]{2})*") ? text.toUpperCase() : Tlv.ascii(text);
        }
    }

    /** The Ped slot of a named key; the track key shares the PIN pad's MAC slot. */
    public static synchronized int slot(String keyName) {
        if ("FnxTrackIpek".equals(keyName)) {
            return DeviceServices.Pinpad.TRACK_SLOT;
        }
        Integer slot = slots.get(keyName);
        if (slot == null) {
            slot = 200 + slots.size();
            slots.put(keyName, slot);
        }
        return slot;
    }

    /** Check value of a double-length DES key: the first bytes of zeros encrypted under it. */
    static byte[] checkValue(byte[] key) {
        try {
            byte[] triple = new byte[24];
            System.arraycopy(key, 0, triple, 0, 16);
            System.arraycopy(key, 0, triple, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(triple, "DESede"));
            return cipher.doFinal(new byte[8]);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key manager: DUKPT keys by name, PIN entry on the pad, data encryption, clock. */
    public static final class KeyManager extends IKeyManagerService.Stub {
        public volatile String dateTime;

        @Override
        public int setDateTime(byte[] value) {
            dateTime = new String(value);
            return 0;
        }

        @Override
        public int updateKeyWithAlgorithm(int keyType, int algorithm, int keyNo, byte[] iv, byte[] key, boolean kcvFlag,
                                          int kcvLen, byte[] kcv, String packageName) {
            return importSymmetryKey(keyType, keyNo, algorithm, iv, key, kcvFlag, kcvLen, kcv, packageName, 0, 0);
        }

        @Override
        public int importSymmetryKey(int keyType, int keyNo, int algorithm, byte[] iv, byte[] key, boolean kcvFlag,
                                     int kcvLen, byte[] kcv, String packageName, int mode, int flag) {
            if (kcvFlag && !matches(key, kcv, kcvLen)) {
                return -2;
            }
            Ped.putKey(slot(packageName + "#" + keyNo), key);
            return 0;
        }

        static boolean matches(byte[] key, byte[] kcv, int kcvLen) {
            byte[] check = key.length == 16 ? checkValue(key) : null;
            if (check == null || kcv == null || kcvLen > kcv.length || kcvLen > check.length) {
                return false;
            }
            for (int i = 0; i < kcvLen; i++) {
                if (check[i] != kcv[i]) {
                    return false;
                }
            }
            return true;
        }

        /** Loads a plain IPEK; its check value must match. */
        @Override
        public int injectIpekByKek(int algorithm, int keyLen, byte[] key, int kcvLen, byte[] kcv, String packageName) {
            byte[] ipek = new byte[Math.min(keyLen, key.length)];
            System.arraycopy(key, 0, ipek, 0, ipek.length);
            if (!matches(ipek, kcv, kcvLen)) {
                return -2;
            }
            Ped.putKey(slot(packageName), ipek);
            return 0;
        }

        @Override
        public int injectIksn(String packageName, byte[] ksn, int ksnLen) {
            int slot = slot(packageName);
            if (!Ped.hasKey(slot)) {
                return -3;
            }
            byte[] value = new byte[Math.min(ksnLen, ksn.length)];
            System.arraycopy(ksn, 0, value, 0, value.length);
            Ped.putKsn(slot, value);
            return 0;
        }

        @Override
        public int getKsn(String packageName, byte[] ksn, int[] ksnLen) {
            byte[] current = Ped.ksn(slot(packageName));
            if (current == null) {
                return -3;
            }
            System.arraycopy(current, 0, ksn, 0, Math.min(current.length, ksn.length));
            ksnLen[0] = Math.min(current.length, ksn.length);
            return 0;
        }

        @Override
        public int isSupportSM(boolean supportSM) {
            return 0;
        }

        @Override
        public int startPinInput(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode,
                                 byte[] pinBlock, int panLen, byte[] pan, CallbackListener listener) {
            return pinEntry(packageName, minLen, maxLen, pinBlock, panLen, pan, listener, false);
        }

        /** The PIN the cardholder types (DeviceStandIn.enterPin), as a block under the key's KSN, which then moves on. */
        @Override
        public int startPinInputDukpt(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode,
                                      byte[] pinBlock, int panLen, byte[] pan, CallbackListener listener) {
            return pinEntry(packageName, minLen, maxLen, pinBlock, panLen, pan, listener, true);
        }

        int pinEntry(String packageName, int minLen, int maxLen, byte[] pinBlock, int panLen, byte[] pan,
                     CallbackListener listener, boolean dukpt) {
            String pin = DeviceStandIn.pin();
            if (pin == null) {
                return -4;
            }
            if (pin.length() < minLen || pin.length() > maxLen) {
                return -6;
            }
            int slot = slot(packageName);
            if (dukpt && Ped.ksn(slot) == null) {
                return -3;
            }
            for (int i = 1; i <= pin.length(); i++) {
                listener.emvCoreCallback(i, new byte[0], new byte[0], new int[1]);
            }
            byte[] cipher = Ped.encrypt(slot, Ped.pinBlock(pin, new String(pan, 0, Math.min(panLen, pan.length))));
            if (cipher == null) {
                return -3;
            }
            System.arraycopy(cipher, 0, pinBlock, 0, Math.min(8, pinBlock.length));
            if (dukpt) {
                Ped.increaseKsn(slot);
            }
            return 0;
        }

        /** Direction 0 encrypts under the key's current KSN, which then moves on; the terminal decrypts nothing for the app. */
        @Override
        public int encryptOrDecrypt(int direction, String packageName, byte[] iv, int dataLen, byte[] data, byte[] out,
                                    int[] outLen) {
            if (direction != 0) {
                return -1;
            }
            int slot = slot(packageName);
            if (Ped.ksn(slot) == null) {
                return -3;
            }
            byte[] in = new byte[Math.min(dataLen, data.length)];
            System.arraycopy(data, 0, in, 0, in.length);
            byte[] cipher = Ped.encrypt(slot, in);
            if (cipher == null || cipher.length > out.length) {
                return -3;
            }
            System.arraycopy(cipher, 0, out, 0, cipher.length);
            outLen[0] = cipher.length;
            Ped.increaseKsn(slot);
            return 0;
        }
    }

    /**
     * The base service: the card reader (readCardInfo waits for the card DeviceStandIn presents,
     * closeDevice ends the read) and the printer (text lines and pictures go to DeviceStandIn).
     */
    public static final class Base extends BaseService.Stub {
        volatile boolean closed;

        public Base() {
            attachInterface(this, "jalrarix.sdk4.base.IBaseService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Waits up to timeout seconds for a card: status[0] is the slot it came in by, and for a
         * swiped card data holds track 2 as text, status[1] its length. -5 when no card came,
         * -4 when the reader was closed meanwhile.
         */
        @Override
        public int readCardInfo(int slotNo, int timeout, byte[] data, int[] status) {
            closed = false;
            long deadline = System.currentTimeMillis() + timeout * 1000L;
            DeviceStandIn.Card card = null;
            while (card == null && !closed && System.currentTimeMillis() < deadline) {
                card = DeviceStandIn.takeCard(100);
            }
            if (card == null) {
                return closed ? -4 : -5;
            }
            int slot = card.entry == DeviceStandIn.Entry.CHIP ? CHIP
                    : card.entry == DeviceStandIn.Entry.CONTACTLESS ? CONTACTLESS : MAGSTRIPE;
            if ((slotNo & slot) == 0) {
                return -6;
            }
            status[0] = slot;
            if (slot == MAGSTRIPE) {
                byte[] track2 = card.track2().getBytes();
                System.arraycopy(track2, 0, data, 0, Math.min(track2.length, data.length));
                status[1] = track2.length;
            }
            return 0;
        }

        @Override
        public int closeDevice() {
            closed = true;
            return 0;
        }

        /** Starts a print job. */
        @Override
        public int resetDevice() {
            return 0;
        }

        /** Printer state: 0 ready, -1 out of paper. */
        @Override
        public int getDeviceState() {
            return DeviceStandIn.isPaperOut() ? -1 : 0;
        }

        @Override
        public int getStatus() {
            return getDeviceState();
        }

        /** Prints a line of text (text, font size, alignment, bold, italic). */
        @Override
        public int openChannel(String text, int fontSize, int alignment, boolean bold, boolean italic) {
            return printText(text);
        }

        /** Prints a line of text (text, line height, typeface, size, ...). */
        @Override
        public int setAmount(String text, float lineHeight, int typeface, int size, int flags, boolean bold) {
            return printText(text);
        }

        /** Prints a line of text (text, family, typeface, size, ...). */
        @Override
        public int startTransaction(String text, String family, int typeface, int size, int flags, boolean bold) {
            return printText(text);
        }

        @Override
        public int printImage(Bitmap picture, int cxOffset, int cyOffset, int style) {
            if (DeviceStandIn.isPaperOut()) {
                return -1;
            }
            DeviceStandIn.print(picture);
            return 0;
        }

        int printText(String text) {
            if (DeviceStandIn.isPaperOut()) {
                return -1;
            }
            DeviceStandIn.print(text);
            return 0;
        }

        @Override
        public int getBatteryLevel() {
            return 100;
        }

        @Override
        public int getSerialNumber() {
            return 0;
        }

        @Override
        public int setDebugMode(boolean debug) {
            return 0;
        }

        @Override
        public int readDeviceInfo(int[] info) {
            return 0;
        }

        @Override
        public int startEmvTransaction(int channel, String appName, int appParamFlag, int timeout, int callType,
                                       int optionFlag1, byte[] icSlotNo, int optionFlag2, byte[] data, CallbackListener callBack) {
            return -1;
        }

        @Override
        public int startOnlinePin(int channel, String appname, int appParamFlag, int timeout, int sTwoTimeout,
                                  int optionFlag1, byte[] signid0, int optionFlag2, byte[] data, CallbackListener callBack) {
            return -1;
        }

        @Override
        public int verifySignature(byte[] data) {
            return -1;
        }

        @Override
        public int decryptData(int mkeIdx, String key, byte[] iv, int ivLen, byte[] in, byte[] out, int[] outLength) {
            return -1;
        }

        @Override
        public int decryptTrackData(byte[] iv, int ivLen, byte[] in, byte[] out, int[] outLength) {
            return -1;
        }

        @Override
        public void showMessage(String text) {
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public int getPollTimeout() {
            return 60;
        }

        @Override
        public int getKeyStatus() {
            return 0;
        }

        @Override
        public int configureReader(int first, int second, int third, int fourth, int fifth) {
            return 0;
        }
    }
}
