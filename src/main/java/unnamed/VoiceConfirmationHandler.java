package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityVoiceConfirmation;

/**
 * Handles the start of the TTS engine for the voice opt-in screen: with the engine up and the
 * language spoken, the voice data is checked, and its result (request code 1) turns voice on.
 */
public final class VoiceConfirmationHandler implements VoiceEngine.InitListener {
    public final ActivityVoiceConfirmation activity;

    public VoiceConfirmationHandler(ActivityVoiceConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(boolean initStatus) {
        if (!initStatus) {
            Toast.makeText(activity, "Failed to init voice engine", Toast.LENGTH_SHORT).show();
        } else if (!VoiceEngine.getInstance().isLanguageSupported()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.error)
                    .setMessage(R.string.error_voice_not_supported_language)
                    .setCancelable(false)
                    .setNegativeButton(R.string.btn_ok, new DismissOnClickListener())
                    .show();
        } else {
            activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 1);
        }
    }
}
