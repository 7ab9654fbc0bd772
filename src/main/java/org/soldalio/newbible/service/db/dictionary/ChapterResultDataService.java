/*
 * Turns a chapter-level search result cursor into a stream of ChapterSearchModel items: a
 * count-only model, then the rows in batches, then completion. The cursor comes either from a
 * concordance word search in ChapterDBService or from WordDBService filtered by a single value,
 * and the two paths read the chapter name differently. A null, closed, empty or failing cursor
 * gives one model with count 0 before completion. The cursor is closed on every path that gets
 * one.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.db.ChapterDao;
import org.soldalio.newbible.model.dictionary.ChapterSearchModel;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class ChapterResultDataService {
    /**
     * Concordance path; filterValue is ignored there, so 0 is passed.
     */
    public Observable<ChapterSearchModel> getWordSearchConcordance(final String[] wordList) {
        return getChapterResultModels(0, true, wordList);
    }

    public Observable<ChapterSearchModel> getChapterResultModels(final long filterValue) {
        return getChapterResultModels(filterValue, false, null);
    }

    /**
     * The work runs inside create, so each subscription queries again on the scheduler it
     * subscribes on.
     */
    public Observable<ChapterSearchModel> getChapterResultModels(long filterValue, boolean isConcordance, String[] wordList) {
        return Observable.create(emitter -> {
            Cursor cursor;
            if (isConcordance) {
                ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
                WordSearchResultCursor wordSearchResultCursor = chapterDBService.getWordSearchConcordance(wordList);
                if (wordSearchResultCursor != null) {
                    // On the concordance path this model, with count 0 and the word search result,
                    // is emitted before the count model, so subscribers see it first.
                    ChapterSearchModel chapterSearchModel = new ChapterSearchModel(0);
                    chapterSearchModel.setWordSearchResult(wordSearchResultCursor.wordSearchResult);
                    emitter.onNext(chapterSearchModel);
                }
                if (wordSearchResultCursor == null) {
                    emitter.onNext(new ChapterSearchModel(0));
                    emitter.onComplete();
                    return;
                }
                cursor = wordSearchResultCursor.cursor;

            } else {
                WordDBService wordDBService = new WordDBService();
                cursor = wordDBService.getChapterResultModels(filterValue);
            }

            try {
                // getCount can throw, so the check is wrapped; either way the cursor is closed and
                // a single zero-count model ends the stream.
                if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
                    if (cursor != null) cursor.close();
                    emitter.onNext(new ChapterSearchModel(0));
                    emitter.onComplete();
                    return;
                }
            } catch (Exception e) {
                cursor.close();
                emitter.onNext(new ChapterSearchModel(0));
                emitter.onComplete();
                return;
            }
            int count = cursor.getCount();
            // The total comes before any rows, so a subscriber knows the size before the first
            // batch.
            emitter.onNext(new ChapterSearchModel(count));
            List<ChapterShortNameAndMode> chapterShortNameAndModeList = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        if (!isConcordance) {
                            chapterShortNameAndModeList.add(createSimpleModel(cursor));
                        } else {
                            chapterShortNameAndModeList.add(createSimpleModelConcordance(cursor));
                        }
                        // Emits at 10 rows or at the last row, so 23 rows give batches of 10, 10
                        // and 3, each model carrying the full count.
                        if (chapterShortNameAndModeList.size() >= 10 || cursor.getPosition() == count - 1) {
                            ChapterSearchModel chapterSearchModel = new ChapterSearchModel(count);
                            // A copy is handed over because the working list is cleared right
                            // after for the next batch.
                            chapterSearchModel.addModels(new ArrayList<>(chapterShortNameAndModeList));
                            emitter.onNext(chapterSearchModel);
                            chapterShortNameAndModeList.clear();
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            } finally {
                cursor.close();
            }
            emitter.onComplete();
        });

    }

    private ChapterShortNameAndMode createSimpleModel(Cursor cursor) {
        ChapterShortNameAndMode chapterShortNameAndMode = new ChapterShortNameAndMode();
        int columnIndex = cursor.getColumnIndexOrThrow(ChapterDao.Properties.Id.columnName);
        chapterShortNameAndMode.setChapterID(cursor.getInt(columnIndex));
        // The name comes from ChapterCache, which may load the chapter list on this thread and
        // gives an empty string for an unknown id.
        chapterShortNameAndMode.setLongName(ChapterCache.getInstance().getChapterNameById(chapterShortNameAndMode.getChapterID()));
        chapterShortNameAndMode.setNum(cursor.getInt(cursor.getColumnIndexOrThrow(BaseDBService.COUNT)));
        return chapterShortNameAndMode;
    }

    private ChapterShortNameAndMode createSimpleModelConcordance(Cursor cursor) {
        ChapterShortNameAndMode chapterShortNameAndMode = new ChapterShortNameAndMode();
        int columnIndex = cursor.getColumnIndexOrThrow(ChapterDao.Properties.Id.columnName);
        chapterShortNameAndMode.setChapterID(cursor.getInt(columnIndex));
        // On the concordance path the title is read from the cursor itself instead of the cache.
        chapterShortNameAndMode.setLongName(cursor.getString(cursor.getColumnIndexOrThrow(ChapterDao.Properties.Title.name)));
        chapterShortNameAndMode.setNum(cursor.getInt(cursor.getColumnIndexOrThrow(BaseDBService.COUNT)));
        return chapterShortNameAndMode;
    }
}
