package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Process-wide text-to-speech engine for the voice payment confirmations. init starts the
 * platform engine; initListener hears whether it came up. Messages are spoken in the app's
 * language.
 */
public final class VoiceEngine implements TextToSpeech.OnInitListener {

    public interface InitListener {
        void onInit(boolean success);
    }

    public static VoiceEngine instance;

    public TextToSpeech textToSpeech;
    public InitListener initListener;
    public boolean ready;

    public static synchronized VoiceEngine getInstance() {
        if (instance == null) {
            instance = new VoiceEngine();
        }
        return instance;
    }

    public final void init(Context context) {
        ready = false;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public final void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            textToSpeech.setLanguage(getLocale());
        }
        if (initListener != null) {
            initListener.onInit(ready);
        }
    }

    public final boolean isLanguageSupported() {
        return textToSpeech != null && textToSpeech.isLanguageAvailable(getLocale()) >= TextToSpeech.LANG_AVAILABLE;
    }

    /**
     * Drops the text when the engine is not up.
     */
    public final void speak(String text) {
        if (textToSpeech != null && ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "VOICE_CONFIRMATION");
        }
    }

    private static Locale getLocale() {
        return new Locale(MobeyUtils.getLocalLanguageCode());
    }
}
