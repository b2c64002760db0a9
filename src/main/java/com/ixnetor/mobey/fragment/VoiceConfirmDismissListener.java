/*
 * Dialog button handler that closes the dialog and then turns off the voice-confirmation
 * fragment's swtEnable switch, so the switch does not stay on after this button is used.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class VoiceConfirmDismissListener implements DialogInterface.OnClickListener {
    public final FragmentVoiceConfirmation voiceConfirmation;

    public VoiceConfirmDismissListener(FragmentVoiceConfirmation voiceConfirmation) {
        this.voiceConfirmation = voiceConfirmation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        voiceConfirmation.swtEnable.setChecked(false);
    }
}
