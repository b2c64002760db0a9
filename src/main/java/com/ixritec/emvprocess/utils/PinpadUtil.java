/*
 * Packs the on-screen rectangles of 13 or 14 views into a caller's byte buffer as little-endian
 * 16-bit coordinates. generatePINPrepareData reads the activity's current display rotation and
 * hands off to generatePINPrepareData_View. That method zeroes data[0] and fills one 8-byte slot
 * per view through getButtonPosition_HS, which remaps the view's position according to the
 * rotation and encodes each value with shortToByte. Positions and sizes are read at call time, so
 * a view that has not been laid out yet yields zero width and height.
 */
package com.ixritec.emvprocess.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class PinpadUtil {
    private static final String TAG = "PinpadUtil";

    /**
     * Returns -1 when activity is null, before any display access. Otherwise it returns whatever
     * the _View method returns, and v14 is passed as null, so only bytes 0..104 are written.
     */
    public static int generatePINPrepareData(byte[] data, View v1, View v2, View v3, View v4, View v5, View v6, View v7, View v8,View v9, View v10,
                                             View v11, View v12, View v13,
                                             Activity activity, boolean true_pos_false_cord) {
        if (activity == null) {
            return -1;
        }

        // The rotation is sampled once here and the same value is applied to every view.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return generatePINPrepareData_View(data,
                v1,
                v2,
                v3,
                v4,
                v5,
                v6,
                v7,
                v8,
                v9,
                v10,
                v11,
                v12,
                v13,
                null,
                activity,
                rotation,
                true_pos_false_cord);
    }

    public static int generatePINPrepareData_View(byte[] data,
                                                  View v1, View v2, View v3, View v4, View v5, View v6, View v7, View v8, View v9,
                                                  View v10, View v11, View v12,  View v13, View v14,
                                                  Context activity,
                                                  int rotation,
                                                  boolean true_pos_false_cord)
    {
        // Returns -1 if data is null, shorter than 105 bytes, or any of v1..v13 is null; v14 is
        // the only view allowed to be null.
        if ((data == null) || data.length < 105 || v9 == null || v1 == null || v2 == null || v3 == null
                || v4 == null || v5 == null || v6 == null || v7 == null || v8 == null || v10 == null
                || v11 == null || v12 == null || v13 == null)
            return -1;

        // Layout: byte 0 is zero and view k fills bytes 1+8(k-1) through 8k, e.g. v2 at 9..16 and
        // v13 at 97..104, each slot holding x1, y1, x2, y2.
        data[0] = 0;
        {
            // Each slot starts as a fresh zeroed array, so a rotation matching none of the four
            // cases is written as eight zero bytes.
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v1, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 1, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v2, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 9, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v3, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 17, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v4, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 25, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v5, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 33, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v6, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 41, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v7, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 49, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v8, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 57, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v9, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 65, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v10, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 73, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v11, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 81, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v12, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 89, 8);
        }
        {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v13, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 97, 8);
        }
        // The optional fourteenth rectangle goes to bytes 105..112.
        if (v14 != null) {
            byte[] b_View = new byte[8];
            getButtonPosition_HS(v14, b_View, activity, rotation, true_pos_false_cord);
            System.arraycopy(b_View, 0, data, 105, 8);
        }
        // The result of getButtonPosition_HS is not checked; that method returns 0 on every path.
        return 0;
    }

    public static int getButtonPosition_HS(View buttonPosition, byte[] buttonSize, Context c,
                                           int rotation, boolean buttonPointIsLeftTopCorner)
    {
        // Screen size comes from the default display of the given context's window manager; only
        // the 90, 180 and 270 branches below use it.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenHeight;
        int screenWidth;
        // For 90 and 270 the reported width and height are swapped. A zero dimension is replaced
        // by a fallback pair whose orientation is swapped the same way.
        if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
            if (screenWidth == 0) {
                screenWidth = 1366;
            }

            if (screenHeight == 0) {
                screenHeight = 768;
            }
        } else {
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
            if (screenWidth == 0) {
                screenWidth = 768;
            }

            if (screenHeight == 0) {
                screenHeight = 1366;
            }
        }

        int[] framePosition1 = new int[2];
        // Fills framePosition1 with the view's top-left x and y in screen pixels.
        buttonPosition.getLocationOnScreen(framePosition1);
        int[] framePosition2 = new int[2];
        // Example with location (100,200) and size 50x40: the flag false gives (100,200,150,240),
        // the flag true gives (50,160,100,200). Only this branch reads the flag.
        if (rotation == Surface.ROTATION_0) {
            // The short cast keeps the low 16 bits, so a negative result, such as when the flag is
            // set near the screen edge, is stored as two's complement.
            byte[] point = shortToByte((short) (buttonPointIsLeftTopCorner ? (framePosition1[0] - buttonPosition.getWidth()) : framePosition1[0]));
            System.arraycopy(point, 0, buttonSize, 0, 2);
            point = shortToByte((short) (buttonPointIsLeftTopCorner ? (framePosition1[1] - buttonPosition.getHeight()) : framePosition1[1]));
            System.arraycopy(point, 0, buttonSize, 2, 2);
            // The opposite corner is found by adding the size; with the flag set the subtraction
            // brings it back to the original location.
            framePosition1[0] += buttonPosition.getWidth();
            framePosition1[1] += buttonPosition.getHeight();
            point = shortToByte((short) (buttonPointIsLeftTopCorner ? (framePosition1[0] - buttonPosition.getWidth()) : framePosition1[0]));
            System.arraycopy(point, 0, buttonSize, 4, 2);
            point = shortToByte((short) (buttonPointIsLeftTopCorner ? (framePosition1[1] - buttonPosition.getHeight()) : framePosition1[1]));
            System.arraycopy(point, 0, buttonSize, 6, 2);
        } else if (rotation == Surface.ROTATION_180) {
            // Both corners are mirrored through the screen size. With W=768, H=1366 and the
            // example view this gives (618,1126,668,1166).
            framePosition2[0] = framePosition1[0] + buttonPosition.getWidth();
            framePosition2[1] = framePosition1[1] + buttonPosition.getHeight();
            framePosition2[0] = screenWidth - framePosition2[0];
            framePosition2[1] = screenHeight - framePosition2[1];
            byte[] point = shortToByte((short) framePosition2[0]);
            System.arraycopy(point, 0, buttonSize, 0, 2);
            point = shortToByte((short) framePosition2[1]);
            System.arraycopy(point, 0, buttonSize, 2, 2);
            framePosition1[0] = screenWidth - framePosition1[0];
            framePosition1[1] = screenHeight - framePosition1[1];
            point = shortToByte((short) framePosition1[0]);
            System.arraycopy(point, 0, buttonSize, 4, 2);
            point = shortToByte((short) framePosition1[1]);
            System.arraycopy(point, 0, buttonSize, 6, 2);
        } else if (rotation == Surface.ROTATION_270) {
            // Writes (y, H-x-w, y+h, H-x). With H=1366 and the example view this gives
            // (200,1216,240,1266).
            framePosition2[0] = framePosition1[1];
            framePosition2[1] = screenHeight - framePosition1[0] - buttonPosition.getWidth();
            // framePosition2[0] still holds the original y coordinate
            framePosition1[1] = screenHeight - framePosition1[0];
            framePosition1[0] = framePosition2[0] + buttonPosition.getHeight();
            byte[] point = shortToByte((short) framePosition2[0]);
            System.arraycopy(point, 0, buttonSize, 0, 2);
            point = shortToByte((short) framePosition2[1]);
            System.arraycopy(point, 0, buttonSize, 2, 2);
            point = shortToByte((short) framePosition1[0]);
            System.arraycopy(point, 0, buttonSize, 4, 2);
            point = shortToByte((short) framePosition1[1]);
            System.arraycopy(point, 0, buttonSize, 6, 2);
        } else if (rotation == Surface.ROTATION_90) {
            // Writes (W-y-h, x, W-y, x+w). With W=768 and the example view this gives
            // (528,100,568,150).
            framePosition2[0] = screenWidth - framePosition1[1] - buttonPosition.getHeight();
            framePosition2[1] = framePosition1[0];
            // Overwrites x, which is why the next line reads the copy kept in framePosition2[1].
            framePosition1[0] = screenWidth - framePosition1[1];
            // framePosition2[1] still holds the original x coordinate
            framePosition1[1] = framePosition2[1] + buttonPosition.getWidth();
            byte[] point = shortToByte((short) framePosition2[0]);
            System.arraycopy(point, 0, buttonSize, 0, 2);
            point = shortToByte((short) framePosition2[1]);
            System.arraycopy(point, 0, buttonSize, 2, 2);
            point = shortToByte((short) framePosition1[0]);
            System.arraycopy(point, 0, buttonSize, 4, 2);
            point = shortToByte((short) framePosition1[1]);
            System.arraycopy(point, 0, buttonSize, 6, 2);
        }

        // Always 0; for a rotation outside the four constants buttonSize is left unchanged.
        return 0;
    }

    // Little-endian: low byte first
    public static byte[] shortToByte(short s) {
        // For example, 0x1234 becomes {0x34, 0x12}; >>= on a short shifts arithmetically, but only
        // two bytes are taken.
        byte[] shortBuf = new byte[2];
        for (int i = 0; i < 2; i++) {
            shortBuf[i] = (byte) (s & 0xff);
            s >>= 8;
        }
        return shortBuf;
    }
}
