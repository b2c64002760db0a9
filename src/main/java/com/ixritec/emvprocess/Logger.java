/*
 * Logging entry points with a debug flag set by LibInit.init; as shown, each method does nothing.
 */
package com.ixritec.emvprocess;

public class Logger {
    private static String TAG = "EMVProcess";
    public static boolean isDebug = true;

    public static void log(String msg) {
    }

    public static void log(String tag, String msg) {
    }

    public static void loge(String msg) {
    }

    public static void loge(String tag, String msg) {
    }
}
