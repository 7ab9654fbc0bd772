package org.soldalio.newbible.sound;

import android.speech.tts.TextToSpeech;

import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.util.Settings;

/**
 * Keeps the speech engine used for reading verses aloud in line with the audio settings.
 */
public class SoundHelper {

    private TextToSpeech textToSpeech;

    private SoundHelper() {
    }

    public static SoundHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Sets the engine that reads verses (null when it is shut down) and applies the settings.
     */
    public void setTextToSpeech(TextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
        updateAudioSettings();
    }

    /**
     * Applies the reading speed, pitch and language from Settings to the engine. Without an
     * engine there is nothing to do; the next engine gets them when it is set.
     */
    public void updateAudioSettings() {
        if (textToSpeech == null) {
            return;
        }
        Settings settings = Settings.getInstance();
        textToSpeech.setSpeechRate(settings.getSettingsReadingSpeed());
        textToSpeech.setPitch(settings.getSettingsSpeechPitch());
        LanguageModel language = settings.getSoundLanguage();
        if (language != null) {
            textToSpeech.setLanguage(language.getLocale());
        }
    }

    private static class SingletonHelper {
        private static final SoundHelper INSTANCE = new SoundHelper();
    }
}
