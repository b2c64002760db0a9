// Stand-in for the LED driver of the reader SDK on the D60, D70, S10 and MP600 terminals (outside
// SDK): it keeps which of the four LEDs are lit, so a run can read them.
package unnamed;

import android.content.Context;

public final class SoundController {
    public final Context context;
    public boolean blue;
    public boolean yellow;
    public boolean green;
    public boolean red;

    public SoundController(Context context) {
        this.context = context;
    }

    public final void setBlue(boolean on) {
        blue = on;
    }

    public final void setYellow(boolean on) {
        yellow = on;
    }

    public final void setGreen(boolean on) {
        green = on;
    }

    public final void setRed(boolean on) {
        red = on;
    }
}
