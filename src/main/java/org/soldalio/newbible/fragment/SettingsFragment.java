/*
 * Builds the reader settings controls from the current settings and saves each change the moment
 * it is made. Seek bars and switches go through initSeekBar and initSwitch, which call a setter
 * and then onSettingChanged; onSettingChanged saves, marks the screen as changed and repaints the
 * sample text. Colour bars turn a position into a colour blended along a gradient. Font buttons
 * and the voice spinner have their own listeners, and onDestroy asks for the base screen again
 * when anything changed.
 */
package org.soldalio.newbible.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.annimon.stream.Stream;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.service.PowerManagerService;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * The reader settings. Each change is saved at once and shown on the sample text; pages and
 * dictionary texts take it through SettingsTextStyleUtil when they are drawn.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * The font-size bar runs 0 to 18 (30 - 12), and progress p means size 12 + p: 6 is size 18.
     */
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_FONT_SIZE = 30;
    /**
     * The line-spacing bar has a max of 20, giving 1.0 to 2.0 in steps of 0.05: a spacing of 1.25
     * starts the thumb at (1.25 - 1) / 0.05 = 5.
     */
    private static final float SPACING_STEP = 0.05f;
    /**
     * Speed and pitch bars have a max of 15, so they cover 0.5 to 2.0 in steps of 0.1: a value of
     * 1.0 is progress 5.
     */
    private static final float SOUND_MIN = 0.5f;
    private static final float SOUND_STEP = 0.1f;
    /**
     * A colour bar runs from its default colour through these, COLOR_SEGMENT steps apart.
     */
    private static final int[] PALETTE = {Color.BLACK, Color.RED, Color.MAGENTA, Color.BLUE,
            Color.CYAN, Color.GREEN, Color.YELLOW, Color.WHITE};
    /**
     * Each colour bar has PALETTE.length * COLOR_SEGMENT = 800 steps, 100 for each blend between
     * neighbouring colours.
     */
    private static final int COLOR_SEGMENT = 100;

    TextView previewTextView;
    RadioGroup fontRadioGroup;
    SeekBar fontSizeSeekBar;
    SeekBar lineSpacingSeekBar;
    SeekBar textColorDaySeekBar;
    SeekBar bgColorDaySeekBar;
    SeekBar textColorNightSeekBar;
    SeekBar bgColorNightSeekBar;
    SwitchCompat screenStaySwitch;
    SwitchCompat redLettersSwitch;
    SwitchCompat italicWordsSwitch;
    SwitchCompat hideAudioSwitch;
    SeekBar readingSpeedSeekBar;
    SeekBar speechPitchSeekBar;
    Spinner voiceSpinner;

    /**
     * Set by onSettingChanged and read in onDestroy, so the base screen is only rebuilt after a
     * real change.
     */
    private boolean changed;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.settings_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initActions() {
        initFonts();
        // A stored size outside 12 to 30 gives a progress outside the bar's range, which the seek
        // bar clamps to its ends.
        initSeekBar(fontSizeSeekBar, MAX_FONT_SIZE - MIN_FONT_SIZE, settings.getSettingsFontSize() - MIN_FONT_SIZE,
                progress -> settings.setSettingsFontSize(MIN_FONT_SIZE + progress));
        initSeekBar(lineSpacingSeekBar, 20, Math.round((settings.getSettingsLineSpacing() - 1f) / SPACING_STEP),
                progress -> settings.setSettingsLineSpacing(1f + progress * SPACING_STEP));
        initColorSeekBar(textColorDaySeekBar, ColorUtil.getDefaultColorSeekBarTextDay(), settings.getTextColorDay(),
                settings::setTextColorDay);
        initColorSeekBar(bgColorDaySeekBar, ColorUtil.getDefaultColorSeekBarBgDay(), settings.getPageBgColorDay(),
                settings::setPageBgColorDay);
        initColorSeekBar(textColorNightSeekBar, ColorUtil.getDefaultColorSeekBarTextNight(), settings.getTextColorNight(),
                settings::setTextColorNight);
        initColorSeekBar(bgColorNightSeekBar, ColorUtil.getDefaultColorSeekBarBgNight(), settings.getPageBgColorNight(),
                settings::setPageBgColorNight);
        // Keeping the screen on also takes effect at once through PowerManagerService, not only
        // when the setting is next read.
        initSwitch(screenStaySwitch, settings.isSettingsScreenStay(), on -> {
            settings.setSettingsScreenStay(on);
            PowerManagerService.getInstance().updateState(on);
        });
        initSwitch(redLettersSwitch, settings.isSettingsRedLetters(), settings::setSettingsRedLetters);
        initSwitch(italicWordsSwitch, settings.isSettingsItalicWords(), settings::setSettingsItalicWords);
        initSwitch(hideAudioSwitch, settings.isSettingsHideAudio(), settings::setSettingsHideAudio);

        initSeekBar(readingSpeedSeekBar, 15, toSoundProgress(settings.getSettingsReadingSpeed()),
                progress -> settings.setSettingsReadingSpeed(SOUND_MIN + progress * SOUND_STEP));
        initSeekBar(speechPitchSeekBar, 15, toSoundProgress(settings.getSettingsSpeechPitch()),
                progress -> settings.setSettingsSpeechPitch(SOUND_MIN + progress * SOUND_STEP));
        initVoices();
    }

    private void initFonts() {
        String[] names = getResources().getStringArray(R.array.settings_fonts);
        FontTypeface current = FontTypeface.parseValue(String.valueOf(settings.getSettingsFontType()));
        for (FontTypeface font : FontTypeface.values()) {
            RadioButton button = new RadioButton(getContext());
            // Each button gets a fresh id because the group tracks which button is checked by id,
            // and unchecks the others through it.
            button.setId(View.generateViewId());
            button.setText(names[font.ordinal()]);
            button.setTypeface(font.getTypeface());
            // The button is checked before its listener is set, so showing the current font
            // neither saves nor marks the screen changed.
            button.setChecked(font == current);
            button.setOnCheckedChangeListener((v, checked) -> {
                // Checking one button also unchecks the previous one and fires its listener with
                // false; only the newly checked button stores its font.
                if (checked) {
                    settings.setSettingsFontType(font);
                    onSettingChanged();
                }
            });
            fontRadioGroup.addView(button);
        }
    }

    private void initVoices() {
        List<LanguageModel> languages = SoundLanguageService.getInstance().getLanguageModels();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                Stream.of(languages).map(LanguageModel::getName).toList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voiceSpinner.setAdapter(adapter);
        // indexOf gives -1 when the saved language is not in the list, and Math.max turns that
        // into the first entry.
        voiceSpinner.setSelection(Math.max(0, languages.indexOf(settings.getSoundLanguage())));
        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first layout reports the language already chosen.
                if (languages.get(position) != settings.getSoundLanguage()) {
                    settings.setSoundLanguage(languages.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initSwitch(SwitchCompat switchView, boolean checked, OnChangeListener<Boolean> listener) {
        // The state is set before the listener, so filling in the switch does not count as a
        // change.
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener((v, on) -> {
            listener.onChange(on);
            onSettingChanged();
        });
    }

    /**
     * Only the user's moves change the setting.
     */
    private void initSeekBar(SeekBar seekBar, int max, int progress, OnChangeListener<Integer> listener) {
        seekBar.setMax(max);
        // The progress is set before the listener, and the fromUser check also skips any later
        // change made in code rather than by the user.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) {
                    listener.onChange(value);
                    onSettingChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The bar's left end is the default colour; the thumb starts at the place nearest the chosen
     * one.
     */
    private void initColorSeekBar(SeekBar seekBar, int defaultColor, int color, OnChangeListener<Integer> listener) {
        // Nine stops: the default colour at index 0, then the eight palette colours, giving eight
        // segments across the bar.
        int[] colors = new int[PALETTE.length + 1];
        colors[0] = defaultColor;
        System.arraycopy(PALETTE, 0, colors, 1, PALETTE.length);
        seekBar.setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        int max = PALETTE.length * COLOR_SEGMENT;
        int start = 0;
        // Tries every position from 0 to 800 and keeps the one whose colour is nearest the stored
        // colour; the strict < keeps the earliest position on a tie.
        for (int progress = 0; progress <= max; progress++) {
            if (distance(color, colorAt(colors, progress)) < distance(color, colorAt(colors, start))) {
                start = progress;
            }
        }
        initSeekBar(seekBar, max, start, progress -> listener.onChange(colorAt(colors, progress)));
    }

    private static int colorAt(int[] colors, int progress) {
        // The clamp keeps the last position inside the final segment: progress 800 gives 800 / 100
        // = 8, clamped to 7, with fraction 1, which is WHITE. Progress 150 gives segment 1 at 0.5,
        // halfway from BLACK to RED.
        int segment = Math.min(progress / COLOR_SEGMENT, colors.length - 2);
        return ColorUtils.blendARGB(colors[segment], colors[segment + 1],
                (progress - segment * COLOR_SEGMENT) / (float) COLOR_SEGMENT);
    }

    /**
     * Squared distance over red, green and blue only; alpha is ignored and no square root is
     * needed just to compare.
     */
    private static int distance(int a, int b) {
        int red = Color.red(a) - Color.red(b);
        int green = Color.green(a) - Color.green(b);
        int blue = Color.blue(a) - Color.blue(b);
        return red * red + green * green + blue * blue;
    }

    private static int toSoundProgress(float value) {
        // Rounds to the nearest step, so a stored 1.04 becomes progress round(5.4) = 5.
        return Math.round((value - SOUND_MIN) / SOUND_STEP);
    }

    private void onSettingChanged() {
        // Saved on every change, so nothing is lost if the screen closes without any further step.
        settings.save();
        changed = true;
        updateSettingsColor();
    }

    /**
     * The base screen is built again once this one has closed, so the pages show the new settings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changed) {
            // The event is posted to the main looper rather than sent at once, so it is handled
            // after onDestroy has returned.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new ReopenBaseFragmentEvent(true)));
        }
    }

    @Override
    protected void updateSettingsColor() {
        SettingsTextStyleUtil.prepareSettingsTextColor(getView());
        SettingsTextStyleUtil.prepareSettingsText(previewTextView);
        // The sample uses the page background for the current settings, so it shows the colour
        // just chosen.
        previewTextView.setBackgroundColor(settings.getPageBgColor());
    }

    /**
     * Each control passes its new value here; initSeekBar and initSwitch call onSettingChanged
     * after it.
     */
    private interface OnChangeListener<T> {
        void onChange(T value);
    }
}
