/*
 * Opens a confirmation dialog with four radio groups: session state, screen orientation,
 * cancel-ins mode and cable type. Before the dialog is shown it reads saved choices from shared
 * preferences, checks the matching radios, and pushes each value into MobeyUtils. It also writes
 * the normalised value back to the preferences. Change listeners then record later picks through
 * the same editor, and the yes and no buttons each get a multi-action listener tied to this
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;
import com.finexuscards.yippiepos.R;

public final class FragmentModeDialogClickListener implements View.OnClickListener {
    public final FragmentSettingApp2AppMode fragment;

    public FragmentModeDialogClickListener(FragmentSettingApp2AppMode fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentSettingApp2AppMode fragment = this.fragment;
        Context context = fragment.getContext();
        SettingsModeClickListener onProgressChanged = new SettingsModeClickListener(1, this);
        DismissAction dismissAction = new DismissAction(this, 3);
        String title = fragment.getString(R.string.vmc_mode_confirmation);
        String description = fragment.getString(R.string.vmc_mode_confirmation_des);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and taps outside the dialog do not dismiss it, so it closes only through
        // its own buttons.
        builder.setCancelable(false);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.vmc_mode_dialog, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        RadioGroup radioGroupSession = dialogView.findViewById(R.id.radioGroupSession);
        RadioGroup radioGroupOrientation = dialogView.findViewById(R.id.radioGroupOrientation);
        RadioGroup radioGroupCancelIns = dialogView.findViewById(R.id.radioGroupCancelIns);
        RadioGroup radioGroupCable = dialogView.findViewById(R.id.radioGroupCable);

        RadioButton rdAlwaysIdle = dialogView.findViewById(R.id.rdAlwaysIdle);
        RadioButton rdIdleState = dialogView.findViewById(R.id.rdIdleState);
        RadioButton rdDefault = dialogView.findViewById(R.id.rdDefault);
        RadioButton rdUpSideDown = dialogView.findViewById(R.id.rdUpSideDown);

        RadioButton rdCancelInsYes = dialogView.findViewById(R.id.rdCancelInsYes);
        RadioButton rdCancelInsNo = dialogView.findViewById(R.id.rdCancelInsNo);

        RadioButton rdMdbCable = dialogView.findViewById(R.id.rdMDBCable);
        RadioButton rdRs232Cable = dialogView.findViewById(R.id.rdRs232Cable);

        Button btnYes = dialogView.findViewById(R.id.btn_yes);
        Button btnNo = dialogView.findViewById(R.id.btn_no);

        Context activity = fragment.getActivity();
        fragment.getActivity();
        SharedPreferences sp = activity.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();


        // Missing keys fall back to these defaults. Each value is compared case-insensitively, and
        // anything that fails the comparison takes the other branch. For example, a stored "foo"
        // for MDBState selects the session-idle radio, sets session mode 1, and is overwritten
        // with "SESSION_IDLE".
        String state = sp.getString("MDBState", "ALWAYS_IDLE");
        String screenOrientation = sp.getString("ScreenOrientatiopn", "NORMAL");
        String mdbConnector = sp.getString("MDBConnector", "RS232_CABLE");
        if (state.equalsIgnoreCase("ALWAYS_IDLE")) {
            rdAlwaysIdle.setChecked(true);
            MobeyUtils.setMdbSessionMode(0);
            editor.putString("MDBState", "ALWAYS_IDLE");
            editor.apply();
        } else {
            rdIdleState.setChecked(true);
            MobeyUtils.setMdbSessionMode(1);

            editor.putString("MDBState", "SESSION_IDLE");
            editor.apply();
        }

        // The orientation key is read and written with the same exact spelling, so saved values
        // keep matching. Any value other than "NORMAL" maps to mode 1 and is stored back as
        // "UPSIDE_DOWN".
        if (screenOrientation.equalsIgnoreCase("NORMAL")) {
            rdDefault.setChecked(true);
            MobeyUtils.setScreenOrientationMode(0);

            editor.putString("ScreenOrientatiopn", "NORMAL");
            editor.apply();
        } else {
            rdUpSideDown.setChecked(true);
            MobeyUtils.setScreenOrientationMode(1);
            editor.putString("ScreenOrientatiopn", "UPSIDE_DOWN");
            editor.apply();
        }

        // Cancel-ins is the only group whose initial state comes from MobeyUtils instead of the
        // preferences, and nothing is written back for it here.
        boolean enable = MobeyUtils.isMdbCancelInsMode();
        if (enable) {
            rdCancelInsYes.setChecked(true);
        } else {
            rdCancelInsNo.setChecked(true);
        }

        // The cable choice also picks the kiosk mode type. RS232 maps to the plain VMC type, and
        // every other stored value maps to the P5L type and is saved as "MDB_CABLE".
        if (mdbConnector.equalsIgnoreCase("RS232_CABLE")) {
            rdRs232Cable.setChecked(true);
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC");
            editor.putString("MDBConnector", "RS232_CABLE");
            editor.apply();
        } else {
            rdMdbCable.setChecked(true);
            MobeyUtils.setKioskModeType("APP2APP_MODE_TYPE_VMC_P5L");
            editor.putString("MDBConnector", "MDB_CABLE");
            editor.apply();
        }


        // The session and cable groups share one listener class, told apart by the int argument.
        // They and the orientation listener write through the same editor that holds the values
        // stored above.
        radioGroupSession.setOnCheckedChangeListener(new PreferenceCheckedChangeListener(editor, 0));

        radioGroupOrientation.setOnCheckedChangeListener(new OrientationCheckListener(editor));

        radioGroupCancelIns.setOnCheckedChangeListener(new CancelInsModeListener());

        radioGroupCable.setOnCheckedChangeListener(new PreferenceCheckedChangeListener(editor, 1));

        // The yes button runs the settings listener built at the start of onClick, and the no
        // button runs the dismiss action. Both are passed the same dialog instance.
        btnYes.setOnClickListener(new MultiActionClickListener(1, onProgressChanged, alertDialog));

        btnNo.setOnClickListener(new MultiActionClickListener(1, dismissAction, alertDialog));


        alertDialog.setTitle(title);
        alertDialog.setMessage(description);
        alertDialog.show();
    }
}
