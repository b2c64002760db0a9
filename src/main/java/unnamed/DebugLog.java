/*
 * Debug-logging facade whose output is gated by the DEBUG flag, which is false.
 */
package unnamed;

import android.text.TextUtils;

public final class DebugLog {

	/**
	 * A boxed Boolean, unboxed at each if.
	 */
	public static final Boolean DEBUG = false;

	public static void logTrace(String message) {
		if (DEBUG) {
			TextUtils.isEmpty(message);
		}
	}

	public static void logInfo(String message) {
		if (DEBUG) {
			TextUtils.isEmpty(message);
		}
	}

	public static void logDebug(String message) {
		if (DEBUG) {
			TextUtils.isEmpty(message);
		}
	}

	/**
	 * The tag helpers build "tag: message" and route to logDebug, logInfo and logTrace, so their
	 * string concatenation runs even while DEBUG is false.
	 */
	public static void debug(String tag, String message) {
		logDebug(tag + ": " + message);
	}

	public static void log(String tag, String message) {
		logInfo(tag + ": " + message);
	}

	/**
	 * Appends the throwable's toString after a second ": ".
	 */
	public static void error(String tag, String message, Throwable e) {
		logTrace(tag + ": " + message + ": " + e);
	}
}
