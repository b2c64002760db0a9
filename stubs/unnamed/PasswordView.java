// Stand-in for the Z91 terminal SDK's password field of its PIN pad screen.
package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Z91 terminal SDK's password field: the PIN pad's key handler appends digits to
 * {@link #buffer} (at most {@link #maxLength}); the field shows one '*' per digit.
 */
public class PasswordView extends TextView {
    public final StringBuffer buffer = new StringBuffer();
    public int maxLength = 12;

    public PasswordView(Context context) {
        super(context);
    }

    @Override
    public void invalidate() {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < buffer.length(); i++) {
            stars.append('*');
        }
        if (!stars.toString().contentEquals(getText())) {
            setText(stars);
        }
        super.invalidate();
    }
}
