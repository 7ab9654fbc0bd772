package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    target.previewTextView = Utils.findRequiredViewAsType(source, R.id.previewTextView, "field 'previewTextView'", TextView.class);
    target.fontRadioGroup = Utils.findRequiredViewAsType(source, R.id.fontRadioGroup, "field 'fontRadioGroup'", RadioGroup.class);
    target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", SeekBar.class);
    target.lineSpacingSeekBar = Utils.findRequiredViewAsType(source, R.id.lineSpacingSeekBar, "field 'lineSpacingSeekBar'", SeekBar.class);
    target.textColorDaySeekBar = Utils.findRequiredViewAsType(source, R.id.textColorDaySeekBar, "field 'textColorDaySeekBar'", SeekBar.class);
    target.bgColorDaySeekBar = Utils.findRequiredViewAsType(source, R.id.bgColorDaySeekBar, "field 'bgColorDaySeekBar'", SeekBar.class);
    target.textColorNightSeekBar = Utils.findRequiredViewAsType(source, R.id.textColorNightSeekBar, "field 'textColorNightSeekBar'", SeekBar.class);
    target.bgColorNightSeekBar = Utils.findRequiredViewAsType(source, R.id.bgColorNightSeekBar, "field 'bgColorNightSeekBar'", SeekBar.class);
    target.screenStaySwitch = Utils.findRequiredViewAsType(source, R.id.screenStaySwitch, "field 'screenStaySwitch'", SwitchCompat.class);
    target.redLettersSwitch = Utils.findRequiredViewAsType(source, R.id.redLettersSwitch, "field 'redLettersSwitch'", SwitchCompat.class);
    target.italicWordsSwitch = Utils.findRequiredViewAsType(source, R.id.italicWordsSwitch, "field 'italicWordsSwitch'", SwitchCompat.class);
    target.hideAudioSwitch = Utils.findRequiredViewAsType(source, R.id.hideAudioSwitch, "field 'hideAudioSwitch'", SwitchCompat.class);
    target.readingSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.readingSpeedSeekBar, "field 'readingSpeedSeekBar'", SeekBar.class);
    target.speechPitchSeekBar = Utils.findRequiredViewAsType(source, R.id.speechPitchSeekBar, "field 'speechPitchSeekBar'", SeekBar.class);
    target.voiceSpinner = Utils.findRequiredViewAsType(source, R.id.voiceSpinner, "field 'voiceSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
  }
}
