/*
 * Decrypts text that arrives as Base64-encoded DES ciphertext and returns the plaintext as a UTF-8
 * string. The constructor builds the DES key once and decodeAndDecrypt reuses it on every call.
 * Each call decodes the Base64 by hand into a byte array, then runs the cipher in decrypt mode
 * over it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
    public final Base64Codec base64;
    public final SecretKey key;

    public DesCipher() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec takes its 8 key bytes starting at offset 10 of the UTF-8 bytes, so the string
        // must be at least 18 bytes long or the constructor throws InvalidKeyException.
        DESKeySpec dESKeySpec = new DESKeySpec("YOUR_DES_KEY_PLACEHOLDER".getBytes("UTF8"), 10);
        this.key = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        this.base64 = Base64Codec.DEFAULT;
    }

    public final String decodeAndDecrypt(String encodedText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.base64.getClass();
        Charset charset = Charset.forName("ISO-8859-1");
        // ISO-8859-1 maps each char below 256 to one byte, so the byte count equals the character
        // count of the Base64 text.
        byte[] bytes = encodedText.getBytes(charset);
        int length = bytes.length;
        int inputLength = length;
        int outLength;
        if (inputLength == 0) {
            outLength = 0;
        } else {
            if (inputLength < 2) {
                throw new IllegalArgumentException("Input byte[] should at least have 2 bytes for base64 bytes");
            }
            int padding;
            if (bytes[length - 1] == 61) {
                if (bytes[length - 2] == 61) {
                    padding = 2;
                } else {
                    padding = 1;
                }
            } else {
                padding = 0;
            }
            if (padding == 0) {
                int rest = inputLength & 3;
                if (rest != 0) {
                    padding = 4 - rest;
                }
            }
            // The output holds three bytes per four characters, minus padding. A 4-character input
            // ending in one '=' gives 3 - 1 = 2. A 3-character unpadded input gets padding 4 - 3 =
            // 1, so (6 / 4) * 3 - 1 = 2.
            outLength = ((inputLength + 3) / 4 * 3) - padding;
        }
        byte[] decoded = new byte[outLength];
        int end = bytes.length;
        int[] table = Base64Codec.DECODE_TABLE;
        int pos = 0;
        // shift is where the next 6-bit value lands in the 24-bit group: 18, 12, 6, then 0.
        // Falling below 0 means four characters are in and three bytes are written out.
        int shift = 18;
        int bits = 0;
        int outPos = 0;
        while (pos < end) {
            int next = pos + 1;
            int value = table[bytes[pos] & 255];
            if (value < 0) {
                // Only the padding marker -2 may stop decoding early; any other negative table
                // entry rejects the input.
                if (value != -2) {
                    throw new IllegalArgumentException("Illegal base64 character " + Integer.toString(bytes[pos], 16));
                }
                // '=' padding: a lone '=' after two characters must be followed by a second one
                if (shift == 6) {
                    if (next == end || bytes[next] != 61) {
                        throw new IllegalArgumentException("Input byte array has wrong 4-byte ending unit");
                    }
                    pos = next + 1;
                } else {
                    pos = next;
                }
                // Padding at the start of a group, with no characters before it, cannot end a
                // valid unit.
                if (shift == 18) {
                    throw new IllegalArgumentException("Input byte array has wrong 4-byte ending unit");
                }
                break;
            }
            bits |= value << shift;
            shift -= 6;
            if (shift < 0) {
                decoded[outPos++] = (byte) (bits >> 16);
                decoded[outPos++] = (byte) (bits >> 8);
                decoded[outPos++] = (byte) bits;
                bits = 0;
                shift = 18;
            }
            pos = next;
        }
        // The characters left over decide the tail. Shift 6 means two characters and one byte,
        // shift 0 means three characters and two bytes, and shift 12 means a single character that
        // cannot fill a byte.
        if (shift == 6) {
            decoded[outPos++] = (byte) (bits >> 16);
        } else if (shift == 0) {
            decoded[outPos++] = (byte) (bits >> 16);
            decoded[outPos++] = (byte) (bits >> 8);
        } else if (shift == 12) {
            throw new IllegalArgumentException("Last unit does not have enough valid bits");
        }
        // Anything after the padding, such as a third '=' or more text, is rejected here.
        if (pos < end) {
            throw new IllegalArgumentException(ApduSender.concatInt("Input byte array has incorrect ending byte at ", pos));
        }
        // Trims the buffer when the decoded count differs from the size estimated from the input
        // length.
        if (outPos != outLength) {
            decoded = Arrays.copyOf(decoded, outPos);
        }
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, this.key);
        return new String(cipher.doFinal(decoded), "UTF-8");
    }
}
