/*
 * Handles the voice engine's init result for the voice confirmation fragment. A failed init shows
 * a short toast. A successful init with an unsupported language shows a non-cancelable error
 * dialog whose OK button goes to VoiceConfirmDismissListener. Otherwise, if the fragment is
 * attached to an activity, it launches the TTS data check intent, and the result returns to the
 * fragment with request code 1.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentVoiceConfirmation;
import com.ixnetor.mobey.fragment.VoiceConfirmDismissListener;
import com.finexuscards.yippiepos.R;

public final class VoiceInitCallback implements VoiceEngine.InitListener {
    public final FragmentVoiceConfirmation fragment;

    public VoiceInitCallback(FragmentVoiceConfirmation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(boolean initStatus) {
        if (!initStatus) {
            android.widget.Toast.makeText(fragment.getContext(), "Failed to init voice engine", android.widget.Toast.LENGTH_SHORT).show();
        } else if (!VoiceEngine.getInstance().isLanguageSupported()) {
            AlertDialog.Builder dialog =
                    new AlertDialog.Builder(fragment.getContext());
            dialog.setTitle(R.string.error);
            dialog.setMessage(R.string.error_voice_not_supported_language);
            // With canceling off, only the OK button closes the dialog.
            dialog.setCancelable(false);
            dialog.setNegativeButton(R.string.btn_ok,
                            new VoiceConfirmDismissListener(fragment))
                    .show();
        } else {

            // Fragment.startActivityForResult throws IllegalStateException when the fragment is
            // not attached, so the check is skipped and logged instead.
            if (fragment.isAdded() && fragment.getActivity() != null) {
                FragmentVoiceConfirmation.logger.info("[{}] fragment is attached. Starting TTS check", "FragmentVoiceConfirmation");
                var checkIntent = new android.content.Intent();
                checkIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                fragment.startActivityForResult(checkIntent, 1);
            } else {
                FragmentVoiceConfirmation.logger.info("[{}] fragment is not attached. Skip TTS check", "FragmentVoiceConfirmation");
            }
        }
    }
}
