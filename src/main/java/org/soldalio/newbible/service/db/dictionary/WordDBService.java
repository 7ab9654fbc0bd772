/*
 * Builds and runs SQLite queries for dictionary and concordance words through the shared
 * TextDBService. The Settings dictionary flag is read once per instance and chooses the table
 * ("words" or "words_conc") and whether the num and nv columns are selected. Listing and lookup
 * queries filter on first_letter and the lowercase, accent-free name_lower column, so search text
 * goes through removeDiacriticalMarks before it is bound. Public methods that return a cursor
 * leave closing it to the caller; readById and findWordByName close their own.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.Settings;

public class WordDBService {

    /**
     * Captured at construction, so a settings change only reaches new instances; WordDataService
     * makes a fresh one for each call.
     */
    private boolean dictionary = Settings.getInstance().isDictionary();

    /**
     * In dictionary mode isSingleWordsTable always answers true, so "words" is returned; the
     * per-letter branch would turn "B" into 'b', code 98, giving "word_98".
     */
    protected String getWordTableName(String firstLetter) {
        if (!dictionary) return "words_conc";

        if (isSingleWordsTable()) {
            return "words";
        } else {
            return "word_" + (int)firstLetter.toLowerCase().charAt(0);
        }
    }

    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        return DaoServiceFactory.getInstance().getService(TextDBService.class)
                .rawQuery(sql, selectionArgs);
    }

    protected String makePlaceholders(int len) {
        return BaseDBService.makePlaceholders(len);
    }


    private boolean isSingleWordsTable(){
        return true;
    }


    private boolean isDictionary() {
        return Settings.getInstance().isDictionary();
    }

    /**
     * Returns null when the letter id is unknown or its name is null or empty. The letter lookup
     * reads the dictionary setting afresh, while the table and columns follow the value captured
     * in the field.
     */
    public Cursor getAllWordModels(long letterId, String searchText) {
        Letter letter = LetterCache.getInstance().getLetterById(letterId, isDictionary());
        if (letter == null || letter.getName() == null || letter.getName().isEmpty()){
            return null;
        }
        String firstLetter = letter.getName().toLowerCase();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("_id")
                .append(", ").append("name");

        if (!dictionary) {
            sql.append(", ").append("num")
                    .append(", ").append("nv");
        }

        sql.append(" FROM ").append(getWordTableName(firstLetter))
                .append(" WHERE ")
                .append("first_letter").append(" = ? ");

        // Search text shorter than two characters is ignored, and the whole letter listing is
        // returned.
        if (searchText != null && searchText.length() >= 2) {
            searchText = removeDiacriticalMarks(searchText).toLowerCase();
            int searchTextLength = searchText.length();
            String lastLetter = searchText.substring(searchTextLength - 1);

            // A trailing space also asks for the exact word: "ab " binds "ab" for equality and "ab
            // %" for LIKE, so "ab" and names starting "ab " match but "abc" does not. Without it,
            // "ab" binds "ab%" and matches every name starting with it.
            if (!lastLetter.equalsIgnoreCase(" ")) {
                sql.append(" AND ").append("name_lower").append(" LIKE ?");
                sql.append(" ORDER BY ").append("name_lower");
                String[] arguments = new String[]{firstLetter, searchText+"%"};
                return rawQuery(sql.toString(), arguments);
            }else{
                sql.append(" AND ( ").append("name_lower").append(" = ? OR ").append("name_lower").append(" LIKE ? )");
                sql.append(" ORDER BY ").append("name_lower");
                String[] arguments = new String[]{firstLetter, searchText.trim(), searchText+"%"};
                return rawQuery(sql.toString(), arguments);
            }

        } else {
            sql.append(" ORDER BY ").append("name_lower");
            String[] arguments = new String[]{firstLetter};
            return rawQuery(sql.toString(), arguments);
        }
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * deletes the marks, so "é" becomes "e".
     */
    public static String removeDiacriticalMarks(String string) {
        String decomposed = Normalizer.normalize(string, Normalizer.Form.NFD);

        Pattern pattern=Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

        return pattern.matcher(decomposed).replaceAll("");
    }

    /**
     * Binds the lower-cased letter name first, then each id in the set's iteration order, matching
     * the placeholder count made from ids.size().
     */
    public Cursor getWordModels(long letterId, Set<Long> ids) {

        Letter letter = LetterCache.getInstance().getLetterById(letterId, dictionary);
        String placeholders = makePlaceholders(ids.size());

        String firstLetter = letter.getName().toLowerCase();
        String[] arguments = new String[ids.size() + 1];
        arguments[0] = firstLetter;

        int i = 1;
        for (Long id : ids) {
            arguments[i++] = Long.toString(id);
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("_id")
                .append(", ").append("name");

        if (!dictionary) {
            sql.append(", ").append("num")
                    .append(", ").append("nv");
        }

        sql.append(" FROM ").append(getWordTableName(firstLetter))
                .append(" WHERE ")
                .append("first_letter").append(" = ? AND ")
                .append("_id").append(" IN (").append(placeholders).append(")");


        return rawQuery(sql.toString(), arguments);

    }

    /**
     * wordName picks the table and the letter id. The id is written into the SQL as a number rather
     * than bound. Only the first row is read.
     */
    public Word readById(long id, String wordName) {
        Cursor cursor = rawQuery("SELECT * FROM "
                        + getWordTableName(wordName)
                        + " WHERE " + "_id" + " = " + Long.toString(id),
                null);

        // The whole wordName is looked up in LetterCache, so the model's letter id comes from the
        // same string that chose the table.
        long firstLetterId = LetterCache.getInstance().getModelIdByLetter(wordName, dictionary);

        try {
            return WordDataService.createModel(cursor, firstLetterId);
        } finally {
            cursor.close();
        }
    }

    /**
     * Skips null or empty terms, records unmatched terms in getNotFound and the stored spelling of
     * matched ones in getLook. It returns a WHERE fragment for texts aliased t, or null when
     * nothing matched; ids 3 and 7 give "t._id IN (SELECT text_id FROM words_occ WHERE word_id=3
     * OR word_id=7) ".
     */
    public String getWhereSearchConcordance(String[] look, WordSearchResult wordSearchResult) {

        List<Long> ids = new ArrayList<>();

        for (int i = 0; i < look.length; i++) {
            if (look[i] == null || look[i].isEmpty()) continue;

            Word word = findWordByName(look[i]);
            // A word that comes back with id 0 is counted as not found.
            if (word == null || word.getId() == 0) {
                if (wordSearchResult != null) {
                    wordSearchResult.getNotFound().add(look[i]);
                }
                continue;
            }
            ids.add(word.getId());
            if (wordSearchResult != null) {
                wordSearchResult.getLook().add(word.getName());
            }
        }

        if (ids.isEmpty()) {
            return null;
        }

        StringBuilder where = new StringBuilder();

        where.append("t.").append("_id")
                .append(" IN (SELECT ")
                .append("text_id")
                .append(" FROM ").append("words_occ")
                .append(" WHERE ").append("word_id").append("=").append(ids.get(0));

        // Ids are written into the SQL as numbers joined by OR; a single id gives a single
        // equality.
        if (ids.size() > 1) {
            for (int i = 1; i < ids.size(); i++) {
                where.append(" OR ").append("word_id")
                        .append("=").append(ids.get(i));
            }
        }

        where.append(") ");

        return where.toString();
    }

    /**
     * Matches the exact name after stripping accents and lowercasing, binding its first character
     * as first_letter; an empty name would fail at charAt, and getWhereSearchConcordance never
     * passes one. Returns null when no row matches, and also when the cursor is null or closed.
     */
    private Word findWordByName(String name) {
        name = removeDiacriticalMarks(name).toLowerCase();

        Cursor cursor = rawQuery("SELECT " + "_id" + ", " + "name"
                        + " FROM " + getWordTableName(name)
                        + " WHERE " + "first_letter" + "=?"
                        + " AND " + "name_lower" + "=?",
                new String[]{name.charAt(0) + "", name.toLowerCase()});

        Word model = null;
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            cursor.moveToFirst();
            model = new Word();
            model.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            cursor.close();
        }
        return model;
    }

    /**
     * For each chapter, counts the texts rows that words_occ links to the word, giving chapter _id
     * and count in chapter order; chapters without a hit produce no row.
     */
    public Cursor getChapterResultModels(long wordId) {

        StringBuilder subQuery = new StringBuilder();
        subQuery.append(" t.").append("_id")
                .append(" IN (SELECT ")
                .append("text_id")
                .append(" FROM ").append("words_occ")
                .append(" WHERE ").append("word_id").append(" = ?) ");

        StringBuilder query = new StringBuilder()
                .append("SELECT c.").append("_id")
                .append(",  COUNT(*) as count ")
                .append(" FROM ").append("chapters").append(" as c INNER JOIN ")
                .append("texts").append(" as t ON c.").append("_id")
                .append("=").append(TextDao.Properties.Chapter_id.name)
                .append(" WHERE ").append(subQuery)
                .append(" GROUP BY c.").append("_id")
                .append(" ORDER BY c.").append("_id");

        String[] selectionArgs = {Long.toString(wordId)};

        return rawQuery(query.toString(), selectionArgs);
    }

}
