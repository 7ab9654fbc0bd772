/*
 * Turns a cursor of text rows for one chapter into a stream of TextSearchModel items: a count-only
 * model, the rows as Text objects in batches, a closing count-only model, then completion. The
 * rows come from TextDBService, either for a word id or for a list of word names. A null, closed,
 * empty or failing cursor gives one model with count 0 before completion, and the cursor is closed
 * on every path that gets one.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.dictionary.TextSearchModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.AppUtil;

public class ChapterWordsDataService {
    public static Observable<TextSearchModel> getChapterWordsModels(final long wordId, final long chapterId) {

        // Word-id lookup; wordNames is unused on this path and no highlighting is asked for.
        return getChapterWordsModels(false, wordId, null, chapterId, "", false);
    }

    public static Observable<TextSearchModel> getChapterWordsModels(final List<String> wordNames, final long chapterId) {
        // Word-name lookup; the id -1 is passed but not read on this path.
        return getChapterWordsModels(true, -1, wordNames, chapterId, "", false);
    }

    public static Observable<TextSearchModel> getChapterWordsModels(boolean isConcordance, long wordId, final List<String> wordNames, final long chapterId, String word, boolean isConcordanceFiltered) {

        return Observable.create(emitter -> {
            Cursor cursor;
            TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
            // With isConcordanceFiltered set, no query runs and the cursor stays null, so the
            // check below emits one zero-count model and completes.
            if (isConcordance || isConcordanceFiltered) {
                if (isConcordanceFiltered) {
                    cursor = null;
                } else {
                    cursor = textDBService.getChapterWordsModels(wordNames, chapterId);
                }
            } else {
                cursor = textDBService.getChapterWordsModels(wordId, chapterId);
            }

            try {
                // getCount can throw, so the check is wrapped; either way the cursor is closed and
                // one zero-count model ends the stream.
                if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
                    if (cursor != null) cursor.close();
                    emitter.onNext(new TextSearchModel(0));
                    emitter.onComplete();
                    return;
                }
            } catch (Exception e) {
                cursor.close();
                emitter.onNext(new TextSearchModel(0));
                emitter.onComplete();
                return;
            }
            int count = cursor.getCount();
            emitter.onNext(new TextSearchModel(count));

            List<Text> texts = new ArrayList<>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Text text = createSimpleModel(cursor, word, isConcordanceFiltered);
                        texts.add(text);
                        // Emits at 10 rows or at the last row, so 23 rows give batches of 10, 10
                        // and 3, each model carrying the full count.
                        if (texts.size() >= 10 || cursor.getPosition() == count - 1) {
                            TextSearchModel textSearchModel = new TextSearchModel(count);
                            textSearchModel.addModels(texts);
                            emitter.onNext(textSearchModel);
                            texts.clear();
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failure part way through logs and stops reading; batches already emitted stay,
                // and the closing count model and onComplete still follow.
                Log.e(e.getMessage(), e.getMessage(), e);
            } finally {
                cursor.close();
            }
            // A second count-only model follows the batches, so the last item before completion
            // carries the count and no rows.
            emitter.onNext(new TextSearchModel(count));
            emitter.onComplete();
        });
    }

    /**
     * addRedColor takes the caller's isConcordanceFiltered value; the id and text columns, the
     * chapter id, the chapter number and the position are read by column name and throw if a
     * column is missing.
     */
    private static Text createSimpleModel(Cursor cursor, String word, boolean addRedColor) {
        Text text = new Text();
        text.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
        String textValue = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name));
        if (addRedColor) {
            text.setText(textValue.replaceAll(textValue, AppUtil.addRedColor(word)));
        } else {
            text.setText(textValue);
        }
        text.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
        text.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
        text.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));

        return text;
    }
}
