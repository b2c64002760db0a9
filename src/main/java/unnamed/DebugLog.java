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
}
