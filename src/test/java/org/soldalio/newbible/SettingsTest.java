/*
 * Tests that Settings reads and writes its preferences, that the settings screen stores each
 * control's value and that a dictionary word's verses use them. Other tests check the statistics
 * summary and the feedback screen. Most tests start the app and open one fragment; the voice list
 * is filled before startApp so the voice spinner has entries to choose from. Values are read back
 * from the "Settings_preference" file and compared with what the controls should have stored.
 */
package org.soldalio.newbible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.Voice;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.fragment.FeedbackFragment;
import org.soldalio.newbible.fragment.SettingsFragment;
import org.soldalio.newbible.fragment.StatisticsFragment;
import org.soldalio.newbible.fragment.dictionary.WordDictionaryFragment;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void theStoredSettingsAreInPlaceWhenTheStartGoesOn() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, and the singleton is first set to 0, so a 5 after init can
        // only come from init reading the stored preference.
        app.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).edit().putInt("lastPage", 5).commit();
        Settings.getInstance().setLastPage(0);
        Settings.getInstance().init(app);
        assertEquals(5, Settings.getInstance().getLastPage());
    }

    @Test
    public void eachSettingIsSavedAndADictionaryWordShowsSizeAndColour() {
        // The two voices are set before startApp so the spinner offers them; choosing position 0
        // stores "en-GB", the UK voice.
        SoundLanguageService.getInstance().setVoices(new HashSet<>(Arrays.asList(voice(Locale.US), voice(Locale.UK))));
        startApp();
        open(SettingsFragment.class);
        ((Spinner) view(R.id.voiceSpinner)).setSelection(0);
        // The spinner's selection callback runs on the main looper, so the test idles before
        // moving the seek bars.
        idle(100);
        // One right-arrow step on each seek bar moves it by one unit: the font size becomes 18,
        // line spacing, reading speed and pitch become 1.1, and both colours leave their defaults.
        for (int id : new int[]{R.id.fontSizeSeekBar, R.id.lineSpacingSeekBar, R.id.textColorDaySeekBar,
                R.id.bgColorNightSeekBar, R.id.readingSpeedSeekBar, R.id.speechPitchSeekBar}) {
            ((SeekBar) view(id)).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // The second font button stores "SERIF"; the two switches turn their settings from on to
        // off.
        click(((RadioGroup) view(R.id.fontRadioGroup)).getChildAt(1));
        click(view(R.id.redLettersSwitch));
        click(view(R.id.screenStaySwitch));

        SharedPreferences prefs = activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        assertEquals(18, prefs.getInt("settingsFontSize", 0));
        assertEquals(1.1f, prefs.getFloat("settingsLineSpacing", 0), 0.001f);
        int textColor = prefs.getInt("settingsTextColorDay", 0);
        assertNotEquals(ColorUtil.getDefaultColorSeekBarTextDay(), textColor);
        assertNotEquals(ColorUtil.getDefaultColorSeekBarBgNight(), prefs.getInt("settingsBgColorNight", 0));
        assertEquals(1.1f, prefs.getFloat("settingsReadingSpeed", 0), 0.001f);
        assertEquals(1.1f, prefs.getFloat("settingsSpeechPitch", 0), 0.001f);
        assertEquals("SERIF", prefs.getString("settingsFontType", ""));
        assertFalse(prefs.getBoolean("settingsRedLetters", true));
        assertFalse(prefs.getBoolean("settingsScreenStay", true));
        assertEquals("en-GB", prefs.getString("soundLanguageId", ""));

        Bundle args = new Bundle();
        args.putLong("wordId", 8);
        args.putString("wordName", "Faith");
        // Opens the dictionary entry for "Faith" (id 8) directly; its description must use the day
        // text colour saved above.
        activity.openFragment(WordDictionaryFragment.class, true, args);
        waitFor(() -> top() instanceof WordDictionaryFragment && ((TextView) view(R.id.descriptionTextView)).length() > 0);
        TextView description = view(R.id.descriptionTextView);
        assertEquals(textColor, description.getCurrentTextColor());
        Spannable text = (Spannable) description.getText();
        // Putting the cursor inside the first link opens the verse dialog, whose first verse must
        // show the font size 18 and the text colour set above.
        Selection.setSelection(text, text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]) + 1);
        RecyclerView texts = waitFor(ShadowDialog::getLatestDialog).findViewById(R.id.textRecyclerView);
        TextView verse = row(texts, 0).itemView.findViewById(R.id.contentTextView);
        assertEquals(18f, verse.getTextSize(), 0.01f);
        assertEquals(textColor, verse.getCurrentTextColor());
    }

    @Test
    public void statisticsShowThePageCountsAndWhereTheReaderStands() {
        // Page 7 is John 3. The counts 5 and 4 are Genesis 3 plus Psalms 2, and John 3 plus Tobit
        // 1. Position 8 of 9 is page 7 plus 1, and 88 equals 8 * 100 / 9 in integer division.
        Settings.getInstance().setLastPage(7);
        startApp();
        open(StatisticsFragment.class);
        waitFor(() -> ((TextView) view(R.id.positionTextView)).length() > 0);
        assertEquals(activity.getString(R.string.statistics_all, 9) + " | " + activity.getString(R.string.statistics_old, 5)
                + " | " + activity.getString(R.string.statistics_new, 4) + " | "
                + activity.getString(R.string.statistics_position, "John 3", 8, 9, 88), texts(top().getView()));
    }

    @Test
    public void feedbackSendsTheMessageToAnEmailAppAndRefusesAnEmptyOne() {
        startApp();
        open(FeedbackFragment.class);
        EditText message = view(R.id.messageEditText);
        // An empty message only sets an error on the field and starts no activity.
        click(view(R.id.sendButton));
        assertEquals(activity.getString(R.string.feedback_empty), message.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        message.setText("Thank you");
        click(view(R.id.sendButton));
        // With text, the button starts a SENDTO intent with a "mailto:" address and the message as
        // EXTRA_TEXT.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:", intent.getDataString());
        assertEquals("Thank you", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Voice voice(Locale locale) {
        // Named after the locale, with normal quality and latency, no network and no features;
        // enough for the voice spinner to list it.
        return new Voice(locale.toString(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>());
    }
}
