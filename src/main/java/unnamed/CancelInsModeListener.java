/*
 * Saves the radio group's choice as a boolean preference: checking rdCancelInsYes stores true
 * under MDB_CANCEL_INS_MODE, and any other checked id stores false.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;

/**
 * Stores whether the MDB cancel insertion mode is enabled.
 */
public final class CancelInsModeListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        final Logger logger = FragmentSettingApp2AppMode.logger;
        final SharedPreferences sharedPreferences = MobeyUtils.getDefaultPreferences();
        final SharedPreferences.Editor e = sharedPreferences.edit();
        // Any other id gives false, including -1 when the group is cleared.
        boolean cancelInsMode = checkedId == R.id.rdCancelInsYes;
        e.putBoolean("MDB_CANCEL_INS_MODE", cancelInsMode);
        e.apply();
    }

}
