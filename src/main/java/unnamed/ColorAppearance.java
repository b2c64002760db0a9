/*
 * Converts colors between 32-bit ARGB and a CAM16 appearance holding hue, chroma, lightness and
 * the CAM16-UCS J*, a* and b* values. fromArgb runs the forward path: linear RGB to XYZ to cone
 * responses, then discount factors and non-linear compression, then hue, J, C and M. fromJch skips
 * that path and only derives the UCS values from a given J, C and h. toArgb runs the same steps
 * backwards under the conditions passed in and ends in ColorConverter.argbFromXyz. Both factory
 * methods fix ColorAppearanceConditions.STANDARD.
 */
package unnamed;

import android.graphics.Color;

public final class ColorAppearance {
  /** The hue in CAM16. */
  public final float hue;
  /** The chroma in CAM16. */
  public final float chroma;
  /** The lightness in CAM16. */
  public final float lightness;
  /** The lightness in CAM16-UCS. */
  public final float adjustedLightness;
  /** The a* in CAM16-UCS. */
  public final float aStar;
  /** The b* in CAM16-UCS. */
  public final float bStar;

  public ColorAppearance(
          float hue, float chroma, float lightness, float adjustedLightness, float aStar, float bStar) {
    this.hue = hue;
    this.chroma = chroma;
    this.lightness = lightness;
    this.adjustedLightness = adjustedLightness;
    this.aStar = aStar;
    this.bStar = bStar;
  }

