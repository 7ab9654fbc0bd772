package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;

public class LetterDBService {
    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        return textDBService.rawQuery(sql, selectionArgs);
    }

    /**
     * dictionary picks the letters table; otherwise letters_conc is read.
     */
    public List<Letter> getAll(boolean dictionary) {
        return parseModels(rawQuery("SELECT * FROM " + (dictionary ? "letters" : "letters_conc"), null));
    }

    /**
     * Returns an empty list for a null or empty cursor, closing an empty one. Rows that fail to
     * parse are skipped. Once rows are read, the cursor is closed in the finally block.
     */
    private List<Letter> parseModels(final Cursor cursor) {
        List<Letter> letters = new ArrayList<>();
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return letters;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Letter letter = parseModel(cursor);
                    if (letter != null) {
                        letters.add(letter);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return letters;
    }

    /**
     * Returns null when any expected column is missing or unreadable, and the caller then drops
     * that row.
     */
    private Letter parseModel(Cursor cursor) {
        try {
            Letter letter = new Letter();
            letter.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            letter.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            letter.setWordCount(cursor.getInt(cursor.getColumnIndexOrThrow("word_count")));
            letter.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("_order")));
            return letter;
        } catch (Exception e) {

            return null;
        }

    }
}
