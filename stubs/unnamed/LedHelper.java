// Stand-in for the WPOS SDK's LED helper: keeps the last LED state for a run to read.
package unnamed;

import android.os.RemoteException;

/**
 * Stand-in for the WPOS SDK's LED helper (the four status LEDs of the terminal). Nothing lights:
 * the last state set is kept in {@link #state} for a run to read.
 */
public final class LedHelper {
    /** blue, yellow, green, red, then the duration in ms (65535 = stay on). */
    public static volatile int[] state = new int[5];

    private LedHelper() {
    }

    public static void setLeds(int blue, int yellow, int green, int red, int durationMs) throws RemoteException {
        state = new int[]{blue, yellow, green, red, durationMs};
    }
}
