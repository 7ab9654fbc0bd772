/*
 * Turns cursors from WordDBService into Word models and wraps the queries in RxJava Observables,
 * so the database work runs only when a subscriber subscribes. getAllWordModels streams a list in
 * stages: first a WordSearchModel holding only the total count, then batches of words, then a
 * count-only model before completing. createSimpleModel is the shared row reader; createModel adds
 * the optional description for a single-word read.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;

public class WordDataService {


    public static Observable<WordSearchModel> getAllWordModels(long letterId, String searchText) {
        return Observable.create(new ObservableOnSubscribe<WordSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<WordSearchModel> e) throws Exception {
                WordDBService service = new WordDBService();
                // Created inside subscribe, so each subscription runs its own query.
                Cursor cursor = service.getAllWordModels(letterId, searchText);
                try {
                    // A null, closed or empty result, or a failure while checking it, ends the
                    // stream with one model of size 0.
                    if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
                        if (cursor != null) cursor.close();
                        e.onNext(new WordSearchModel(0));
                        e.onComplete();
                        return;
                    }
                } catch (Exception exception) {
                    cursor.close();
                    e.onNext(new WordSearchModel(0));
                    e.onComplete();
                    return;
                }
                int size = cursor.getCount();
                e.onNext(new WordSearchModel(size));


                List<Word> words = new ArrayList<>();

                try {
                    if (cursor.moveToFirst()) {
                        do {
                            words.add(createSimpleModel(cursor, letterId));
                            // A batch goes out at 70 words or at the last row: 150 rows give
                            // batches of 70, 70 and 10, each model carrying the total of 150.
                            if (words.size() >= 70 || cursor.getPosition() == size - 1) {
                                WordSearchModel searchModel = new WordSearchModel(size);
                                searchModel.addModels(words);
                                e.onNext(searchModel);
                                words.clear();
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ie) {
                    // A failure mid-read is logged, and the stream still sends its closing model
                    // and completes, so subscribers keep the batches already sent.
                    Log.e(ie.getMessage(), ie.getMessage(), ie);
                } finally {
                    cursor.close();
                }

                e.onNext(new WordSearchModel(size));
                e.onComplete();
            }
        });
    }

    /**
     * num and nv are read only when present; in dictionary mode the query does not select them,
     * getColumnIndexOrThrow throws, and neither is set.
     */
    private static Word createSimpleModel(Cursor cursor, long letterId) {
        Word word = new Word();
        word.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        word.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        try {
            word.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("num")));
            word.setNv(cursor.getInt(cursor.getColumnIndexOrThrow("nv")));
        } catch (Exception e) {
        }
        word.setLetterId(letterId);
        return word;
    }

    /**
     * Moves to the first row without checking that one exists; a missing description column is
     * ignored.
     */
    public static Word createModel(Cursor cursor, long letterId) {
        cursor.moveToFirst();
        Word model = createSimpleModel(cursor, letterId);
        try {
            model.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * Returns an empty list when no cursor comes back, and after an error the words read before
     * it.
     */
    public List<Word> getWords(long letterId, Set<Long> ids) {
        List<Word> words = new ArrayList<>();
        Cursor cursor = new WordDBService().getWordModels(letterId, ids);
        if (cursor == null) {
            return words;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    words.add(createSimpleModel(cursor, letterId));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }


        return words;
    }

    /**
     * defer holds back the query until subscription instead of running it when the Observable is
     * built.
     */
    public static Observable<Word> getWordByIdObservable(long id, String wordName) {
        return Observable.defer(new Callable<ObservableSource<? extends Word>>() {
            @Override
            public ObservableSource<? extends Word> call() throws Exception {
                return Observable.just(getWordById(id, wordName));
            }
        });
    }

    private static Word getWordById(long id, String wordName) {
        WordDBService service = new WordDBService();
        return service.readById(id, wordName);
    }
}
