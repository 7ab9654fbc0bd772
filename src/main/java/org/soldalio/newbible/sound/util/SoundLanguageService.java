package org.soldalio.newbible.sound.util;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.soldalio.newbible.sound.model.LanguageModel;

/**
 * The languages the verses can be read in: those of the installed voices the speech engine offers,
 * and English variants until the engine has reported them.
 */
public class SoundLanguageService {

    private static final String DEFAULT_ID = "en-US";

    private volatile List<LanguageModel> languageModels = Arrays.asList(
            new LanguageModel("en-US", "English (United States)", Locale.US),
            new LanguageModel("en-GB", "English (United Kingdom)", Locale.UK),
            new LanguageModel("en-AU", "English (Australia)", new Locale("en", "AU")),
            new LanguageModel("en-IN", "English (India)", new Locale("en", "IN")));

    private SoundLanguageService() {
    }

    public static SoundLanguageService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * One language per locale of the installed voices, ordered by id (a BCP 47 tag such as
     * en-US). No installed voice keeps the languages known so far.
     */
    public void setVoices(Set<Voice> voices) {
        Map<String, LanguageModel> models = new TreeMap<>();
        if (voices != null) {
            for (Voice voice : voices) {
                if (voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                    continue;
                }
                Locale locale = voice.getLocale();
                String id = locale.toLanguageTag();
                models.put(id, new LanguageModel(id, locale.getDisplayName(), locale));
            }
        }
        if (!models.isEmpty()) {
            languageModels = new ArrayList<>(models.values());
        }
    }

    public List<LanguageModel> getLanguageModels() {
        return languageModels;
    }

    /**
     * An empty or unknown id gives en-US when it is offered, otherwise the first language.
     */
    public LanguageModel getLanguageModel(String id) {
        List<LanguageModel> models = languageModels;
        LanguageModel found = find(models, id);
        if (found == null) {
            found = find(models, DEFAULT_ID);
        }
        return found != null ? found : models.get(0);
    }

    private LanguageModel find(List<LanguageModel> models, String id) {
        for (LanguageModel model : models) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    private static class SingletonHelper {
        private static final SoundLanguageService INSTANCE = new SoundLanguageService();
    }
}
