package org.soldalio.newbible.event;

import org.soldalio.newbible.dao.model.Note;

/**
 * Posted after a common note was saved, so note lists reload.
 */
public class UpdateNoteEvent {
    private final Note note;

    public UpdateNoteEvent(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
