package unnamed;

import android.text.TextUtils;

public final class DebugLog {

	public static final Boolean DEBUG = false;

	public static void logTrace(String s) {
		if (DEBUG) {
			TextUtils.isEmpty(s);
		}
	}

	public static void logInfo(String s) {
		if (DEBUG) {
			TextUtils.isEmpty(s);
		}
	}

	public static void logDebug(String s) {
		if (DEBUG) {
			TextUtils.isEmpty(s);
		}
	}

	public static void debug(String tag, String s) {
		logDebug(tag + ": " + s);
	}

	public static void log(String tag, String s) {
		logInfo(tag + ": " + s);
	}

	public static void error(String tag, String s, Throwable e) {
		logTrace(tag + ": " + s + ": " + e);
	}
}
