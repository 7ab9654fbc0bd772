/*
 * Fills the plan start dialog from a NotifyModel and builds a new NotifyModel from the user's
 * choices. init must run before getModel, because it looks up the child views and adds the mode
 * buttons. The reminder time is kept as milliseconds from midnight.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.model.NotifyModel;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Body of the plan start dialog: one radio button per reading mode (its id is the mode id), the
 * daily reminder switch and the reminder time, which is enabled only with the switch on.
 */
public class NotifyDialogView extends LinearLayout {

    private RadioGroup modeRadioGroup;
    private CheckBox notifyCheckBox;
    private TimePicker timePicker;

    public NotifyDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void init(NotifyModel notifyModel) {
        modeRadioGroup = findViewById(R.id.modeRadioGroup);
        notifyCheckBox = findViewById(R.id.notifyCheckBox);
        timePicker = findViewById(R.id.timePicker);
        // Each button's view id is its mode's id, so check() and getCheckedRadioButtonId() both
        // work in mode ids.
        for (PlanMode planMode : PlanMode.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(planMode.getId());
            button.setText(planMode.getNameString());
            modeRadioGroup.addView(button);
        }
        modeRadioGroup.check(notifyModel.getPlanMode().getId());
        notifyCheckBox.setChecked(notifyModel.isNotify());
        timePicker.setEnabled(notifyModel.isNotify());
        // The picker starts enabled only when the reminder is on, then follows the checkbox.
        notifyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> timePicker.setEnabled(isChecked));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // With a time of 30,600,000 ms the hour is 30,600,000 / 3,600,000 = 8 and the minute is
        // 510 % 60 = 30, so 8:30.
        timePicker.setCurrentHour((int) (notifyModel.getNotifyTime() / DateUtils.HOUR_IN_MILLIS));
        timePicker.setCurrentMinute((int) (notifyModel.getNotifyTime() / DateUtils.MINUTE_IN_MILLIS % 60));
        // Runs after the buttons are added, so they get the settings colour too.
        SettingsTextStyleUtil.prepareSettingsTextColor(this);
    }

    @SuppressWarnings("deprecation")
    public NotifyModel getModel() {
        // This is the reverse of init: 8 h and 30 min give 8 × 3,600,000 + 30 × 60,000 =
        // 30,600,000 ms.
        long time = timePicker.getCurrentHour() * DateUtils.HOUR_IN_MILLIS + timePicker.getCurrentMinute() * DateUtils.MINUTE_IN_MILLIS;
        // The checked button's id is a mode id and is looked up in the plan modes.
        return new NotifyModel(PlanModeUtil.getPlansMode().get(modeRadioGroup.getCheckedRadioButtonId()),
                notifyCheckBox.isChecked(), time);
    }
}
