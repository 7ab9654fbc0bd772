/*
 * Plays text-to-speech through the shared SoundHelper under Robolectric and checks what the engine
 * is asked to speak. playFirstPage starts playback, then fires the engine's init callback with
 * SUCCESS by hand so the engine counts as ready. The helper is one instance for every test, so the
 * @After step pauses it.
 */
package org.soldalio.newbible;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's shadow posts each utterance's start and done to the main looper, as idle() runs.
 */
public class SoundTest extends AppTest {

    private final SoundHelper helper = SoundHelper.getInstance();

    /** Plays the first page on an engine that reports it is ready; the engine lives on. */
    private TextToSpeech playFirstPage() {
        startApp();
        // Page position 1 is where reading moves on to in the first test, so playback waits until
        // the cache can serve it.
        waitFor(() -> ChapterCache.getInstance().getByPagePosition(1));
        helper.play(0, 0);
        // The engine sits in the helper's private textToSpeech field, so it is read by reflection.
        TextToSpeech engine = ReflectionHelpers.getField(helper, "textToSpeech");
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @After
    public void stopReading() {
        helper.pause();
    }

    @Test
    public void playReadsEachVerseThenTheNextPageUntilPaused() {
        List<String> heard = new ArrayList<>();
        // Pausing on the first verse of page 1 ends the run, so the list stops there.
        helper.setSoundPageListener((page, verse) -> {
            heard.add(page + ":" + verse);
            if (page == 1) {
                helper.pause();
            }
        });
        ShadowTextToSpeech engine = shadowOf(playFirstPage());
        // Runs the posted start and done events, so reading steps from verse to verse and on to
        // the next page.
        idle(300);
        // Page 0 gives six verses, 0 to 5, then page 1 gives only verse 0 before the pause.
        assertEquals("[0:0, 0:1, 0:2, 0:3, 0:4, 0:5, 1:0]", heard.toString());
        assertEquals("Genesis 2. The seventh day", engine.getLastSpokenText());
        assertTrue(engine.isStopped());
        assertFalse(helper.isPlay());
    }

    @Test
    public void speedPitchAndLanguageApplyAtOnce() {
        ShadowTextToSpeech.addVoice(new Voice("fr", Locale.FRANCE, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, new HashSet<>()));
        TextToSpeech engine = playFirstPage();
        // Clearing first means any text seen below was spoken after the settings changed.
        shadowOf(engine).clearLastSpokenText();
        Settings settings = Settings.getInstance();
        settings.setSettingsReadingSpeed(1.5f);
        settings.setSettingsSpeechPitch(0.8f);
        settings.setSoundLanguage(SoundLanguageService.getInstance().getLanguageModel("fr-FR"));
        Bundle params = ReflectionHelpers.getField(engine, "mParams");
        // The engine keeps rate and pitch as whole percentages: 1.5 is stored as 150 and 0.8 as
        // 80.
        assertEquals(150, params.getInt("rate"));
        assertEquals(80, params.getInt("pitch"));
        assertEquals(Locale.FRANCE, shadowOf(engine).getCurrentLanguage());
        assertEquals("Genesis 1. The creation", shadowOf(engine).getLastSpokenText());
    }
}
