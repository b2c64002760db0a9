/*
 * Builds signed e-invoice links and the images shown for them. sign makes an ECDSA signature over
 * a payload, sha256Hex hashes two strings to fixed-width hex, and buildUrl joins the parts into
 * one URL. formatCode turns the trailing bytes of a Base64 code into a dashed Base32 string, and
 * generateQrCode renders a value as a QR bitmap with a centered logo that roundCorners then clips.
 * The only shared state is the static signing key, loaded on the first sign call and reused
 * afterwards, and the alphabet lookup table filled in the static initializer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.finexuscards.yippiepos.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Utilities for e-invoice codes: request signing, URL building, hashing,
 * code formatting and QR-code rendering.
 */
public final class EInvoiceHelper {

    /**
     * Null until sign first runs; after that the parsed key is reused, so the key file is read
     * once per process unless this field is reset.
     */
    public static ECPrivateKey signingKey;

    /** Base32 alphabet used for formatted codes. */
    private static final String BASE32_ALPHABET = "ybndrfg8ejkmcpqxot1uwisza345h769";
    /**
     * Reverse lookup from an ASCII code to its position in the alphabet; characters outside the
     * alphabet keep -1, and the size of 128 covers only 7-bit characters.
     */
    public static final int[] ALPHABET_INDEX = new int[128];

    static {
        Arrays.fill(ALPHABET_INDEX, -1);
        for (int i = 0; i < BASE32_ALPHABET.length(); i++) {
            ALPHABET_INDEX[BASE32_ALPHABET.charAt(i)] = i;
        }
    }

