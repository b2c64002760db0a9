// Stand-in for the card reader SDK's native A01 kernel (audio-jack modem and phone-side EMV kernel; native, not served).
package com.gardazo.xpos;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The native kernel behind the audio-jack reader link and the phone-side EMV session. The
 * stand-in has no reader on the jack: the modem stays idle (status 0), so configuring, sending and
 * receiving over audio time out as with nothing plugged in. The EMV side keeps a session's tags
 * and answers tag requests from them.
 */
public final class A01Kernel {
    private static A01Kernel instance;

    private final Map<String, byte[]> tags = new LinkedHashMap<>();
    private byte[] transactionTime = new byte[0];
    private boolean sessionOpen;

    private A01Kernel() {
    }

    public static synchronized A01Kernel a() {
        if (instance == null) {
            instance = new A01Kernel();
        }
        return instance;
    }

    // Audio modem

    public void java_set_jump_threshold_positive(int positive, int negative) {
    }

    public void java_mobile_init() {
    }

    public void java_mobile_para_cfg(byte[] parameters) {
    }

    /** Bytes the modem decoded since the last call; none without a reader. */
    public byte[] java_mobile_get_string() {
        return new byte[0];
    }

    /** 0 idle, 3 sent, 4 configured; without a reader the modem stays idle. */
    public int java_mobile_pull_status() {
        return 0;
    }

    public void java_mobile_send_data(byte[] data) {
    }

    public void java_mobile_continue_send_data() {
    }

    public void java_mobile_init_receive() {
    }

    public void java_mobile_conntinue_receive() {
    }

    /** PCM samples to play to the jack; none while nothing is being sent. */
    public byte[] java_mobile_pull_audio_data() {
        return new byte[0];
    }

    public void java_mobile_decode_audio(byte[] pcm) {
    }

    // Phone-side EMV session

    public int java_initializeEMVFile() {
        return 0;
    }

    public int java_initializeEMVOper() {
        return 0;
    }

    public void java_initEMVSession() {
        tags.clear();
        sessionOpen = true;
    }

    public void java_set_trans_datatime(byte[] time, int length) {
        transactionTime = java.util.Arrays.copyOf(time, length);
        tags.put("9A", java.util.Arrays.copyOfRange(transactionTime, 0, Math.min(3, length)));
    }

    public void java_a01kernel_init() {
    }

    /** The card number of the card in the slot; none without a card. */
    public byte[] java_get_icc_card_no(int timeoutSeconds, byte mode) {
        return new byte[0];
    }

    public void java_a01kernel_release() {
        sessionOpen = false;
    }

    /**
     * The session's TLV for the tags listed in the request (tag numbers back to back), in request
     * order; tags the session does not hold are left out.
     */
    public byte[] java_get_tag(byte[] request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < request.length) {
            int start = i;
            if ((request[i++] & 0x1F) == 0x1F) {
                while (i < request.length && (request[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            StringBuilder tag = new StringBuilder();
            for (int k = start; k < Math.min(i, request.length); k++) {
                tag.append(String.format("%02X", request[k]));
            }
            byte[] value = tags.get(tag.toString());
            if (value != null) {
                out.write(request, start, Math.min(i, request.length) - start);
                out.write(value.length);
                out.write(value, 0, value.length);
            }
        }
        return out.toByteArray();
    }
}
