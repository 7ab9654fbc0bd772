package org.soldalio.newbible.sound;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.event.SoundStopPageEvent;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.sound.listener.page.SoundPageListener;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * Reads pages aloud verse by verse through the speech engine, going on to the next page at the
 * end of one, and keeps the engine in line with the audio settings. The engine is made on the
 * first play and kept for the process; one that fails to start is dropped for the next play to
 * make again.
 */
public class SoundHelper {

    private TextToSpeech textToSpeech;
    private boolean ready;
    private volatile boolean play;
    private volatile int currentPage;
    private volatile int currentPosition;
    private SoundModel soundModel;
    private int utteranceCount;
    private String currentUtteranceId;
    private SoundPageListener soundPageListener;

    private SoundHelper() {
    }

    public static SoundHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void setSoundPageListener(SoundPageListener soundPageListener) {
        this.soundPageListener = soundPageListener;
    }

    public boolean isPlay() {
        return play;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Starts reading the pager page from the text at position; the first text of a page is
     * preceded by the book title and chapter number.
     */
    public synchronized void play(int page, int position) {
        play = true;
        currentPage = page;
        currentPosition = position;
        soundModel = null;
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(BaseApplication.getContext(), this::onInit);
            if (!play) {
                // The engine failed inside its constructor, before it was assigned to the field.
                dropEngine();
                return;
            }
            textToSpeech.setOnUtteranceProgressListener(new UtteranceListener());
        } else if (ready) {
            speakCurrent();
        }
    }

    public synchronized void pause() {
        play = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Applies the reading speed, pitch and language from Settings to the engine once it is ready.
     * While playing, the current verse starts again so the change is heard at once.
     */
    public synchronized void updateAudioSettings() {
        if (!ready) {
            return;
        }
        Settings settings = Settings.getInstance();
        textToSpeech.setSpeechRate(settings.getSettingsReadingSpeed());
        textToSpeech.setPitch(settings.getSettingsSpeechPitch());
        LanguageModel language = settings.getSoundLanguage();
        if (language != null) {
            textToSpeech.setLanguage(language.getLocale());
        }
        if (play) {
            speakCurrent();
        }
    }

    /**
     * An engine that failed to start is dropped, so the next play makes a new one.
     */
    private synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            play = false;
            dropEngine();
            return;
        }
        ready = true;
        SoundLanguageService.getInstance().setVoices(textToSpeech.getVoices());
        updateAudioSettings();
    }

    private void dropEngine() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Speaks the text at currentPosition, moving on to the next page past the end of one and
     * stopping past the last page.
     */
    private void speakCurrent() {
        if (soundModel == null) {
            soundModel = DaoServiceFactory.getInstance().getService(TextDBService.class)
                    .getSoundModel(currentPage, currentPosition);
            if (soundModel == null) {
                play = false;
                // Past the last page: the page read last shows play again.
                EventBus.getDefault().post(new SoundStopPageEvent(currentPage - 1));
                return;
            }
        }
        List<Text> texts = soundModel.getTextList();
        if (currentPosition >= texts.size()) {
            currentPage++;
            currentPosition = 0;
            soundModel = null;
            speakCurrent();
            return;
        }
        String text = SpannedUtil.fromHtml(texts.get(currentPosition).getText()).toString();
        if (currentPosition == 0) {
            text = soundModel.getChapter() + " " + soundModel.getSubChapter() + ". " + text;
        }
        currentUtteranceId = String.valueOf(++utteranceCount);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, currentUtteranceId);
    }

    /**
     * Callbacks of utterances that were replaced or stopped are ignored.
     */
    private class UtteranceListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            int page;
            int position;
            synchronized (SoundHelper.this) {
                if (!play || !utteranceId.equals(currentUtteranceId)) {
                    return;
                }
                page = currentPage;
                position = currentPosition;
            }
            if (soundPageListener != null) {
                soundPageListener.onNextSoundPage(page, position);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            synchronized (SoundHelper.this) {
                if (play && utteranceId.equals(currentUtteranceId)) {
                    currentPosition++;
                    speakCurrent();
                }
            }
        }

        @Override
        public void onError(String utteranceId) {
            synchronized (SoundHelper.this) {
                if (utteranceId.equals(currentUtteranceId)) {
                    play = false;
                }
            }
        }
    }

    private static class SingletonHelper {
        private static final SoundHelper INSTANCE = new SoundHelper();
    }
}