    /** Signs the UTF-8 bytes of `payload` with the bundled ECDSA private key. */
    public static byte[] sign(Context context, String payload) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // The key is loaded lazily here, so the first call needs a Context whose assets contain
        // the key file.
        if (signingKey == null) {
            signingKey = CryptoUtils.readEcPrivateKey(context.getAssets().open("yippiepos_signing_private_key.key"));
        }
        // The JCA returns ECDSA signatures in DER encoding, whose length can differ slightly from
        // one call to the next.
        Signature signature = Signature.getInstance("SHA512withECDSA");
        signature.initSign(signingKey);
        signature.update(payload.getBytes(StandardCharsets.UTF_8));
        return signature.sign();
    }

    /** Builds the e-invoice URL from its component strings. */
    public static String buildUrl(String providerCode, String transactionId, String digest, String sig) {
        try {
            // The parts are joined with no separators or escaping, so the boundaries between them
            // are defined only by their lengths.
            return "https://einvoice.example/1G" + providerCode + transactionId + digest + sig + "/";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** SHA-256 of the combined strings rendered as a 64-char lowercase hex string. */
    public static String sha256Hex(String left, String right) {
        String concatenated = StringUtils.concat(left, right);
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(concatenated.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest read as a positive number, so a first byte of 0x80 or
            // above does not produce a minus sign.
            BigInteger bi = new BigInteger(/*unsigned*/ 1, bytes);
            // toString(16) drops leading zero digits, so a digest starting with 0x0a gives 63
            // characters and the loop below pads it back to 64.
            StringBuilder hex = new StringBuilder(bi.toString(16));
            while (hex.length() < 64) hex.insert(0, '0');
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this branch is not expected; it is
            // rethrown unchecked so callers need no catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * Re-encodes the last 10 bytes of a (URL-encoded) Base64 payload as a 16-char
     * Base32 sequence in groups of 4 separated by dashes.
     */
    public static String formatCode(String urlEncodedCode) {
        try {
            byte[] full = CryptoUtils.decodeBase64(URLDecoder.decode(urlEncodedCode, "UTF-8"));
            // If the decoded payload has fewer than 10 bytes the copy below throws, and the catch
            // turns that into a null result.
            byte[] tail = new byte[10];
            // Copy last 10 bytes into "tail" buffer.
            System.arraycopy(full, full.length - 10, tail, 0, 10);

            StringBuilder buf = new StringBuilder(16);
            // acc holds the pending bits and accBits counts how many of its low bits are still
            // unread; higher bits are ignored because each output is masked with 0x1F.
            int acc = tail[0];
            int accBits = 8;
            int i = 1;
            // Runs until every byte is consumed and no bits remain, so 10 bytes (80 bits) give
            // exactly 16 characters. The first pass emits the top 5 bits of byte 0 and leaves 3,
            // the second pulls in byte 1 to make 11 bits, emits 5 and leaves 6, and so on until
            // the count reaches 0 after the last byte.
            while (accBits > 0 || i < tail.length) {
                if (accBits < 5) {
                    if (i < tail.length) {
                        acc = (acc << 8) | (tail[i] & 0xFF);
                        accBits += 8;
                        i++;
                    } else {
                        // This branch zero-pads a final group of fewer than 5 bits; with a 10-byte
                        // input, 80 is a multiple of 5, so the group is never short.
                        int take = 5 - accBits;
                        acc <<= take;
                        accBits += take;
                    }
                }
                accBits -= 5;
                // Shifting right by the remaining count brings the oldest 5 unread bits to the
                // bottom, and 0x1F selects them as an alphabet index from 0 to 31.
                buf.append(BASE32_ALPHABET.charAt((acc >> accBits) & 0x1F));
            }

            String base32 = buf.toString();
            StringBuilder grouped = new StringBuilder(base32.length() + base32.length() / 4);
            for (int k = 0; k < base32.length(); k++) {
                grouped.append(base32.charAt(k));
                // A dash follows every fourth character except the last, so 16 characters become
                // four groups of four and 19 characters in total, e.g. abcd-efgh-ijkl-mnop.
                if ((k + 1) % 4 == 0 && k + 1 != base32.length()) grouped.append("-");
            }
            return grouped.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Renders the value into a 350×350 QR-code bitmap with a centered logo and rounded corners. */
    public static Bitmap generateQrCode(String value) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            HashMap map = new HashMap<>();
            // Level H is the highest QR error-correction level, which lets the code still scan
            // with the logo covering its center.
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            map.put(EncodeHintType.MARGIN, 1);
            // ZXing can return a matrix larger than 350 when the code needs more modules, so the
            // width and height below are read back from the matrix.
            BitMatrix matrix = writer.encode(value, BarcodeFormat.QR_CODE, 350, 350, map);

            int w = matrix.getWidth();
            int h = matrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // One setPixel call per module cell, so a 350 by 350 matrix takes 122,500
                    // calls.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            Bitmap logo = BitmapFactory.decodeResource(MobeyApplication.instance.getResources(), R.drawable.fidu_logo);
            // If the logo resource cannot be decoded, the plain QR bitmap is returned without the
            // logo and without rounded corners.
            if (logo != null) {
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                Bitmap combined = Bitmap.createBitmap(bw, bh, bitmap.getConfig());
                Canvas canvas = new Canvas(combined);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The logo takes one fifth of the width, e.g. 70 px on a 350 px code drawn at
                // offset 140, covering about 4% of the area.
                int logoSize = bw / 5;
                Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, false);
                canvas.drawBitmap(scaledLogo, (bw - logoSize) / 2, (bh - logoSize) / 2, null);
                bitmap = roundCorners(combined);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws a filled rounded rectangle with a 20 px corner radius onto a transparent ARGB canvas,
     * then draws the source with SRC_IN. Source pixels survive only where that shape was painted,
     * so the four corners come out transparent.
     */
    public static Bitmap roundCorners(Bitmap src) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, 20f, 20f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return output;
    }

    /** Returns the final 16 characters of a URL-decoded value, or null on failure. */
    public static String lastSixteenChars(String encoded) {
        try {
            String decoded = URLDecoder.decode(encoded, "UTF-8");
            // The substring is taken after decoding, so each percent escape counts as a single
            // character.
            return decoded.substring(decoded.length() - 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
