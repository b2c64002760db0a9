/*
 * Turns a radio button choice into a screen orientation mode and saves a matching string in shared
 * preferences. rdUpSideDown gives mode 1 and "UPSIDE_DOWN". rdDefault, or any other id, gives mode
 * 0 and "NORMAL".
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.finexuscards.yippiepos.R;

public final class OrientationCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SharedPreferences.Editor editor;

    public OrientationCheckListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The preference key is used exactly as spelled, so readers must use the same spelling.
        final String tag = "ScreenOrientatiopn";
        SharedPreferences.Editor tmpEd = this.editor;

        if (checkedId == R.id.rdDefault) {
            MobeyUtils.setScreenOrientationMode(0);
            tmpEd.putString(tag, "NORMAL");
        } else if (checkedId == R.id.rdUpSideDown) {
            MobeyUtils.setScreenOrientationMode( 1);
            tmpEd.putString(tag, "UPSIDE_DOWN");
        } else {
            MobeyUtils.setScreenOrientationMode(0);
            tmpEd.putString(tag, "NORMAL");
        }
        // apply commits the change in the background without blocking this UI callback.
        tmpEd.apply();
    }
}
