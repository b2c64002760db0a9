/*
 * Chooses a camera flash mode from the modes the device reports and writes it into the camera
 * parameters. The mode is set only when it differs from the current one.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class FlashModeUtils {


    public static final int DEFAULT_MODE = 0;
    static {

        Pattern.compile(";");

    }

    /**
     * Turning on prefers torch and falls back to on; turning off accepts only off. If none of
     * these is supported, or the device reports a null list, the parameters stay unchanged.
     */
    public static void setFlashTorch(Camera.Parameters parameters, boolean on) {
        List supportedModes = parameters.getSupportedFlashModes();
        String flashMode;
        if(on) {
            flashMode = findFirstSupported(supportedModes, "torch", "on");
        } else {
            flashMode = findFirstSupported(supportedModes, "off");
        }

        if(flashMode != null && !flashMode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(flashMode);
        }

    }
    /**
     * Returns the first key, in argument order, that the list contains, so earlier keys win. For
     * example, supported [off, on] with keys torch, on returns on. A null list or no match returns
     * null.
     */
    public static String findFirstSupported(List supportedModes, String... keySearches) {
        Arrays.toString(keySearches);
        Objects.toString(supportedModes);

        if(supportedModes != null) {
            String[] candidates = keySearches;
            int count = keySearches.length;

            for(int index = 0; index < count; ++index) {
                String candidate = candidates[index];
                if(supportedModes.contains(candidate)) {
                    return candidate;
                }
            }
        }

        return null;
    }
}
