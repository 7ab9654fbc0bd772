/*
 * Gives access to the texts table through the greenDAO TextDao and through hand-built SQL. It
 * covers loading rows by chapter id and number, folder and favorite listings, full-text search,
 * sync export and import, and word-concordance cursors. Marked rows are those where any of the
 * four folder ids (bookmark, highlight, note, underline) differs from -1, and they are merged with
 * span-level marks from TextSpanDBService into sorted TextViewModel lists. Search escapes the user
 * string, builds LIKE clauses against both the text column and an accent-stripped ntext column,
 * runs them with rawQuery and rebuilds Text objects by hand in parseModels. ChapterCache supplies
 * chapter lookups and SearchCache records the last search type, while many reads log or swallow
 * exceptions and return an empty list or empty cursor.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.model.collector.TextCollector;
import org.soldalio.newbible.model.comparator.TextViewModelComparator;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * Subclass of BaseDBService bound to Text rows; every greenDAO query here gets the TextDao afresh
 * through getDaoObject(getSession()) instead of keeping it in a field.
 */
public class TextDBService extends BaseDBService<Text> {

    /**
     * Fragments for the hand-built search SQL. LIKE ends in a space, a double quote and a percent
     * sign, which opens a double-quoted pattern that prepareWordQuery closes with a percent, a
     * quote and ESCAPE '/'. LIKE_EMPTY is the bare keyword used before the single-quoted anyWord
     * patterns.
     */
    private static final String SELECT_ALL_FROM = "SELECT * FROM ";
    private static final String WHERE = " WHERE ";
    private static final String LIKE_EMPTY = "LIKE";
    private static final String LIKE = LIKE_EMPTY + " \"%";

    private TextSpanDBService textSpanDBService;
    private WordDBService wordDBService;

    {
        // This instance initializer runs after the BaseDBService constructor returns, so neither
        // helper service is set while that constructor executes. The span service comes from
        // DaoServiceFactory.getInstance(), while each instance makes its own WordDBService.
        textSpanDBService = DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
        wordDBService = new WordDBService();
    }

