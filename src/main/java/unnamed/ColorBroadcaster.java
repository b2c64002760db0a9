/*
 * Keeps four color flags and announces each change: every setter stores the new value, then sends
 * an app-wide broadcast whose action and boolean extra are both named after that color. A receiver
 * therefore learns from a single intent which color changed and its new state. The fields hold
 * only the last value each setter was given.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ColorBroadcaster {
    public boolean blue;
    public final Context context;
    public boolean green;
    public boolean red;
    public boolean yellow;

    public final void setBlue(boolean blue) {
        this.blue = blue;
        Intent intent = new Intent("sim.com.ACTION_SHOW_BLUE");
        intent.putExtra("showBlue", blue);
        this.context.sendBroadcast(intent);
    }

    public final void setGreen(boolean green) {
        this.green = green;
        Intent intent = new Intent("sim.com.ACTION_SHOW_GREEN");
        intent.putExtra("showGreen", green);
        this.context.sendBroadcast(intent);
    }

    public final void setRed(boolean red) {
        this.red = red;
        Intent intent = new Intent("sim.com.ACTION_SHOW_RED");
        intent.putExtra("showRed", red);
        this.context.sendBroadcast(intent);
    }

    public final void setYellow(boolean yellow) {
        this.yellow = yellow;
        Intent intent = new Intent("sim.com.ACTION_SHOW_YELLOW");
        intent.putExtra("showYellow", yellow);
        this.context.sendBroadcast(intent);
    }

    public ColorBroadcaster(Context context) {
        // This context sends every broadcast; it is fixed at construction.
        this.context = context;
    }
}
