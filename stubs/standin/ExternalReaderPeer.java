// Stand-in for the far end of an external Bluetooth card reader (its packet protocol over an RFCOMM serial link).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The external card reader at the other end of the app's socket. It reads the app's command frames
 * ('M', the count of the bytes after the first four, type 0x21, command, sub-command, timeout, the
 * payload length, the payload, and the XOR of all bytes before the last) and answers each in the
 * same frame with type 0x24 and a result code, from what the run set on it: its information
 * (GET_POS_INFO 11 30), its POS id (GET_POS_ID 10 00), a MAC of the data the app sends in blocks
 * (11 24, then 11 14: triple-DES CBC under the track key, zero-padded); the DUKPT keys the app
 * loads (UPDATE_IPEK 10 F2) replace {@link #keys}. A command it doesn't know is answered "not
 * available" (0x35).
 * A run attaches it to the two streams of the socket (what the app writes, what the app reads); it
 * runs on a daemon thread until the app's side closes.
 */
public final class ExternalReaderPeer implements Runnable {
    public String bootloaderVersion = "1.0.0";
    public String firmwareVersion = "2.1.0";
    public String hardwareVersion = "MPOS-HW1";
    public int batteryMillivolts = 4100;
    public int batteryPercent = 80;
    public boolean charging;
    /** The POS id the reader reports, as hex. */
    public String posId = "00000000000000000000";
    public String psamId = "0000000000000000";
    public String merchantId = "";
    public String vendorCode = "";
    /** The loaded keys: track, EMV and PIN, each as KSN, IPEK and check value (hex); a run may load the first ones. */
    public final List<String> keys = new ArrayList<>();
    private final ByteArrayOutputStream macData = new ByteArrayOutputStream();
    /** Every command received, as "CCSS" (command and sub-command, hex). */
    public final List<String> received = new ArrayList<>();

    private InputStream fromApp;
    private OutputStream toApp;

    public void attach(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        Thread thread = new Thread(this, "external-reader-peer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            byte[] frame;
            while ((frame = readFrame()) != null) {
                byte check = frame[0];
                for (int i = 1; i < frame.length - 1; i++) {
                    check ^= frame[i];
                }
                if (check != frame[frame.length - 1]) {
                    continue;
                }
                int command = frame[4] & 0xFF;
                int sub = frame[5] & 0xFF;
                byte[] payload = Arrays.copyOfRange(frame, 9, 9 + ((frame[7] & 0xFF) << 8 | frame[8] & 0xFF));
                synchronized (received) {
                    received.add(String.format("%02X%02X", command, sub));
                }
                answer(command, sub, payload);
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private void answer(int command, int sub, byte[] payload) throws IOException {
        if (command == 0x11 && sub == 0x30) {
            ByteArrayOutputStream info = new ByteArrayOutputStream();
            field(info, bootloaderVersion.getBytes(StandardCharsets.US_ASCII));
            field(info, firmwareVersion.getBytes(StandardCharsets.US_ASCII));
            field(info, hardwareVersion.getBytes(StandardCharsets.US_ASCII));
            field(info, new byte[]{(byte) (batteryMillivolts >> 8), (byte) batteryMillivolts});
            field(info, new byte[]{(byte) (charging ? 1 : 0)});
            field(info, new byte[]{(byte) (charging ? 1 : 0)});
            field(info, new byte[]{1});
            field(info, new byte[]{1});
            field(info, new byte[]{0});
            field(info, new byte[]{0});
            field(info, new byte[]{0});
            field(info, new byte[]{0});
            field(info, new byte[]{(byte) batteryPercent});
            send(command, sub, 0, info.toByteArray());
        } else if (command == 0x10 && sub == 0x00) {
            ByteArrayOutputStream id = new ByteArrayOutputStream();
            field(id, hex(psamId));
            field(id, hex(posId));
            field(id, merchantId.getBytes(StandardCharsets.US_ASCII));
            field(id, vendorCode.getBytes(StandardCharsets.US_ASCII));
            send(command, sub, 0, id.toByteArray());
        } else if (command == 0x11 && sub == 0x24) {
            // a block of the data to MAC, after its two-byte index
            if (payload.length > 2 && payload[0] == 0 && payload[1] == 0) {
                macData.reset();
            }
            macData.write(payload, 2, payload.length - 2);
            send(command, sub, 0, new byte[0]);
        } else if (command == 0x11 && sub == 0x14) {
            byte[] mac = mac(macData.toByteArray());
            macData.reset();
            send(command, sub, mac == null ? 1 : 0, mac == null ? new byte[0] : mac);
        } else if (command == 0x10 && sub == 0xF2) {
            // three zero bytes, then KSN (10 bytes), IPEK (16) and check value (8) for each key
            int result = payload.length == 3 + 3 * 34 ? 0 : 1;
            if (result == 0) {
                synchronized (keys) {
                    keys.clear();
                    for (int i = 3; i < payload.length; i += 34) {
                        keys.add(hex(payload, i, 10));
                        keys.add(hex(payload, i + 10, 16));
                        keys.add(hex(payload, i + 26, 8));
                    }
                }
            }
            send(command, sub, result, new byte[0]);
        } else {
            send(command, sub, 0, new byte[0], 0x35);
        }
    }

    private byte[] mac(byte[] data) {
        String trackKey;
        synchronized (keys) {
            if (keys.size() < 2) {
                return null;
            }
            trackKey = keys.get(1);
        }
        byte[] key = hex(trackKey + trackKey.substring(0, 16));
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
            byte[] out = cipher.doFinal(Arrays.copyOf(data, Math.max(8, (data.length + 7) / 8 * 8)));
            return Arrays.copyOfRange(out, out.length - 8, out.length);
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
    }

    private void send(int command, int sub, int result, byte[] payload) throws IOException {
        send(command, sub, result, payload, 0x24);
    }

    private void send(int command, int sub, int result, byte[] payload, int type) throws IOException {
        byte[] frame = new byte[payload.length + 10];
        frame[0] = 'M';
        frame[1] = (byte) ((frame.length - 4) >> 8);
        frame[2] = (byte) (frame.length - 4);
        frame[3] = (byte) type;
        frame[4] = (byte) command;
        frame[5] = (byte) sub;
        frame[6] = (byte) result;
        frame[7] = (byte) (payload.length >> 8);
        frame[8] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 9, payload.length);
        byte check = frame[0];
        for (int i = 1; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        frame[frame.length - 1] = check;
        toApp.write(frame);
        toApp.flush();
    }

    /** One frame from the app, or null once the app closed its side. */
    private byte[] readFrame() throws IOException {
        int start;
        do {
            start = read();
            if (start < 0) {
                return null;
            }
        } while (start != 'M');
        int high = read();
        int low = read();
        if (high < 0 || low < 0) {
            return null;
        }
        byte[] frame = new byte[(high << 8 | low) + 4];
        frame[0] = 'M';
        frame[1] = (byte) high;
        frame[2] = (byte) low;
        for (int i = 3; i < frame.length; i++) {
            int b = read();
            if (b < 0) {
                return null;
            }
            frame[i] = (byte) b;
        }
        return frame;
    }

    /**
     * The next byte the app wrote. The app writes from short-lived threads, and a pipe whose last
     * writer has ended reports that as an error until the next write: it is waited out.
     */
    private int read() throws IOException {
        while (true) {
            try {
                return fromApp.read();
            } catch (IOException e) {
                if ("Pipe closed".equals(e.getMessage())) {
                    throw e;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException stop) {
                    return -1;
                }
            }
        }
    }

    private static void field(ByteArrayOutputStream out, byte[] value) {
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes, int from, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            text.append(String.format("%02X", bytes[i]));
        }
        return text.toString();
    }
}
