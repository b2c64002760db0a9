/*
 * Shared constants: boxed Integers and Floats, PointFs, a ScaleXY, a ColorFilter, a typeface, a
 * 1×1 ALPHA_8 bitmap and a tag string. Interface fields are implicitly public static final, but
 * the PointF, ScaleXY and Bitmap objects themselves can still be changed, and every user shares
 * the same instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.airbnb.lottie.value.ScaleXY;

public interface ViewConstants {

    Integer LEVEL_1 = 1;
    Integer LEVEL_2 = 2;
    Integer LEVEL_3 = 3;
    Integer LEVEL_4 = 4;
    Integer LEVEL_5 = 5;
    PointF ANCHOR_POINT = new PointF();
    PointF CENTER_POINT = new PointF();
    Float TEXT_SIZE_SMALL = 15.0f;
    Float TEXT_SIZE_MEDIUM = 16.0f;
    Float TEXT_SIZE_LARGE = 17.0f;
    PointF OFFSET_POINT = new PointF();
    PointF SCALE_POINT = new PointF();
    Float ZERO_VALUE = 0.0f;
    PointF PIVOT_POINT = new PointF();
    ScaleXY DEFAULT_SCALE = new ScaleXY();
    Float UNIT_SCALE = 1.0f;
    /**
     * ROTATION_BASE and ROTATION_ALT are the same Float object as ZERO_VALUE, so they match even
     * by reference; the _ALT text sizes likewise alias their base sizes.
     */
    Float ROTATION_BASE = ZERO_VALUE;
    Float ROTATION_ALT = ROTATION_BASE;
    Float STEP_2 = 2.0f;
    Float STEP_3 = 3.0f;
    Float STEP_4 = 4.0f;
    Float STEP_5 = 5.0f;
    Float STEP_6 = 6.0f;
    Float STEP_7 = 7.0f;
    Float STEP_8 = 8.0f;
    Float STEP_9 = 9.0f;
    Float STEP_10 = 10.0f;
    Float STEP_11 = 11.0f;
    Float STEP_12 = 12.0f;
    /**
     * Unlike the whole-number steps, this value is 12.1.
     */
    Float STEP_12_ALT = 12.1f;
    Float STEP_13 = 13.0f;
    Float STEP_14 = 14.0f;
    Float TEXT_SIZE_SMALL_ALT = TEXT_SIZE_SMALL;
    Float TEXT_SIZE_MEDIUM_ALT = TEXT_SIZE_MEDIUM;
    Float TEXT_SIZE_LARGE_ALT = TEXT_SIZE_LARGE;
    Float STEP_18 = 18.0f;
    ColorFilter COLOR_FILTER = new ColorFilter();
    Integer[] EMPTY_ARRAY = new Integer[0];
    Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
    /**
     * Created when the interface is first initialised, so that step needs the Android graphics
     * runtime.
     */
    Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    String DYNAMIC_TEXT_TAG = createDynamicTextTag();

    static String createDynamicTextTag() {
        return "dynamic_text";
    }
}
