package org.soldalio.newbible.sound.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.soldalio.newbible.sound.model.LanguageModel;

/**
 * The languages the verses can be read in (English variants, as the texts are English).
 */
public class SoundLanguageService {

    private final List<LanguageModel> languageModels = Arrays.asList(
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
     * An empty or unknown id gives the first language, en-US.
     */
    public LanguageModel getLanguageModel(String id) {
        for (LanguageModel model : languageModels) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return languageModels.get(0);
    }

    private static class SingletonHelper {
        private static final SoundLanguageService INSTANCE = new SoundLanguageService();
    }
}
