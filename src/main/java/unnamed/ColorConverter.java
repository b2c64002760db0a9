package unnamed;

import com.google.android.material.color.utilities.ColorUtils;

/**
 * Colour space conversions of the CAM16 classes (sRGB, XYZ and the CAM16 cone space), in floats.
 */
public final class ColorConverter {
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    /**
     * The D65 white point in XYZ, Y = 100.
     */
    public static final float[] whitePoint = toFloats(ColorUtils.whitePointD65());

    private ColorConverter() {
    }

    private static float[] toFloats(double[] values) {
        float[] floats = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            floats[i] = (float) values[i];
        }
        return floats;
    }

    /**
     * An 8-bit sRGB channel as linear light, 0 to 100.
     */
    public static float linearized(int rgbComponent) {
        return (float) ColorUtils.linearized(rgbComponent);
    }

    /**
     * The luminance (Y) of mid grey, L* 50: the background the standard viewing conditions assume.
     */
    public static float referenceLuminance() {
        return (float) ColorUtils.yFromLstar(50.0);
    }

    public static int argbFromXyz(float x, float y, float z) {
        return ColorUtils.argbFromXyz(x, y, z);
    }
}
