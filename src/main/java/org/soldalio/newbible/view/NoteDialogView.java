package org.soldalio.newbible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.annimon.stream.Stream;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.List;

import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * The note dialog's content: the folder the note is filed in and its text.
 */
public class NoteDialogView extends LinearLayout {

    private Spinner folderSpinner;
    private EditText noteEditText;
    private List<Folder> folders;

    public NoteDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folderSpinner = findViewById(R.id.folderSpinner);
        noteEditText = findViewById(R.id.noteEditText);
    }

    /**
     * Lists the folders, fixed ones first, with the one of this server id chosen.
     */
    public void init(long folderId, String text) {
        folders = DaoServiceFactory.getInstance().getService(FolderDBService.class).readAllFixedFirst();
        folderSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                Stream.of(folders).map(Folder::getName).toList()));
        for (int i = 0; i < folders.size(); i++) {
            if (FolderDBService.getServerId(folders.get(i)) == folderId) {
                folderSpinner.setSelection(i);
            }
        }
        noteEditText.setText(text);
        SettingsTextStyleUtil.prepareSettingsTextViewsColor(noteEditText);
    }

    /**
     * The chosen folder's server id; the default folder when there is none.
     */
    public long getNoteFolderId() {
        int position = folderSpinner.getSelectedItemPosition();
        return position < 0 ? FolderDBService.DEFAULT_FOLDER : FolderDBService.getServerId(folders.get(position));
    }

    public String getNoteText() {
        return noteEditText.getText().toString().trim();
    }

    public boolean isEmptyText() {
        return getNoteText().isEmpty();
    }

    public void setInputNoteListener(InputNoteListener listener) {
        RxTextView.textChanges(noteEditText).subscribe(text -> listener.onInput(isEmptyText()));
    }

    /**
     * Told on every change of the note text whether it is empty.
     */
    public interface InputNoteListener {
        void onInput(boolean isEmpty);
    }
}