    protected TextDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<Text, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getTextDao();
    }

    /**
     * Returns the rows matching both the chapter id and the chapter number; any exception yields
     * an empty list rather than propagating.
     */
    public List<Text> getPageModels(long chapterId, int chapterNum) {
        try {
            return getDaoObject(getSession()).queryBuilder()
                    .where(
                            TextDao.Properties.Chapter_id.eq(chapterId),
                            TextDao.Properties.Chapter_num.eq(chapterNum)
                    )
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<TextSpan> getSpanList(long chapterId, int chapterNum) {
        return textSpanDBService.readByChapterIdAndChapterNum(chapterId, chapterNum);
    }

    /**
     * Both queries run only on subscription, and zip pairs their single results so
     * pageModelsAndSpanList can attach spans to texts; an exception in either callable errors the
     * whole stream.
     */
    public Observable<List<Text>> getPageModelsObservable(long chapterId, int chapterNum) {
        return Observable.zip(
                Observable.fromCallable(() -> getPageModels(chapterId, chapterNum)),
                Observable.fromCallable(() -> getSpanList(chapterId, chapterNum)),
                this::pageModelsAndSpanList);
    }

    /**
     * Gives each text the sublist of spans whose text_id matches its id, so a text with no spans
     * gets an empty list. When the span list is empty nothing is set and the texts keep whatever
     * span list they already had. Every span is scanned for each text, so 30 texts and 10 spans
     * cost 300 comparisons.
     */
    private List<Text> pageModelsAndSpanList(List<Text> listText, List<TextSpan> listSpan) {
        if (!listSpan.isEmpty()) {
            for (Text text : listText) {
                text.setTextSpanList(Stream.of(listSpan).filter(textSpan -> textSpan.getText_id().intValue() == text.getId().longValue()).toList());
            }
        }
        return listText;
    }

    /**
     * defer makes the query run on each subscription, not when the Observable is built.
     */
    public Observable<Cursor> getContentTextCursorObservable(long id, int num) {
        return Observable.defer(() -> Observable.just(getContentTextCursor(id, num)));
    }

    /**
     * Selects position, rank and id of the non-heading rows (head = 0) of one chapter id and
     * number, with all three values bound as arguments rather than concatenated.
     */
    public Cursor getContentTextCursor(long id, int num) {
        try {
            return rawQuery(
                    "SELECT " + TextDao.Properties.Position.columnName + ", " + TextDao.Properties.Rank.columnName + ", " + TextDao.Properties.Id.columnName +
                            " FROM texts WHERE " + TextDao.Properties.Chapter_id.columnName + " = ? AND " + TextDao.Properties.Chapter_num.columnName + " = ? AND " +
                            TextDao.Properties.Head.columnName + " = ?", new String[]{Long.toString(id), Integer.toString(num), Integer.toString(0)});
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        // Reached only after a logged failure; the MatrixCursor has no columns and no rows, so
        // callers get an empty cursor instead of null.
        return new MatrixCursor(new String[0]);
    }

    /**
     * A text matches when at least one of its bookmark, highlight, note or underline folder ids
     * equals folderId. Exceptions are swallowed and leave the empty list.
     */
    public List<Text> getTextByFolderId(long folderId) {
        List<Text> texts = new ArrayList<>();
        try {
            texts = getDaoObject(getSession()).queryBuilder().whereOr(
                    TextDao.Properties.Bookmark_folder_id.eq(folderId),
                    TextDao.Properties.Highlight_folder_id.eq(folderId),
                    TextDao.Properties.Note_folder_id.eq(folderId),
                    TextDao.Properties.Underline_folder_id.eq(folderId)
            ).list();
        } catch (Exception e) {
        }
        return texts;
    }

    /**
     * A text counts as a favorite when any of its four folder ids differs from -1, the value these
     * queries treat as unfiled.
     */
    public List<Text> loadAllFavoritesModels() {
        List<Text> texts = new ArrayList<>();
        try {
            texts = getDaoObject(getSession()).queryBuilder()
                    .whereOr(
                            TextDao.Properties.Bookmark_folder_id.notEq(-1L),
                            TextDao.Properties.Highlight_folder_id.notEq(-1L),
                            TextDao.Properties.Note_folder_id.notEq(-1L),
                            TextDao.Properties.Underline_folder_id.notEq(-1L)
                    )
                    .list();
        } catch (Exception e) {
        }
        return texts;
    }

    /**
     * Turns whole-text marks into view models with TextCollector, adds span-level marks from
     * getSpanAllFavorites, then sorts the combined list with TextViewModelComparator so both kinds
     * interleave in one order.
     */
    public List<TextViewModel> loadAllFavorites() {
        List<TextViewModel> toReturn = Stream.of(loadAllFavoritesModels()).collect(new TextCollector());
        toReturn.addAll(getSpanAllFavorites());
        Collections.sort(toReturn, new TextViewModelComparator());
        return toReturn;
    }

    /**
     * Same merge and sort as loadAllFavorites, limited to one folder: TextCollector receives
     * folderId, and the span half comes from TextSpanDBService.getFolderModels.
     */
    public List<TextViewModel> getByFolderId(long folderId) {
        List<TextViewModel> toReturn = Stream.of(getTextByFolderId(folderId)).collect(new TextCollector(folderId));
        toReturn.addAll(getSpanTextViewModelByFolder(folderId));
        Collections.sort(toReturn, new TextViewModelComparator());
        return toReturn;
    }

    /**
     * Each span is paired with its parent Text read by id, so one lookup runs per span; the two
     * helpers below follow the same pattern.
     */
    private List<TextViewModel> getSpanAllFavorites() {
        return Stream.of(textSpanDBService.loadAllFavorites())
                .map(textSpan -> new TextViewModel(textSpan, readById(textSpan.getText_id()))).toList();
    }

    private List<TextViewModel> getSpanTextViewModelByFolder(long folderId) {
        return Stream.of(textSpanDBService.getFolderModels(folderId))
                .map(textSpan -> new TextViewModel(textSpan, readById(textSpan.getText_id()))).toList();
    }

    /**
     * getBookModels receives the same id that getByBookId matches against the chapter id column.
     */
    private List<TextViewModel> getSpanTextViewModelByBook(long bookId) {
        return Stream.of(textSpanDBService.getBookModels(bookId))
                .map(textSpan -> new TextViewModel(textSpan, readById(textSpan.getText_id()))).toList();
    }

    /**
     * Deletes only the span-level marks in the folder; folder ids stored on Text rows stay as they
     * are.
     */
    public void deleteAllSpanByFolderId(long folderId) {
        textSpanDBService.deleteAll(textSpanDBService.getFolderModels(folderId));
    }

    /**
     * Counts marked items for one chapter id by building the full sorted view-model list from
     * getByBookId and taking its size.
     */
    private Observable<Integer> getChapterTextCountObservable(long bookId) {
        return Observable.defer(() -> Observable.just(getByBookId(bookId).size()));
    }

    /**
     * The whereOr group and the following where are combined with AND, so this selects texts in
     * chapter bookId that have at least one folder id other than -1. The parameter is compared
     * with the chapter id column. Span-level marks for the same id are then added and the whole
     * list sorted, as in loadAllFavorites.
     */
    public List<TextViewModel> getByBookId(long bookId) {
        List<Text> texts = new ArrayList<>();
        try {
            texts = getDaoObject(getSession()).queryBuilder()
                    .whereOr(
                            TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    )
                    .where(TextDao.Properties.Chapter_id.eq(bookId))
                    .list();
        } catch (Exception e) {
        }

        List<TextViewModel> toReturn = Stream.of(texts).collect(new TextCollector());
        toReturn.addAll(getSpanTextViewModelByBook(bookId));
        Collections.sort(toReturn, new TextViewModelComparator());
        return toReturn;
    }

    /**
     * Runs on subscription and emits, in list order, a new folder model carrying its item count
     * from getByFolderId, then completes. Each folder costs a full getByFolderId call with its
     * queries and sort, so n folders mean n such rounds.
     */
    public Observable<FolderViewModel> folderCountObservable(List<FolderViewModel> list) {
        return Observable.create(e -> {
            for (int i = 0; i < list.size(); i++) {
                // A null server id is looked up as the default folder. Folders with no items are not
                // emitted.
                long id = list.get(i).getFolder().getServer_id() != null ? list.get(i).getFolder().getServer_id() : FolderDBService.DEFAULT_FOLDER;
                int count = getByFolderId(id).size();
                if (count < 1) continue;
                e.onNext(new FolderViewModel(list.get(i), count));
            }
            e.onComplete();
        });
    }

    /**
     * Each inner count Observable is built with defer and just, so subscribing runs the count at
     * once on the same thread, and every onNext happens before the onComplete below. Zero counts
     * are filtered out, so three chapters where one has no marks emit two items.
     */
    public Observable<ChapterViewModel> chapterCountObservable(List<ChapterViewModel> list) {
        return Observable.create(e -> {
            for (ChapterViewModel chapter : list) {
                getChapterTextCountObservable(chapter.getChapter().getId())
                        .filter(count -> count > 0).subscribe(count -> e.onNext(new ChapterViewModel(chapter.getChapter(), count)));
            }
            e.onComplete();
        });
    }

    /**
     * Returns up to count non-heading rows (head = 0) with the lowest ids in ascending order; a
     * query failure is logged and leaves the empty list.
     */
    public List<Text> getFirstText(int count) {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession()).queryBuilder().where(TextDao.Properties.Head.eq(0))
                    .limit(count)
                    .orderAsc(TextDao.Properties.Id)
                    .list();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return list;
    }

    public Single<List<Text>> getFirstTextObservable(int count) {
        return Single.defer(() -> Single.just(getFirstText(count)));
    }

    /**
     * Resolves the chapter at pagerPosition through ChapterCache and returns null when none is
     * found. subChapterPos is only stored on the model; the texts loaded are those of the
     * chapter's own id and num.
     */
    public SoundModel getSoundModel(int pagerPosition, int subChapterPos) {
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(pagerPosition);
        if (chapter == null) {
            return null;
        }
        SoundModel model = new SoundModel(pagerPosition, subChapterPos);
        model.setChapter(chapter.getTitle());
        model.setSubChapter(chapter.getNum());
        model.setTextList(getPageModels(chapter.getId(), chapter.getNum()));
        return model;
    }

    /**
     * Maps a search scope to the mode number passed to ChapterCache.getByMode: NT gives 2, AP
     * gives 3, and every other value gives 1. search handles ALL and CURRENT before calling this,
     * so they never reach it.
     */
    private int getModeByType(SearchType type) {
        switch (type) {
            case NT:
                return 2;
            case AP:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * With wholeWord the whole string stays one word; otherwise it is split on single spaces, so
     * "in the" gives ["in", "the"].
     */
    private String[] getWords(String text, boolean wholeWord) {
        return wholeWord ? new String[]{text} : text.split(" ");
    }

    public Observable<List<Text>> searchObservable(String text, SearchType type, boolean wholeWord, boolean anyWord) {
        return Observable.defer(() -> Observable.just(search(text, type, wholeWord, anyWord)));
    }

    /**
     * Records the scope in SearchCache, escapes the string and splits it into words. ALL searches
     * every row, CURRENT limits results to the chapter id held by ChapterCache, and any other type
     * limits them to the chapters ChapterCache lists for its mode. The words are always split
     * whatever wholeWord is; wholeWord only reaches parseModels, which then requires the full
     * phrase.
     */
    public List<Text> search(String text, SearchType type, boolean wholeWord, boolean anyWord) {
        SearchCache.getInstance().setSearchType(type);
        // Escaping for the raw SQL built below. A "?" becomes "/?" to pair with ESCAPE '/' in
        // the plain pattern. Double quotes are doubled because the plain pattern is a
        // double-quoted literal, and single quotes are doubled for the single-quoted anyWord
        // patterns, so "don't" becomes "don''t"; prepareWordQuery takes back what each form does
        // not need. parseModels receives this escaped form and takes it all back.
        text = text.replace("?", "/?").replace("\"", "\"\"").replace("'", "''");
        final String[] wordArray = getWords(text, false);
        String col = TextDao.Properties.Text.name;
        if (type == SearchType.ALL) {
            return searchAll(wordArray, col, anyWord, wholeWord, text);
        } else if (type == SearchType.CURRENT) {
            // The current chapter id is concatenated into the SQL as a number rather than bound.
            String selection = TextDao.Properties.Chapter_id.name + " = " + ChapterCache.getInstance().getCurrentChapterId();
            return searchByChapters(wordArray, col, selection, anyWord, wholeWord, text);
        } else {
            // An empty string, returned when the mode has no chapters, makes searchByChapters
            // return an empty list without querying.
            String where = getChapterQueryByMode(getModeByType(type));
            return searchByChapters(wordArray, col, where, anyWord, wholeWord, text);
        }
    }

    /**
     * Takes back the escaping that search adds: "/?", doubled double and single quotes.
     */
    static String unescape(String text) {
        return text.replace("/?", "?").replace("\"\"", "\"").replace("''", "'");
    }

    /**
     * Builds one query over all non-heading rows. A row matches when every word is found in the
     * text column, or every accent-stripped word in the ntext column. parseModels receives both
     * word arrays so bolding can use either form.
     */
    private List<Text> searchAll(String[] wordArray, String col, boolean anyWord, boolean wholeWord, String text) {
        String convertedWordsQuery = prepareWordsQuery(wordArray, col, anyWord);
        String[] convertedWordArray = getNormalizeWords(wordArray);
        String nConvertedWordsQuery = prepareWordsQuery(convertedWordArray, TextDao.Properties.Ntext.name, anyWord);

        // The SqlHtmlTagUtil clause is appended right after the closing parenthesis of the word
        // groups and before the head test, outside the word parentheses.
        String sqlQuery = SELECT_ALL_FROM
                + "texts"
                + WHERE
                + "(" + convertedWordsQuery
                + " OR "
                + nConvertedWordsQuery
                + ")" + SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(col, wordArray)
                + " AND head == 0";

        Cursor cursor = rawQuery(sqlQuery, null);
        return parseModels(cursor, Stream.of(wordArray, convertedWordArray).flatMap(Stream::of).toArray(String[]::new), anyWord, wholeWord, text);
    }

    private String[] getNormalizeWords(String[] words) {
        String[] newString = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            newString[i] = getNormalizeWord(words[i]);
        }
        return newString;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and removing every
     * non-ASCII character then drops the marks, so "Noël" becomes "Noel". Letters with no ASCII
     * base are removed entirely, so a word written wholly in a non-Latin script becomes empty.
     */
    public static String getNormalizeWord(String word) {
        return Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Builds a parenthesised OR list over the chapter ids ChapterCache returns for the mode, using
     * the chapter id property name as the column; ids 4 and 9 give "( <chapter id> = 4 OR <chapter
     * id> = 9 )". An empty chapter list returns an empty string, which searchByChapters treats as
     * no result.
     */
    private String getChapterQueryByMode(int mode) {
        StringBuilder query = new StringBuilder("( ");
        List<Chapter> chapters = ChapterCache.getInstance().getByMode(mode);
        if (chapters.isEmpty()) {
            return "";
        }
        if (!chapters.isEmpty()) {
            query.append(TextDao.Properties.Chapter_id.name).append(" = ").append(chapters.get(0).getId());
            if (chapters.size() > 1) {
                for (int i = 1; i < chapters.size(); i++) {
                    query.append(" OR ").append(TextDao.Properties.Chapter_id.name).append(" = ").append(chapters.get(i).getId());
                }
            }
        }
        query.append(" )");
        return query.toString();
    }

    /**
     * Emits one parenthesised group per word, testing the uppercased word against UPPER(column) or
     * the lowercased word against LOWER(column), and joins the groups with AND so every word must
     * be present. For two words the shape is ( UPPER … OR LOWER … )AND ( UPPER … OR LOWER … ).
     */
    private String prepareWordsQuery(String[] wordArray, String columnName, boolean anyWord) {
        StringBuilder query = new StringBuilder();

        for (int j = 0; j < wordArray.length; j++) {
            String column = " UPPER(" + columnName + ") ";
            query.append(" ( ");
            query.append(prepareWordQuery(column, wordArray[j].toUpperCase(), anyWord));
            column = "LOWER(" + columnName + ") ";
            query.append(" OR ");
            query.append(prepareWordQuery(column, wordArray[j].toLowerCase(), anyWord)).append(" )");

            if (j < wordArray.length - 1) {
                query.append("AND");
            }
        }
        return query.toString();
    }

    /**
     * With anyWord, the word must stand as its own token. It must be preceded by a space or "(",
     * and followed by a space, ")", one of , . ? ! : ; or the end of the text. It may also start
     * the text if a space follows. So "LIGHT" matches "THE LIGHT, AND" but not "LIGHTNING".
     * These patterns have no escape character. Otherwise the word is a plain substring in a
     * double-quoted pattern with ESCAPE '/'.
     */
    private String prepareWordQuery(String column, String word, boolean anyWord) {
        StringBuilder wordQuery = new StringBuilder();
        if (anyWord) {
            // Only the slash escape and the doubled double quote are undone, because these
            // patterns sit in single quotes with no ESCAPE clause; doubled single quotes stay so
            // the literal remains valid. The uppercased word DON''T gives UPPER(column) LIKE '%
            // DON''T %', which SQLite reads as DON'T.
            word = word.replace("/?", "?").replace("\"\"", "\"");
            // the word bounded by spaces, brackets or punctuation
            wordQuery.append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(" %'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '%(").append(word).append(" %'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append(")%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append(",%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append(".%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append("?%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append("!%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append(":%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append(";%'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY)
                    .append(" '% ").append(word).append("'");
            wordQuery.append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '").append(word).append(" %' ");
        } else {
            // Plain substring form: the doubled single quote is undone because the literal is
            // double-quoted, while "/?" stays and ESCAPE '/' turns it into a literal question
            // mark. For DON''T this gives UPPER(column) LIKE "%DON'T%" ESCAPE '/'.
            wordQuery.append(column).append(LIKE).append(word.replace("''", "'")).append("%\" ESCAPE '/'");
        }
        return wordQuery.toString();
    }

    /**
     * Same matching as searchAll, also restricted to the chapter condition in where and to
     * non-heading rows; an empty where returns an empty list without querying. Here the
     * SqlHtmlTagUtil clause is appended after the head test rather than before it.
     */
    private List<Text> searchByChapters(String[] wordArray, String col, String where, boolean anyWord, boolean wholeWord, String text) {
        if (TextUtils.isEmpty(where)) return new ArrayList<>();
        String convertedWordsQuery = prepareWordsQuery(wordArray, col, anyWord);
        String[] convertedWordArray = getNormalizeWords(wordArray);
        String nConvertedWordsQuery = prepareWordsQuery(convertedWordArray, TextDao.Properties.Ntext.name, anyWord);

        String query = SELECT_ALL_FROM
                + "texts"
                + WHERE
                + "("
                + "(" + convertedWordsQuery + " OR " + nConvertedWordsQuery + ")"
                + ") AND "
                + where + " AND head == 0" + SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(col, wordArray);

        Cursor cursor = rawQuery(query, null);
        return parseModels(cursor, Stream.of(wordArray, convertedWordArray).flatMap(Stream::of).toArray(String[]::new), anyWord, wholeWord, text);
    }

    /**
     * Builds Text objects by hand from the raw query columns. Under wholeWord, a row is kept only
     * if its HTML-stripped text contains the search string, with search's SQL escapes taken back,
     * or its ntext contains the normalized search string.
     */
    private List<Text> parseModels(Cursor cursor, String[] wordArray, boolean anyWord, boolean wholeWord, String search) {
        // search arrives in escaped form, so it is unescaped first and the wholeWord check
        // compares against the string as typed.
        search = unescape(search);
        List<Text> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() >= 1) {
            // Raw and normalized words are merged, so a word without accents appears twice and the
            // set collapses it; HashSet does not keep the original word order.
            Set<String> set = new HashSet<>();
            Collections.addAll(set, wordArray);
            wordArray = set.toArray(new String[0]); // drop duplicates
            // The whole phrase, not each word, is normalized for the ntext check.
            String normalizeWord = getNormalizeWord(search);
            try {
                // The count check above ensures moveToFirst lands on a row before the do-while
                // reads it.
                cursor.moveToFirst();
                do {
                    int columnIndex = cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name);
                    String text = cursor.getString(columnIndex);

                    columnIndex = cursor.getColumnIndexOrThrow(TextDao.Properties.Ntext.name);
                    String nText = cursor.getString(columnIndex);
                    if (nText == null) {
                        nText = "";
                    }

                    if (wholeWord) {
                        String clearText = Html.fromHtml(text).toString();
                        if (!SettingsTextStyleUtil.containsIgnoreCase(clearText, search) &&
                                !SettingsTextStyleUtil.containsIgnoreCase(nText, normalizeWord)) {
                            // continue inside a do-while jumps to the moveToNext condition, so the
                            // cursor still advances past a rejected row.
                            continue;
                        }
                    }
                    Text textModel = new Text();
                    textModel.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
                    textModel.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
                    textModel.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));
                    textModel.setNtext(nText);
                    // The Text ends up holding SpannedUtil's rewritten string rather than the raw
                    // column value; with no words the raw value is kept.
                    if (wordArray.length > 0) {
                        text = SpannedUtil.replaceSearchOnBold(text, wordArray, anyWord, textModel.getNtext());
                    }
                    textModel.setText(text);
                    textModel.setRank(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Rank.name)));
                    textModel.setHead(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Head.name)));
                    textModel.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark.name)));
                    textModel.setHighlight(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight.name)));
                    textModel.setNote(cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Note.name)));
                    textModel.setBookmark_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_date.name)));
                    textModel.setHighlight_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_date.name)));
                    textModel.setNote_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_date.name)));
                    textModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
                    textModel.setBookmark_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_folder_id.name)));
                    textModel.setHighlight_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_folder_id.name)));
                    textModel.setNote_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_folder_id.name)));
                    textModel.setUnderline(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline.name)));
                    textModel.setUnderline_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_date.name)));
                    textModel.setUnderline_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_folder_id.name)));
                    list.add(textModel);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                // An exception ends the loop but keeps the rows already added, so a partial list
                // can be returned.
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
        // The cursor is closed whether rows were read, none matched, or parsing failed.
        if (cursor != null) cursor.close();
        return list;
    }

    public Observable<Map<Long, TextSync>> readAllSyncMapObservable() {
        return Observable.defer(() -> Observable.just(readAllSyncMap()));
    }

    /**
     * One TextSync per text that has any folder assignment.
     */
    public List<TextSync> readAllSyncList() {
        return Stream.of(readAllList()).map(TextSync::new).toList();
    }

    /**
     * Same selection as loadAllFavoritesModels; failures are swallowed and leave an empty list.
     */
    private List<Text> readAllList() {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession()).queryBuilder()
                    .whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    ).list();
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Keys each TextSync by text id, so a later sync lookup needs one map access; a repeated id
     * would keep the last one.
     */
    private Map<Long, TextSync> readAllSyncMap() {
        List<Text> list = readAllList();
        Map<Long, TextSync> map = new HashMap<>();
        for (Text text : list) {
            map.put(text.getId(), new TextSync(text));
        }
        return map;
    }

    /**
     * Order matters. First every text with any folder assignment has its marks cleared and saved.
     * Then only the texts named in list receive the incoming values. A text absent from list
     * therefore ends up unmarked. Both steps run in one transaction, so a failure keeps the old
     * marks and is logged.
     */
    public void rewrite(List<TextSync> list) {
        Database db = getDaoObject(getSession()).getDatabase();
        // setTransactionSuccessful is reached only when every step completes; endTransaction in
        // finally then commits, or rolls back after an exception.
        db.beginTransaction();
        try {
            List<Text> entries = getDaoObject(getSession()).queryBuilder().whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                    TextDao.Properties.Highlight_folder_id.notEq(-1),
                    TextDao.Properties.Note_folder_id.notEq(-1),
                    TextDao.Properties.Underline_folder_id.notEq(-1)).list();
            TextService.clearAllType(entries);

            saveAll(entries);

            // Only rows whose ids appear in list are loaded, so a TextSync whose id has no row is
            // skipped.
            entries = getDaoObject(getSession()).queryBuilder().where(TextDao.Properties.Id.in(Stream.of(list).map(TextSync::getId).toList())).list();

            // With duplicate ids in list, the later TextSync overwrites the earlier one, so the
            // last entry wins.
            Map<Long, TextSync> map = new HashMap<>();
            for (TextSync model : list) {
                map.put(model.getId(), model);
            }

            for (Text entry : entries) {
                TextSync model = map.get(entry.getId());
                if (model == null) continue;
                entry.setBookmark(model.getBookmark());
                entry.setHighlight(model.getHighlight());
                entry.setNote(model.getNote());
                entry.setUnderline(model.getUnderline());
                entry.setBookmark_date(model.getBookmarkDate());
                entry.setHighlight_date(model.getHighlightDate());
                entry.setNote_date(model.getNoteDate());
                entry.setUnderline_date(model.getUnderlineDate());

                // Folder ids are copied unchanged; a value of -1 leaves that mark unfiled and out
                // of the later favorite and folder queries.
                entry.setBookmark_folder_id(model.getBookmarkFolderId());
                entry.setHighlight_folder_id(model.getHighlightFolderId());
                entry.setNote_folder_id(model.getNoteFolderId());
                entry.setUnderline_folder_id(model.getUnderlineFolderId());
            }
            saveAll(entries);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    public Observable<List<Integer>> getChapterTextListObservable(long id) {
        return Observable.defer(() -> Observable.just(getChapterTextList(id)));
    }

    /**
     * Returns the distinct chapter numbers present for chapter id, one per GROUP BY group; the id
     * is concatenated into the SQL as a number. A closed or empty cursor gives an empty list, and
     * a non-null cursor is closed afterwards.
     */
    public List<Integer> getChapterTextList(long id) {
        Cursor cursor = rawQuery("SELECT * FROM " + "texts" +
                WHERE + TextDao.Properties.Chapter_id.name + "=" + Long.toString(id) +
                " GROUP BY " + TextDao.Properties.Chapter_num.name, null);
        List<Integer> list = new ArrayList<>();
        if (cursor != null && !cursor.isClosed() && cursor.getCount() >= 1) {
            try {
                cursor.moveToFirst();
                do {
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
                } while (cursor.moveToNext());
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        }
        if (cursor != null) cursor.close();
        return list;
    }

    public Observable<List<Text>> loadTextModels(Link link) {
        return Observable.defer(() -> Observable.just(getTextsForLink(link)));
    }

    /**
     * Resolves the link's chapter name to an id through ChapterCache, then loads rows of that
     * chapter id and number whose position is in the link's positions; the three where calls are
     * ANDed. Positions with no row are simply absent, and any exception, including one from a null
     * positions array in the loop, leaves an empty list.
     */
    private List<Text> getTextsForLink(Link link) {

        long chapterId = ChapterCache.getInstance().getChapterIdByName(link.getChapter());
        int chapterNum = link.getChapterNum();
        int[] ints = link.getPositions();
        List<Text> textList = new ArrayList<>();
        try {
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < ints.length; i++) {
                positions.add(ints[i]);
            }
            textList = getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Chapter_id.eq(chapterId))
                    .where(TextDao.Properties.Chapter_num.eq(chapterNum))
                    .where(TextDao.Properties.Position.in(positions))
                    .list();
        } catch (Exception e) {
        }
        return textList;

    }

    /**
     * Uses the concordance clause from WordDBService with the texts table aliased as t and binds
     * only the chapter id, which fills the "?" of the appended chapter condition, so the clause
     * must carry no placeholders of its own.
     */
    public Cursor getChapterWordsModels(List<String> wordNames, long chapterId) {
        String[] array = {Long.toString(chapterId)};
        String[] words = wordNames.toArray(new String[wordNames.size()]);
        return getChapterWordsModels(wordDBService.getWhereSearchConcordance(words, null), array, true);
    }

    /**
     * Binds the word id first and the chapter id second, matching the placeholder order: the one
     * in getChapterWordsWhere comes before the chapter test that getChapterWordsModels appends.
     */
    public Cursor getChapterWordsModels(long wordId, long chapterId) {
        String[] array = {Long.toString(wordId), Long.toString(chapterId)};
        return getChapterWordsModels(getChapterWordsWhere(), array);
    }

    /**
     * Restricts to texts listed for the word in words_occ, through a subquery on text_id.
     */
    private String getChapterWordsWhere() {
        return TextDao.Properties.Id.columnName + " IN (SELECT text_id FROM words_occ WHERE word_id = ?)";
    }

    public Cursor getChapterWordsModels(String whereStatement, String[] array) {
        return getChapterWordsModels(whereStatement, array, false);
    }

    /**
     * Selects id, text, position, chapter id and chapter number of rows matching whereStatement
     * within one chapter, one row per id through GROUP BY, ordered by chapter number then
     * position. array must hold the values for whereStatement's placeholders followed by the
     * chapter id.
     */
    public Cursor getChapterWordsModels(String whereStatement, String[] array, boolean aliasTextsAsT) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append(TextDao.Properties.Id.columnName)
                .append(", ").append(TextDao.Properties.Text.name).append(", ")
                .append(TextDao.Properties.Position.name).append(", ")
                .append(TextDao.Properties.Chapter_id.name).append(", ")
                .append(TextDao.Properties.Chapter_num.name)
                .append(" FROM ").append("texts")
                .append(aliasTextsAsT ? " as t " : "")
                .append(WHERE).append(whereStatement).append(" AND ").append(TextDao.Properties.Chapter_id.name).append(" = ?")
                .append(" GROUP BY ").append(TextDao.Properties.Id.columnName)
                .append(" ORDER BY ").append(TextDao.Properties.Chapter_num.name).append(", ").append(TextDao.Properties.Position.name);
        try {
            return getDaoObject(getSession()).getDatabase().rawQuery(sql.toString(), array);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        // Reached only after a logged failure; the MatrixCursor has zero rows and no columns to
        // read.
        return new MatrixCursor(new String[0]);
    }
}