  /** Create a {@code ColorAppearance} from an ARGB color */
  public static ColorAppearance fromArgb(int argb) {
    // fromArgb always uses ColorAppearanceConditions.STANDARD, so toArgb gives back the input only when
    // passed those same conditions. The alpha channel of argb is never read.
    ColorAppearanceConditions viewingConditions = ColorAppearanceConditions.STANDARD;
    float r = ColorConverter.linearized(Color.red(argb));
    float g = ColorConverter.linearized(Color.green(argb));
    float blue = ColorConverter.linearized(Color.blue(argb));
    // Converting to XYZ
    float x = (r * ColorConverter.SRGB_TO_XYZ[0][0] + g * ColorConverter.SRGB_TO_XYZ[0][1] + blue * ColorConverter.SRGB_TO_XYZ[0][2]);
    float y = (r * ColorConverter.SRGB_TO_XYZ[1][0] + g * ColorConverter.SRGB_TO_XYZ[1][1] + blue * ColorConverter.SRGB_TO_XYZ[1][2]);
    float z = (r * ColorConverter.SRGB_TO_XYZ[2][0] + g * ColorConverter.SRGB_TO_XYZ[2][1] + blue * ColorConverter.SRGB_TO_XYZ[2][2]);

    // Converting to LMS cone response curves
    float l = (x * ColorConverter.XYZ_TO_CAM16RGB[0][0] + y * ColorConverter.XYZ_TO_CAM16RGB[0][1] + z * ColorConverter.XYZ_TO_CAM16RGB[0][2]);
    float m = (x * ColorConverter.XYZ_TO_CAM16RGB[1][0] + y * ColorConverter.XYZ_TO_CAM16RGB[1][1] + z * ColorConverter.XYZ_TO_CAM16RGB[1][2]);
    float s = (x * ColorConverter.XYZ_TO_CAM16RGB[2][0] + y * ColorConverter.XYZ_TO_CAM16RGB[2][1] + z * ColorConverter.XYZ_TO_CAM16RGB[2][2]);
    // Discount_illuminant

    l *= viewingConditions.discountFactors[0];
    // Each response is scaled by its own discount factor. toArgb divides by the same three
    // factors, so the two methods must change together.
    m *= viewingConditions.discountFactors[1];
    s *= viewingConditions.discountFactors[2];

    // Non-linear compression for L,M and S of the amount of light reflected
    float compressed_l =
        (float)
            Math.pow(
                viewingConditions.luminanceFactor * Math.abs(l) / 100.0,
                0.42);
    float compressed_m =
        (float)
            Math.pow(
                viewingConditions.luminanceFactor * Math.abs(m) / 100.0,
                0.42);
    float compressed_s =
        (float)
            Math.pow(
                viewingConditions.luminanceFactor * Math.abs(s) / 100.0,
                0.42);
    // Non-linear response multiplied by sign
    l = 400.0f * Math.signum(l) * compressed_l / (compressed_l + 27.13f);
    m = 400.0f * Math.signum(m) * compressed_m / (compressed_m + 27.13f);
    s = 400.0f * Math.signum(s) * compressed_s / (compressed_s + 27.13f);
    // 计算a,b,p和h
    float a = (float) (11.0 * l + -12.0 * m + s) / 11.0f;
    float b = (float) (l + m - 2.0 * s) / 9.0f;
    float u = (20.0f * l + 20.0f * m + 21.0f * s) / 20.0f;
    float p2 = (40.0f * l + 20.0f * m + s) / 20.0f;
    float atan2 = (float) Math.atan2(b, a);
    float atanDegrees = atan2 * 180.0f / 3.1415927f;
    // atan2 gives degrees in [-180, 180], so a result of -90 becomes a hue of 270.
    float hue = atanDegrees < 0 ? atanDegrees + 360.0f : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
    float hueRadians = hue * 3.1415927f / 180.0f;
    // Achromatic response
    float ac = p2 * viewingConditions.brightnessFactor;
    // 返回值 J
    float J =
            100.0f
                    * (float)
                    Math.pow(
                            ac / viewingConditions.achromaticResponse,
                            viewingConditions.surroundImpact * viewingConditions.baseExponent);

    // Cosine is periodic, so adding 360 below 20.14 leaves eHue unchanged. eHue stays between 0.7
    // and 1.2 because cos lies in [-1, 1].
    float huePrime = (hue < 20.14) ? hue + 360.0f : hue;
    float eHue = (float) (1.0 / 4.0 * (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8));
    float p1 = (50000.0f / 13.0f) * eHue * viewingConditions.chromaticInduction * viewingConditions.chromaticBrightnessFactor;
    float t = (p1 * (float) Math.sqrt(a * a + b * b)) / (u + 0.305f);
    // toArgb undoes this step with the same 1.64 - 0.29^n factor and a power of 10/9 that reverses
    // t^0.9.
    float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.adaptingLuminance), 0.73) * (float) Math.pow(t, 0.9);
    // 返回值 C
    float C = alpha * (float) Math.sqrt(J / 100.0);
    // Colorfulness 返回值 M
    float M = C * viewingConditions.luminanceFactorRoot;

    // J = 100 gives J* = 170 / 1.7 = 100, and J = 0 gives 0.
    float jstar = 1.7f * J / (1.0f + 0.007f * J);
    // 43.85965 is about 1 / 0.0228, so M* stays close to M for small M. M = 0 gives 0.
    float mstar = (float) Math.log(M * 0.0228f + 1.0f) * 43.85965f;
    float aStar = mstar * (float) Math.cos(hueRadians);
    float bStar = mstar * (float) Math.sin(hueRadians);

    // The argument order is hue, chroma (C), lightness (J), then J*, a*, b*. M is used only for
    // the UCS values and is not stored.
    return new ColorAppearance(hue, C, J, jstar, aStar, bStar);
  }

  /** Create a {@code ColorAppearance} from JCH. */
  public static ColorAppearance fromJch(float j, float c, float h) {
    // h is stored as given, with no wrap into [0, 360), and j and c are not range-checked.
    // STANDARD supplies luminanceFactorRoot for M, as it does in fromArgb.
    ColorAppearanceConditions viewingConditions = ColorAppearanceConditions.STANDARD;

    float M = c * viewingConditions.luminanceFactorRoot;
    float hueInRadians = h * 3.1415927f / 180.0f;
    float jstar = 1.7f * j / (1.0f + 0.007f * j);
    float mstar = (float) Math.log(M * 0.0228 + 1.0) * 43.85965f;
    float aStar = mstar * (float) Math.cos(hueInRadians);
    float bStar = mstar * (float) Math.sin(hueInRadians);

    return new ColorAppearance(h, c, j, jstar, aStar, bStar);
  }

  /** Create a 32-bit ARGB color from a CAM16 lightness, chroma, hue. */
  public int toArgb(ColorAppearanceConditions viewingConditions) {
    // A chroma or lightness of 0 sets alpha to 0 and avoids dividing by sqrt(0). Then t and gamma
    // are 0, a and b vanish, and r, g and blue all equal 460 * p4 / 1403, which is a neutral
    // color.
    float alpha = (chroma == 0.0 || lightness == 0.0) ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
    float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.adaptingLuminance), 0.73), 10.0 / 9.0);
    float hueRadians = hue * 3.1415927f / 180.0f;

    float p1 = (float)(1.0 / 4.0 * (Math.cos(hueRadians + 2.0) + 3.8)) * (50000.0f / 13.0f) * viewingConditions.chromaticInduction * viewingConditions.chromaticBrightnessFactor;
    // Inverts J = 100 * (ac / achromaticResponse)^(surroundImpact * baseExponent) to recover ac.
    // p4 then divides by brightnessFactor to undo ac = p2 * brightnessFactor.
    float p2 = (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.surroundImpact / viewingConditions.baseExponent);
    p2 *= viewingConditions.achromaticResponse;

    float p4 = p2 / viewingConditions.brightnessFactor;
    float p5 = (p4 + 0.305f);

    float hSin = (float) Math.sin(hueRadians);
    float hCos = (float) Math.cos(hueRadians);

    // gamma is the length of the (a, b) vector, solved from t, p1 and the hue. a and b then point
    // along the hue angle.
    float gamma = p5 * 23.0f * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
    float a = gamma * hCos;
    float b = gamma * hSin;
    // Rebuilds the compressed cone responses as linear combinations of p4, a and b, reversing how
    // fromArgb formed p2, a and b from them.
    float r = (460.0f * p4 + 451.0f * a + 288.0f * b) / 1403.0f;
    float g = (460.0f * p4 - 891.0f * a - 261.0f * b) / 1403.0f;
    float blue = (460.0f * p4 - 220.0f * a - 6300.0f * b) / 1403.0f;

    // Undoes 400 * c / (c + 27.13) by computing c = 27.13 * |r| / (400 - |r|). The max with 0
    // keeps the pow base non-negative.
    float reA = (float) Math.max(0.0, Math.abs(r) * 27.13 / (400.0 - Math.abs(r)));
    float gA = (float) Math.max(0.0, Math.abs(g) * 27.13 / (400.0 - Math.abs(g)));
    float bA = (float) Math.max(0.0, Math.abs(blue) * 27.13 / (400.0 - Math.abs(blue)));

    // 2.380952380952381 is 1 / 0.42 and undoes the 0.42 power. 100 / luminanceFactor undoes the
    // luminanceFactor / 100 scaling, and signum restores the sign that abs dropped.
    float rF = Math.signum(r) * (100.0f / viewingConditions.luminanceFactor) * (float) Math.pow(reA, 2.380952380952381);
    float gF = Math.signum(g) * (100.0f / viewingConditions.luminanceFactor) * (float) Math.pow(gA, 2.380952380952381);
    float bF = Math.signum(blue) * (100.0f / viewingConditions.luminanceFactor) * (float) Math.pow(bA, 2.380952380952381);

    rF /= viewingConditions.discountFactors[0];
    gF /= viewingConditions.discountFactors[1];
    bF /= viewingConditions.discountFactors[2];

    // Converting back to XYZ
    float x = rF * ColorConverter.CAM16RGB_TO_XYZ[0][0] + gF * ColorConverter.CAM16RGB_TO_XYZ[0][1] + bF * ColorConverter.CAM16RGB_TO_XYZ[0][2];
    // CAM16RGB_TO_XYZ is used here in place of XYZ_TO_CAM16RGB in fromArgb.
    float y = rF * ColorConverter.CAM16RGB_TO_XYZ[1][0] + gF * ColorConverter.CAM16RGB_TO_XYZ[1][1] + bF * ColorConverter.CAM16RGB_TO_XYZ[1][2];
    float z = rF * ColorConverter.CAM16RGB_TO_XYZ[2][0] + gF * ColorConverter.CAM16RGB_TO_XYZ[2][1] + bF * ColorConverter.CAM16RGB_TO_XYZ[2][2];

    return ColorConverter.argbFromXyz(x, y, z);
  }
}
