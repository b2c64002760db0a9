// Stand-in for the far end of an external card reader (its packet protocol over an RFCOMM serial link or a USB serial cable).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
 * Trades take the card the run presents through {@link DeviceStandIn} (10 20, with the amount in
 * minor units, the currency code and the time, each a length-prefixed text; no card within the
 * timeout is answered 0x25): the answer is how the card was read (2 swipe, 3 chip, 8 tap) and its
 * data as named values (a length-prefixed name, a two-byte length and the text). A chip card's EMV
 * part (16 20, the same terminal data) answers its online request, with the PIN the cardholder
 * types, and the host's answer (16 21, TLV; 8A "00" approves) the result (1 approved, 3 declined)
 * and the batch data. The card data is encrypted as the terminal stand-ins encrypt it
 * ({@link Ped}) under the loaded keys, whose KSNs move on with each trade: tracks under the track
 * key, the EMV data (C2, its KSN C0) under the EMV key, the PIN block (C9, its KSN C1) under the
 * PIN key. 16 51 gives tags of the card read (those listed, or "00": its online data).
 * A run attaches it to the two streams of the socket (what the app writes, what the app reads), or
 * to a USB serial cable; it runs on a daemon thread until the app's side closes.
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
    /** The card of the trade going on, and its data: terminal, card and cryptogram tags (hex by tag). */
    private DeviceStandIn.Card card;
    private final Map<String, String> tags = new LinkedHashMap<>();

    private InputStream fromApp;
    private OutputStream toApp;

    public void attach(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        Thread thread = new Thread(this, "external-reader-peer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Attaches to the far end of the reader's USB serial cable instead of a socket. */
    public void attach(UsbSerialPeer cable) {
        attach(new InputStream() {
            private byte[] pending = new byte[0];
            private int next;

            @Override
            public int read() {
                while (next == pending.length) {
                    try {
                        pending = cable.isAttached() ? cable.take(1, 100) : null;
                    } catch (InterruptedException e) {
                        pending = null;
                    }
                    if (pending == null) {
                        return -1;
                    }
                    next = 0;
                }
                return pending[next++] & 0xFF;
            }
        }, new OutputStream() {
            @Override
            public void write(int b) {
                cable.send(new byte[]{(byte) b});
            }

            @Override
            public void write(byte[] b, int off, int len) {
                cable.send(Arrays.copyOfRange(b, off, off + len));
            }
        });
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
                answer(command, sub, frame[6] & 0xFF, payload);
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private void answer(int command, int sub, int timeout, byte[] payload) throws IOException {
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
        } else if (command == 0x10 && sub == 0x20) {
            trade(payload, timeout);
        } else if (command == 0x16 && sub == 0x20) {
            terminal(payload);
            tags.putAll(EmvCard.cardTags(card));
            String pin = DeviceStandIn.pin();
            String pinData = !card.pinRequired || pin == null ? ""
                    : Tlv.build("C1", ksn(2)) + Tlv.build("C9", Tlv.hex(Arrays.copyOf(encrypt(2, Ped.pinBlock(pin, card.pan)), 8)));
            tags.put("9F34", EmvCard.cvmResult(card));
            tags.putAll(EmvCard.generateAc(card, tags, "80"));
            send(command, sub, 0, hex(onlineData() + pinData));
        } else if (command == 0x16 && sub == 0x21) {
            String arc = Tlv.parse(Tlv.hex(payload)).get("8A");
            boolean approved = "3030".equals(arc);
            if (arc != null) {
                tags.put("8A", arc);
            }
            tags.putAll(EmvCard.generateAc(card, tags, approved ? "40" : "00"));
            send(command, sub, 0, hex((approved ? "01" : "03") + onlineData()));
        } else if (command == 0x16 && sub == 0x51) {
            // after 00 01 01 and the tag byte: the tags asked for, or 00 for the online data
            String list = Tlv.hex(Arrays.copyOfRange(payload, 4, payload.length));
            StringBuilder tlv = new StringBuilder();
            for (String tag : Tlv.tags(list)) {
                if (tags.containsKey(tag)) {
                    tlv.append(Tlv.build(tag, tags.get(tag)));
                }
            }
            send(command, sub, 0, hex("00".equals(list) ? onlineData() : tlv.toString()));
        } else {
            send(command, sub, 0, new byte[0], 0x35);
        }
    }

    /** A trade: the card presented within the timeout, read for a new transaction (the KSNs move on). */
    private void trade(byte[] payload, int timeout) throws IOException {
        terminal(payload);
        card = DeviceStandIn.takeCard(timeout * 1000L);
        if (card == null) {
            send(0x10, 0x20, 0, new byte[0], 0x25);
            return;
        }
        synchronized (keys) {
            for (int i = 0; i < keys.size(); i += 3) {
                byte[] ksn = hex(keys.get(i));
                Ped.increase(ksn);
                keys.set(i, Tlv.hex(ksn));
            }
        }
        tags.putAll(EmvCard.cardTags(card));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(card.entry == DeviceStandIn.Entry.MAGSTRIPE ? 2 : card.entry == DeviceStandIn.Entry.CHIP ? 3 : 8);
        String pan = card.pan;
        value(data, "maskedPAN", pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4));
        if (card.entry != DeviceStandIn.Entry.CHIP) {
            boolean swiped = card.entry == DeviceStandIn.Entry.MAGSTRIPE;
            String track1 = swiped ? card.track1() : "";
            String track2 = swiped ? card.track2() : card.track2().replace('=', 'D');
            value(data, "track1Length", String.valueOf(track1.length()));
            value(data, "track2Length", String.valueOf(track2.length()));
            value(data, "track3Length", "0");
            value(data, "encTrack1", swiped ? Tlv.hex(encrypt(0, track1.getBytes(StandardCharsets.US_ASCII))) : "");
            value(data, "encTrack2", Tlv.hex(encrypt(0, track2.getBytes(StandardCharsets.US_ASCII))));
            value(data, "encTrack3", "");
            value(data, "trackksn", ksn(0));
        }
        if (card.entry == DeviceStandIn.Entry.CONTACTLESS) {
            tags.put("9F34", EmvCard.cvmResult(card));
            tags.putAll(EmvCard.generateAc(card, tags, "80"));
            value(data, "9f26", tags.get("9F26"));
        }
        send(0x10, 0x20, 0, data.toByteArray());
    }

    /** The terminal data a trade starts with: amount, currency code and time (yyyyMMddHHmmss). */
    private void terminal(byte[] payload) {
        String[] field = new String[3];
        for (int i = 0, at = 0; i < field.length; at += 1 + (payload[at] & 0xFF), i++) {
            field[i] = new String(payload, at + 1, payload[at] & 0xFF, StandardCharsets.US_ASCII);
        }
        byte[] unpredictable = new byte[4];
        new SecureRandom().nextBytes(unpredictable);
        tags.clear();
        tags.put("9F02", String.format("%012d", Long.parseLong(field[0])));
        tags.put("5F2A", String.format("%04d", Integer.parseInt(field[1])));
        tags.put("9A", field[2].substring(2, 8));
        tags.put("9F21", field[2].substring(8, 14));
        tags.put("9F37", Tlv.hex(unpredictable));
        tags.put("95", "0000000000");
    }

    /** The card's data for the host: the EMV data encrypted (C2, its KSN C0), and in clear the tags the app shows. */
    private String onlineData() {
        StringBuilder emv = new StringBuilder();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            emv.append(Tlv.build(tag.getKey(), tag.getValue()));
        }
        StringBuilder tlv = new StringBuilder(Tlv.build("C0", ksn(1)) + Tlv.build("C2", Tlv.hex(encrypt(1, hex(emv.toString())))));
        for (String tag : new String[]{"4F", "9F12", "9F34", "9F26"}) {
            if (tags.containsKey(tag)) {
                tlv.append(Tlv.build(tag, tags.get(tag)));
            }
        }
        return tlv.toString();
    }

    /** The KSN (hex) of the key of one use: 0 track, 1 EMV, 2 PIN. */
    private String ksn(int use) {
        synchronized (keys) {
            return keys.get(3 * use);
        }
    }

    private byte[] encrypt(int use, byte[] data) {
        synchronized (keys) {
            return Ped.encrypt(hex(keys.get(3 * use + 1)), hex(keys.get(3 * use)), data);
        }
    }

    private static void value(ByteArrayOutputStream out, String name, String value) {
        field(out, name.getBytes(StandardCharsets.US_ASCII));
        byte[] text = value.getBytes(StandardCharsets.US_ASCII);
        out.write(text.length >> 8);
        out.write(text.length);
        out.write(text, 0, text.length);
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
