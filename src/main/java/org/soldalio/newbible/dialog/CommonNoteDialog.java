/*
 * Creates or edits a free-standing note in a dialog with title and text fields. A null note
 * becomes a new Note, and a null title or text becomes an empty string, so the fields never
 * receive null. Save trims both fields into the same Note object, persists it through
 * NoteDBService, posts an UpdateNoteEvent and hides the keyboard. The save button is enabled only
 * while at least one trimmed field is non-empty.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.event.UpdateNoteEvent;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class CommonNoteDialog {
    /**
     * Convenience overload that starts a blank note.
     */
    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, final Note note) {
        BaseDialog.initAppShowDialog();
        // A note passed in is the object that gets updated and saved, so the caller's instance
        // sees the new values.
        Note newNote = note;
        if (newNote == null) {
            newNote = new Note();
        }
        if (newNote.getTitle() == null) {
            newNote.setTitle("");
        }
        if (newNote.getText() == null) {
            newNote.setText("");
        }
        boolean isDayMode = Settings.getInstance().isDayMode();

        final View view = LayoutInflater.from(context).inflate(R.layout.panel_common_note_dialog, null, false);
        // Day mode picks the day colors for the divider and the text; otherwise the other variants
        // are used.
        view.findViewById(R.id.divider).setBackgroundColor(ContextCompat.getColor(context, isDayMode ? R.color.page_action_panel_divider : R.color.divider_n));
        EditText titleEditText = view.findViewById(R.id.titleEditText);
        EditText textEditText = view.findViewById(R.id.textEditText);
        titleEditText.setText(newNote.getTitle());
        textEditText.setText(newNote.getText());
        titleEditText.setTextColor(ContextCompat.getColor(context, isDayMode ? R.color.common_note_color : R.color.common_note_color_n));
        textEditText.setTextColor(ContextCompat.getColor(context, isDayMode ? R.color.common_note_color : R.color.common_note_color_n));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, null);
        // A final copy is needed because newNote is reassigned above and so cannot be captured by
        // the lambda.
        final Note finalNewNote = newNote;
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            finalNewNote.setTitle(titleEditText.getText().toString().trim());
            finalNewNote.setText(textEditText.getText().toString().trim());
            DaoServiceFactory.getInstance().getService(NoteDBService.class).save(finalNewNote);
            EventBus.getDefault().post(new UpdateNoteEvent(finalNewNote));
            ScreenUtil.hideKeyboard(view);
            dialog.dismiss();
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);

        SettingsTextStyleUtil.prepareSettingsTextViewsColor(titleEditText, textEditText);

        // Keeps the soft keyboard visible while the dialog is up so typing can start at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.text_secondary));

        // Fetched after show because AlertDialog creates its buttons only then; before that,
        // getButton returns null.
        final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        Observable<String> titleInputObservable = RxTextView.textChanges(titleEditText).map(CharSequence::toString).map(String::trim);
        Observable<String> textInputObservable = RxTextView.textChanges(textEditText).map(CharSequence::toString).map(String::trim);


        int colorPrimaryDarkRes = isDayMode ? R.color.colorPrimaryDark : R.color.colorPrimaryDarkN;
        int disableColorRes = isDayMode ? R.color.disable_color : R.color.disable_color_n;

        // combineLatest emits once both streams have a value and again on every edit; textChanges
        // emits the current text on subscribe, so the button state is set right away. Example: a
        // title of two spaces and an empty text trim to "" and "", giving false, a disabled button
        // and the disable color; typing "a" in either field gives true.
        Observable.combineLatest(titleInputObservable, textInputObservable, (currentTitle, currentText) -> !TextUtils.isEmpty(currentTitle) || !TextUtils.isEmpty(currentText))
                .compose(RxUtil.applyUISchedulers())
                .subscribe(isEnable -> {
                    positiveButton.setEnabled(isEnable);
                    positiveButton.setTextColor(ContextCompat.getColor(
                            context,
                            isEnable ? colorPrimaryDarkRes : disableColorRes));
                });

    }
}
