// Key store (PED) of the terminal stand-ins: keys by slot, DUKPT KSNs, PIN blocks, data encryption.
package standin;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The secure key store of the terminal stand-ins: keys by slot, DUKPT key serial numbers with a
 * transaction counter, PIN blocks and data encryption. The derived per-transaction key is a hash
 * of initial key and KSN (a stand-in, not the X9.24 derivation).
 */
public final class Ped {
    private static final Map<Integer, byte[]> keys = new HashMap<>();
    private static final Map<Integer, byte[]> ksns = new HashMap<>();

    private Ped() {
    }

    public static synchronized void putKey(int slot, byte[] key) {
        keys.put(slot, key.clone());
    }

    public static synchronized byte[] key(int slot) {
        byte[] k = keys.get(slot);
        return k == null ? null : k.clone();
    }

    public static synchronized boolean hasKey(int slot) {
        return keys.containsKey(slot);
    }

    public static synchronized void deleteKey(int slot) {
        keys.remove(slot);
        ksns.remove(slot);
    }

    public static synchronized void clear() {
        keys.clear();
        ksns.clear();
    }

    /** Sets the initial KSN of a DUKPT slot (10 bytes; the low 21 bits count transactions). */
    public static synchronized void putKsn(int slot, byte[] ksn) {
        byte[] k = new byte[10];
        System.arraycopy(ksn, 0, k, 0, Math.min(10, ksn.length));
        ksns.put(slot, k);
    }

    /** The current KSN of the slot, null when no DUKPT key is loaded there. */
    public static synchronized byte[] ksn(int slot) {
        byte[] k = ksns.get(slot);
        return k == null ? null : k.clone();
    }

    /** Adds one to the transaction counter of the slot; 0 on success, -1 without a KSN. */
    public static synchronized int increaseKsn(int slot) {
        byte[] k = ksns.get(slot);
        if (k == null) {
            return -1;
        }
        increase(k);
        return 0;
    }

    /** Adds one to the transaction counter (the low 21 bits) of a 10-byte KSN, in place. */
    public static void increase(byte[] k) {
        int counter = ((k[7] & 0x1F) << 16) | ((k[8] & 0xFF) << 8) | (k[9] & 0xFF);
        counter = (counter + 1) & 0x1FFFFF;
        k[7] = (byte) ((k[7] & 0xE0) | (counter >> 16));
        k[8] = (byte) (counter >> 8);
        k[9] = (byte) counter;
    }

    /** Encrypts with AES-CBC under the slot's key (DUKPT slots: key derived from key and KSN). */
    public static synchronized byte[] encrypt(int slot, byte[] data) {
        byte[] key = keys.get(slot);
        return key == null ? null : encrypt(key, ksns.get(slot), data);
    }

    /** Encrypts with AES-CBC under the key derived from an initial key and a KSN (null: the key alone). */
    public static byte[] encrypt(byte[] key, byte[] ksn, byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key);
            if (ksn != null) {
                md.update(ksn);
            }
            byte[] k = new byte[16];
            System.arraycopy(md.digest(), 0, k, 0, 16);
            int padded = (data.length + 15) / 16 * 16;
            byte[] in = new byte[Math.max(padded, 16)];
            System.arraycopy(data, 0, in, 0, data.length);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
            return c.doFinal(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** ISO 9564 format 0 PIN block (clear) of the PIN and the PAN. */
    public static byte[] pinBlock(String pin, String pan) {
        String p = String.format("0%X%s", pin.length(), pin);
        while (p.length() < 16) {
            p += "F";
        }
        String digits = pan.length() > 1 ? pan.substring(0, pan.length() - 1) : pan;
        String last12 = digits.length() >= 12 ? digits.substring(digits.length() - 12) : String.format("%12s", digits).replace(' ', '0');
        byte[] a = Tlv.bytes(p);
        byte[] b = Tlv.bytes("0000" + last12);
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }
}
