/*
 * Keeps the two most recently read chapters as a map from chapter id to read time, stored as JSON
 * in shared preferences, and serves them as Chapter objects newest first. Each change goes through
 * save, which writes the map and the first-chapter flag and then rebuilds the cached chapter list
 * from ChapterCache. putChapterID is the only public writer; with an empty history it ignores
 * repeated reads of the first chapter until a counter runs out. init must come first, since
 * restore and save use the stored context.
 */
package org.soldalio.newbible.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class LastChaptersService {

    private Context mContext;
    private Map<Long, Long> lastChaptersMap;
    private List<Chapter> mChapterList;
    private boolean firstChapter;
    /**
     * Held in memory only, so it is 4 again each time the process starts, while firstChapter
     * itself is persisted.
     */
    private int firstChapterReadCount = 4;
    private long firstChapterId;

    private LastChaptersService() {
    }

    public static LastChaptersService getInstance() {
        return LastChaptersService.SingletonHelper.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // restore runs on a new thread; until it completes, putChapterID and
        // getLastChaptersModels restore first themselves. They share its lock, and a later
        // restore reads back what they saved.
        new Thread(this::restore).start();
    }
    private synchronized void restore() {
        SharedPreferences preferences = mContext.getSharedPreferences("NewBibleLastChaptersService_preference", Context.MODE_PRIVATE);
        if (preferences == null) return;
        firstChapter = preferences.getBoolean("firstChapter", true);
        Gson gson = new GsonBuilder().create();
        Type typeOfObject = new TypeToken<Map<Long, Long>>() {
        }.getType();
        String json = "";
        try {
            json = preferences.getString("LastChapters", "");
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        // A stored empty map "{}" is only 2 characters, so any string of 5 characters or fewer
        // counts as no history.
        if (!json.isEmpty() && json.length() > 5)
            try {
                lastChaptersMap = gson.fromJson(json, typeOfObject);
            } catch (Exception e) {
                Log.e(e.getMessage(), e.getMessage(), e);
            }
        if (lastChaptersMap == null) {
            lastChaptersMap = new HashMap<>();
        }
        // More than two stored entries is out of range; clear empties the map, so the history
        // starts over.
        if (lastChaptersMap.size() > 2) {
            clear();
            save();
        }
        updateLastChaptersListModels();
    }

    /**
     * However many entries the two clearOne calls remove, the map is then replaced by an empty one
     * and saved.
     */
    private void clear() {
        if (lastChaptersMap.size() > 2) {
            clearOne();
        }
        if (lastChaptersMap.size() > 2) {
            clearOne();
        }
        lastChaptersMap = new HashMap<>();
        save();
    }

    // Removes the entry with the oldest read time
    private void clearOne() {
        if (lastChaptersMap == null) return;
        // Only entries older than now can be picked; if none is, chapterId stays 0 and the remove
        // leaves the map as it is unless 0 is a key.
        long oldestTime = System.currentTimeMillis();
        long chapterId = 0;
        for (Map.Entry<Long, Long> longEntry : lastChaptersMap.entrySet()) {
            if (longEntry.getValue() < oldestTime) {
                oldestTime = longEntry.getValue();
                chapterId = longEntry.getKey();
            }
        }
        lastChaptersMap.remove(chapterId);
    }

    private synchronized void save() {
        SharedPreferences preferences = mContext.getSharedPreferences("NewBibleLastChaptersService_preference", Context.MODE_PRIVATE);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) return;
        Gson gson = new GsonBuilder().create();
        editor.putString("LastChapters", gson.toJson(lastChaptersMap));
        editor.putBoolean("firstChapter", firstChapter);
        editor.apply();
        updateLastChaptersListModels();
    }

    public synchronized void putChapterID(long chapterId) {
        if (lastChaptersMap == null) restore();
        // Trace: with the counter at 4, an empty history and only the first chapter being read,
        // the first four calls just count down to 0, and the fifth clears the flag and records the
        // chapter.
        if (firstChapterReadCount < 1) {
            clearFirstChapter();
        }
        if (firstChapter && firstChapterId < 1) {
            // Looks up the id of the first chapter in the cache's list, once while the flag is
            // set.
            firstChapterId = ChapterCache.getInstance().getChapterList().get(0).getId();
        }
        if (firstChapter && lastChaptersMap.isEmpty() && chapterId == firstChapterId) {
            firstChapterReadCount--;
            return;
        }
        if (lastChaptersMap.containsKey(chapterId)) {
            putChaptersMap(chapterId);
            return;
        }
        // Keeps at most two entries: e.g. {A:100, B:200} plus C at 300 evicts A and leaves {B:200,
        // C:300}.
        if (lastChaptersMap.size() >= 2) {
            rewrite(chapterId);
            return;
        }
        putChaptersMap(chapterId);
    }

    private void putChaptersMap(long chapterId) {
        lastChaptersMap.put(chapterId, System.currentTimeMillis());
        save();
    }

    private synchronized void rewrite(long chapterId) {
        clearOne();
        lastChaptersMap.put(chapterId, System.currentTimeMillis());
        save();
    }

    public synchronized List<Chapter> getLastChaptersModels() {
        if (lastChaptersMap == null) restore();
        // Returns the shared list itself; if that list is empty, it is rebuilt on every call.
        if (mChapterList == null || mChapterList.isEmpty())
            updateLastChaptersListModels();
        return mChapterList;
    }

    private void updateLastChaptersListModels() {
        List<LastChapter> list = new ArrayList<>();
        for (Map.Entry<Long, Long> longEntry : lastChaptersMap.entrySet()) {
            list.add(new LastChapter(longEntry.getKey(), longEntry.getValue()));
        }
        Collections.sort(list, new LastChapterComparator());
        // Ids that ChapterCache does not resolve are dropped, so the list can be shorter than the
        // map.
        mChapterList = Stream.of(list)
                .map(c -> ChapterCache.getInstance().getChapterById(c.id))
                .filter(c -> c != null)
                .toList();
    }

    public void clearFirstChapter() {
        if (!firstChapter) return;
        firstChapter = false;
        save();
    }

    // Newest read time first
    private class LastChapterComparator implements Comparator<LastChapter> {
        @Override
        public int compare(LastChapter lastChapter, LastChapter lastChapter1) {
            return Long.valueOf(lastChapter1.time).compareTo(lastChapter.time);
        }
    }

    private class LastChapter {
        long id, time;

        public LastChapter(long id, long readTime) {
            this.id = id;
            this.time = readTime;
        }
    }

    private static class SingletonHelper {
        private static final LastChaptersService INSTANCE = new LastChaptersService();
    }

}
