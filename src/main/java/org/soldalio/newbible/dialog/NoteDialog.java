/*
 * Opens a full-screen note editor built on NoteDialogView, in two forms: one for a note on a range
 * of a Text and one for a TextSpan note. Both show the dialog, disable save while the view reports
 * empty input, initialize the view with a folder and text, then stretch the window and apply the
 * background color. Save hands the note's text and folder to the ActionPanelListener. The negative
 * button deletes when an existing note is present and otherwise just cancels.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.NoteDialogView;
import org.soldalio.newbible.view.actionpanel.ActionPanelListener;

import theological.bible.dictionary.offline.R;

public class NoteDialog {
    /**
     * start and end pass through to onActionAddNote unchanged; the folder chosen on save becomes
     * the last-used folder for later new notes.
     */
    public static void show(Context context, int chapterId, Text text, ActionPanelListener listener, int start, int end) {
        BaseDialog.initAppShowDialog();
        NoteDialogView noteDialogView = (NoteDialogView) LayoutInflater.from(context).inflate(R.layout.panel_note_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(noteDialogView);
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            // Empty text shows a toast instead of calling the listener; the builder button's
            // auto-dismiss still closes the dialog.
            if (noteDialogView.isEmptyText()) {
                Toast.makeText(context, R.string.error_empty_note, Toast.LENGTH_SHORT).show();
                return;
            }
            Settings.getInstance().setLastFolder(noteDialogView.getNoteFolderId());
            listener.onActionAddNote(chapterId, noteDialogView.getNoteText(), noteDialogView.getNoteFolderId(), start, end);
        });
        // A Text already marked as a note offers delete, which clears the NOTE action type through
        // the listener.
        if (text != null && text.isNote()) {
            builder.setNegativeButton(R.string.delete, (dialog, which) -> listener.onActionClearType(ActionType.NOTE));
        }else{
            builder.setNegativeButton(R.string.cancel, null);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Button saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        noteDialogView.setInputNoteListener(isEmpty -> {
            saveButton.setEnabled(!isEmpty);
        });


        // Existing note text brings its own folder; otherwise the editor starts empty in the
        // last-used folder from Settings.
        if (text != null && !TextUtils.isEmpty(text.getNote())) {
            noteDialogView.init(text.getNote_folder_id(), text.getNote());
        } else {
            noteDialogView.init(Settings.getInstance().getLastFolder(), "");
        }

        // The full-screen size is set after show, once the window is in use.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BaseDialog.prepareBgColor(alertDialog);
    }

    /**
     * Save writes the new text and folder into the given TextSpan itself and passes it to
     * onActionSaveSpanNote.
     */
    public static void show(Context context, int chapterId, TextSpan textSpan, ActionPanelListener listener) {
        BaseDialog.initAppShowDialog();
        NoteDialogView noteDialogView = (NoteDialogView) LayoutInflater.from(context).inflate(R.layout.panel_note_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
        builder.setView(noteDialogView);
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            if (noteDialogView.isEmptyText()) {
                Toast.makeText(context, R.string.error_empty_note, Toast.LENGTH_SHORT).show();
                return;
            }
            textSpan.setText(noteDialogView.getNoteText());
            textSpan.setFolder_id(noteDialogView.getNoteFolderId());
            listener.onActionSaveSpanNote(chapterId, textSpan);
        });
        if(textSpan!=null && textSpan.getActionType() == ActionType.NOTE) {
            builder.setNegativeButton(R.string.delete, (dialog, which) -> listener.onRemoveSpan(textSpan));
        }else{
            builder.setNegativeButton(R.string.cancel,null);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        noteDialogView.setInputNoteListener(isEmpty -> {
            saveButton.setEnabled(!isEmpty);
        });

        // Without a span, the editor starts in folder 0 with empty text.
        noteDialogView.init(textSpan == null ? 0L : textSpan.getFolder_id().longValue(), textSpan == null ? "" : textSpan.getText());

        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BaseDialog.prepareBgColor(alertDialog);
    }


}
