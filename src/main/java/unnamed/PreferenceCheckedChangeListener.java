package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.finexuscards.yippiepos.R;

/**
 * Stores a VMC choice of the VMC settings dialog as it is made, the same way the dialog stores it
 * when it opens: kind 0 the MDB session state, kind 1 the connector cable (which also picks the VMC
 * or VMC P5L mode type).
 */
public final class PreferenceCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SharedPreferences.Editor editor;
    public final int kind;

    public PreferenceCheckedChangeListener(SharedPreferences.Editor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (kind == 0) {
            if (checkedId == R.id.rdAlwaysIdle) {
                MobeyUtils.setMdbSessionMode(0);
                editor.putString("MDBState", "ALWAYS_IDLE");
            } else {
                MobeyUtils.setMdbSessionMode(1);
                editor.putString("MDBState", "SESSION_IDLE");
            }
        } else if (checkedId == R.id.rdRs232Cable) {
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC");
            editor.putString("MDBConnector", "RS232_CABLE");
        } else {
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC_P5L");
            editor.putString("MDBConnector", "MDB_CABLE");
        }
        editor.apply();
    }
}
