/*
 * Holds the viewing-condition factors for a colour appearance model, with STANDARD computed once
 * in the static initializer from ColorConverter's white point, reference luminance and
 * XYZ_TO_CAM16RGB matrix. The initializer works in stages: the white's responses under the matrix,
 * a clamped discount, a luminance factor, background terms, then the white's compressed responses
 * and their achromatic sum, all handed to the constructor.
 */
package unnamed;

public final class ColorAppearanceConditions {
    public static final ColorAppearanceConditions STANDARD;
    public final float adaptingLuminance;
    public final float achromaticResponse;
    public final float brightnessFactor;
    public final float chromaticBrightnessFactor;
    public final float surroundImpact;
    public final float chromaticInduction;
    public final float[] discountFactors;
    public final float luminanceFactor;
    public final float luminanceFactorRoot;
    public final float baseExponent;

    // Default conditions derived from the reference white point and luminance.
    static {

        float[] reference = ColorConverter.whitePoint;
        float lum = (float) (ColorConverter.referenceLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = ColorConverter.XYZ_TO_CAM16RGB;
        // rlw, mlw and slw are the three matrix rows each multiplied by the white point, giving
        // the white's responses in the matrix's space.
        float rl0 = matrix[0][0] * reference[0];
        float rlw = rl0 + (matrix[0][1] * reference[1]) + (matrix[0][2] * reference[2]);
        float ml0 = matrix[1][0] * reference[0];
        float mlw = ml0 + (matrix[1][1] * reference[1]) + (matrix[1][2] * reference[2]);
        float sl0 = reference[0] * matrix[2][0];
        float slw = sl0 + (reference[1] * matrix[2][1]) + (reference[2] * matrix[2][2]);

        float surround = 1.0f;
        float surroundOffset;
        float surroundBase;

        // surround is fixed at 1.0, so this branch is taken and surroundFactor is about 0.69.
        if (surround >= 0.9) {
            surroundOffset = 0.100000046f;
            surroundBase = 0.59f;
        } else {

            surroundOffset = 0.12999998f;
            surroundBase = 0.525f;
        }

        float surroundFactor = surroundOffset + surroundBase;
        // The discount is clamped to 0..1; at lum 0 it is 1 - exp(-42/92) * 0.2778, about 0.82.
        double discount = 1.0f - (float)Math.exp((-lum - 42.0f) / 92.0f) * 0.2777778f;
        float discountClipped = (float) discount;
        if (discountClipped > 1.0f) discountClipped = 1.0f;
        else if (discountClipped < 0.0f) discountClipped = 0.0f;
        // Each factor blends 100 over the white response with 1: discount 1 gives 100/rlw,
        // discount 0 gives 1.
        float rwgd0 = (100.0f / rlw) * discountClipped + 1.0f - discountClipped;
        float rwgd1 = (100.0f / mlw) * discountClipped + 1.0f - discountClipped;
        float rwgd2 = (100.0f / slw) * discountClipped + 1.0f - discountClipped;
        float[] rgbD = {rwgd0, rwgd1, rwgd2};
        // k is 1/(5·lum + 1) and k4 is its fourth power. At lum 0, k4 is 1 and
        // luminanceFactor is 0.
        float factor = lum * 5.0f + 1.0f;
        float k = 1.0f / factor;
        float k4 = k * k * k * k;
        float luminanceFactor = 0.1f * (1.0f - k4) * (1.0f - k4) * (float)Math.cbrt(lum * 5.0) + k4 * lum;

        // backgroundRatio drives both z and nbb; at ratio 1, z is 2.48 and nbb is 0.725.
        float backgroundRatio = ColorConverter.referenceLuminance() / reference[1];
        float z     = 1.48f + (float)Math.sqrt(backgroundRatio);
        float nbb   = 0.725f / (float)Math.pow(backgroundRatio, 0.2);

        float[] rgbCw = new float[3];
        double rcwr0 = rgbD[0] * luminanceFactor * rlw / 100.0;
        rgbCw[0] = (float) Math.pow(rcwr0, 0.42);

        double rcwr1 = rgbD[1] * luminanceFactor * mlw / 100.0;
        rgbCw[1] = (float) Math.pow(rcwr1, 0.42);
        double rcwr = rgbD[2] * luminanceFactor * slw / 100.0;
        rgbCw[2] = (float) Math.pow(rcwr, 0.42);

        // Each response is raised to 0.42, then compressed by 400x/(x + 27.13), which stays below
        // 400 for positive x.
        float rgbAFactor = 400.0f * rgbCw[0] / (rgbCw[0] + 27.13f);
        float rgbBFactor = 400.0f * rgbCw[1] / (rgbCw[1] + 27.13f);
        float rgbCFactor = 400.0f * rgbCw[2] / (rgbCw[2] + 27.13f);

        // The achromatic response weights the three compressed responses by 2, 1 and 0.05, then
        // scales by nbb.
        float whiteAchromaticResponse = (rgbAFactor * 2.0f + rgbBFactor + rgbCFactor * 0.05f) * nbb;
        // Argument order matters: backgroundRatio fills adaptingLuminance, nbb fills both
        // brightness factors, z fills baseExponent and chromaticInduction is fixed at 1.
        STANDARD = new ColorAppearanceConditions(
                backgroundRatio, whiteAchromaticResponse, nbb, nbb, surroundFactor, 1.0f,
                rgbD, luminanceFactor, (float) Math.pow(luminanceFactor, 0.25), z);
    }

    public ColorAppearanceConditions(
            float adaptingLuminance,
            float achromaticResponse,
            float brightnessFactor,
            float chromaticBrightnessFactor,
            float surroundImpact,
            float chromaticInduction,
            float[] discountFactors,
            float luminanceFactor,
            float luminanceFactorRoot,
            float baseExponent) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.brightnessFactor = brightnessFactor;
        this.chromaticBrightnessFactor = chromaticBrightnessFactor;
        this.surroundImpact = surroundImpact;
        this.chromaticInduction = chromaticInduction;
        // The array is stored as passed, not copied, so later writes by the caller show through
        // here.
        this.discountFactors = discountFactors;
        this.luminanceFactor = luminanceFactor;
        this.luminanceFactorRoot = luminanceFactorRoot;
        this.baseExponent = baseExponent;
    }
}
