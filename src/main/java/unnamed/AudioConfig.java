package unnamed;

import android.os.Build;

/**
 * The audio-jack reader's per-phone settings: the phone's brand and model that pick the decoder
 * setup, whether the player may attach its bass-boost effect, and the decoder parameter blocks the
 * native kernel takes (index 0 to 3). The blocks are the kernel's own tuning, passed to it as they
 * are; they start empty here, which makes the kernel use its built-in tuning.
 */
public final class AudioConfig {
    public static String deviceBrand = Build.BRAND;
    public static String deviceModel = Build.MODEL;
    public static boolean audioControl = true;
    /** A tuning change the reader asked for, applied on the next open. */
    public static String pendingInfo;
    public static final byte[][] paramSets = {new byte[0], new byte[0], new byte[0], new byte[0]};

    private AudioConfig() {
    }

    /** Back to the phone's own settings once a requested change was taken up. */
    public static void reset() {
        pendingInfo = null;
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        audioControl = true;
    }
}
