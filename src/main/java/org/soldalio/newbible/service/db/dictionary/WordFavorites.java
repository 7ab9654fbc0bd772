/*
 * Keeps favourite words as two maps from letter id to a set of word ids, one for dictionary mode
 * and one for concordance mode, and stores both as JSON in SharedPreferences. The maps load lazily
 * on first use through checkInitFavoritesMap, and every add or remove writes both back. Each call
 * picks the active map from the current Settings dictionary flag. getFavoritesModels loads the
 * favourite words letter by letter and fills cache, which search then filters by name prefix, so
 * search needs getFavoritesModels or initCache to have run first.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.model.dictionary.comparator.WordComparator;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.service.db.dictionary.cache.LetterComparator;
import org.soldalio.newbible.util.Settings;

public class WordFavorites {

    /**
     * Letter id to word ids for dictionary mode; favoritesConcMap holds the same for concordance
     * mode.
     */
    private Map<Long, Set<Long>> favoritesMap;
    private Map<Long, Set<Long>> favoritesConcMap;
    private WordDataService wordDataService;

    /**
     * Favourite words in display order, rebuilt by each getFavoritesModels subscription and read
     * by search.
     */
    private List<Word> cache;

    private WordFavorites () {}

    public static WordFavorites instance() {
        return SingletonHelper.INSTANCE;
    }

    public void restore() {

        if (BaseApplication.getContext() == null)
            return;

        SharedPreferences preference = BaseApplication.getContext()
                .getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE);

        if (preference == null) return;

        restoreMap(preference, "favorites", favoritesMap, true);
        restoreMap(preference, "favoritesConc", favoritesConcMap, false);
    }

    /**
     * Parse errors are swallowed. Whichever map stays null after parsing is replaced by an empty
     * HashMap, so later code can use it without null checks; stored text that gave no entries,
     * such as the older array format, is then merged in by restoreFavoritesMap.
     */
    private void restoreMap(SharedPreferences preference, String paramName, Map<Long, Set<Long>> map, boolean isDictionary){
        String json;
        Gson gson = new GsonBuilder().create();
        // The TypeToken keeps the generic type, so Gson builds a Map<Long, Set<Long>> and turns
        // the JSON object's string keys into Long.
        Type collectionType = new TypeToken<Map<Long, Set<Long>>>(){}.getType();

        json = preference.getString(paramName, "");

        try {
            if (isDictionary)
                favoritesMap = gson.fromJson(json, collectionType);
            else favoritesConcMap = gson.fromJson(json, collectionType);
        }catch (Exception e){

        }

        if (isDictionary && favoritesMap == null){
            favoritesMap = new HashMap<>();
        }else if (!isDictionary && favoritesConcMap == null){
            favoritesConcMap = new HashMap<>();
        }

        Map<Long, Set<Long>> restored = isDictionary ? favoritesMap : favoritesConcMap;

        // The older format is tried only when parsing left the map empty and something was stored.
        if (!restored.isEmpty() || json.isEmpty() ){
            return;
        }

        restoreFavoritesMap(json, isDictionary);
    }

    /**
     * Reads the older format, an array of objects mapping a letter name to a word id string:
     * [{"a":"12"}] adds word 12 under the id LetterCache gives for "a". Entries that fail, or
     * whose letter id is not positive, are skipped one at a time, and the result is saved back in
     * the map format.
     */
    private void restoreFavoritesMap(String json, boolean isDictionary){

        try {
            JSONArray arr = new JSONArray(json);

            for(int i = 0; i < arr.length(); i++){
                JSONObject jObj = arr.getJSONObject(i);
                Iterator<String> iterator = jObj.keys();
                while (iterator.hasNext()){
                    String key = null;
                    try {
                        key = iterator.next();
                        long wordId = Long.parseLong((String) jObj.get(key));
                        long letterId = LetterCache.getInstance().getModelIdByLetter(key, isDictionary);
                        if (letterId > 0)
                            putWordWithoutSaving(letterId, wordId, isDictionary ? favoritesMap : favoritesConcMap );

                    } catch (Exception e) {

                    }

                }
            }

            save();

        } catch (Exception e) {}
    }

    /**
     * Writes both maps on each call; apply updates the preferences in memory at once and writes to
     * disk in the background.
     */
    private void save(){

        if (BaseApplication.getContext() == null)
            return;

        SharedPreferences preferences = BaseApplication.getContext().
                getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE);

        if (preferences == null) return;

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) return;

        Gson gson = new GsonBuilder().create();

        editor.putString("favorites", gson.toJson(favoritesMap));
        editor.putString("favoritesConc", gson.toJson(favoritesConcMap));

        editor.apply();
    }

    /**
     * Toggles the word in the active map, adding it when absent and removing it otherwise; both
     * paths save.
     */
    public void selectWord(long letterId, long wordId){
        if (!isInFavorites(letterId, wordId)) {
            putWord(letterId, wordId);
        }else {
            remove(letterId, wordId);
        }
    }

    /**
     * Restores only while either map is null; after restoreMap has run with a context, both are
     * non-null.
     */
    private void checkInitFavoritesMap() {
        if (favoritesMap != null && favoritesConcMap != null)
                return;

        restore();
    }

    public boolean isInFavorites(long letterId, long wordId) {
        checkInitFavoritesMap();
        return isInFavorites(letterId, wordId, getModeMap());
    }

    private Map<Long, Set<Long>> getModeMap(){
            return (isDictionary() ? favoritesMap : favoritesConcMap);
    }

    private boolean isDictionary() {
        return Settings.getInstance().isDictionary();
    }

    /**
     * Takes the map as a parameter, so either mode's map can be checked whatever the setting is.
     */
    public boolean isInFavorites(long letterId, long wordId, Map<Long, Set<Long>> favoritesMap) {
        return favoritesMap.containsKey(letterId)
                && favoritesMap.get(letterId).contains(wordId);
    }

    /**
     * Creates the letter's set with its first word; adding an id that is already present changes
     * nothing.
     */
    private void putWordWithoutSaving(long letterId, long wordId, Map<Long, Set<Long>> favoritesMap) {
        if (!favoritesMap.containsKey(letterId)){
            favoritesMap.put(letterId, new HashSet<>());
        }
        favoritesMap.get(letterId).add(wordId);
    }

    private void putWord(long letterId, long wordId) {
        checkInitFavoritesMap();
        Map<Long, Set<Long>> map = getModeMap();
        putWordWithoutSaving(letterId, wordId, map);
        save();
    }


    /**
     * Removing a letter's last word leaves the key with an empty set, which getFavoritesModels
     * counts as zero.
     */
    private void remove(long letterId, long wordId) {
        checkInitFavoritesMap();

        Map<Long, Set<Long>> map = getModeMap();

        if (!map.containsKey(letterId)) return;

        map.get(letterId).remove(wordId);
        save();
    }

    /**
     * Clears the list in place, so a list that search returned earlier for an empty query empties
     * as well.
     */
    public void initCache(){
        if (cache != null){
            cache.clear();
        }else {
            cache = new ArrayList<>();
        }
    }

    /**
     * Each subscription rebuilds cache. An empty active map gives one model of size 0; otherwise
     * the stream sends the total favourite count, then one model per letter in LetterComparator
     * order. Letters that LetterCache no longer finds are skipped and left out of the count.
     */
    public Observable<WordSearchModel> getFavoritesModels() {

        return Observable.create(new ObservableOnSubscribe<WordSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<WordSearchModel> observableEmitter) throws Exception {
                initCache();
                checkInitFavoritesMap();

                if (getModeMap().isEmpty()) {
                    observableEmitter.onNext(new WordSearchModel(0));
                    observableEmitter.onComplete();
                    return;
                }

                int size = 0;
                List<Letter> letters = new ArrayList<>();

                for (Map.Entry<Long, Set<Long>> entry : getModeMap().entrySet()) {
                    Letter letter = LetterCache.getInstance().getLetterById(entry.getKey(), isDictionary());
                    if (letter == null) {
                        continue;
                    }
                    size += entry.getValue().size();
                    letters.add(letter);
                }

                observableEmitter.onNext(new WordSearchModel(size));
                Collections.sort(letters, new LetterComparator());

                for (Letter letter : letters) {
                    WordSearchModel model = new WordSearchModel(size);
                    model.addModels(getFavoritesModels(letter.getId(), getModeMap().get(letter.getId())));
                    observableEmitter.onNext(model);
                }

                observableEmitter.onComplete();


            }
        });
    }

    /**
     * Sorts the letter's words with WordComparator and appends them to cache, so cache ends up
     * ordered by letter, then by word.
     */
    private List<Word> getFavoritesModels(long letterId, Set<Long> wordIds) {

        if (wordDataService == null) {
            wordDataService = new WordDataService();
        }

        List<Word> models = getWordFavoritesModels(letterId, wordIds);

        Collections.sort(models, new WordComparator());
        cache.addAll(models);
        return models;
    }

    private List<Word> getWordFavoritesModels(long letterId, Set<Long> wordIds) {

        if (wordDataService == null) {
            wordDataService = new WordDataService();
        }

        return wordDataService.getWords(letterId, wordIds);
    }


    public Observable<WordSearchModel> searchModels(final String searching) {
        return Observable.create(new ObservableOnSubscribe<WordSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<WordSearchModel> e) throws Exception {

                List<Word> models = search(searching);

                WordSearchModel modelList = new WordSearchModel(models.size());
                modelList.addModels(models);
                e.onNext(modelList);
                e.onComplete();
            }
        });

    }

    /**
     * Null or empty text, or an empty cache, returns the cache list itself rather than a copy.
     * Otherwise a word matches when its name starts with the text ignoring case, either as written
     * or with accents stripped on both sides, so "e" finds "Éden".
     */
    public List<Word> search(String searching) {
        if (searching == null || searching.isEmpty() || cache.isEmpty()) return cache;

        List<Word> models = new ArrayList<>();
        for (Word word : cache) {
            if (word.getName().toUpperCase().startsWith(searching.toUpperCase())
                    ||  WordDBService.removeDiacriticalMarks(word.getName()).toUpperCase().startsWith(
                    WordDBService.removeDiacriticalMarks(searching).toUpperCase()
            )) {
                models.add(word);
            }
        }

        return models;
    }

    /**
     * The JVM initialises this holder on the first instance() call, so the single instance is
     * created lazily and only once.
     */
    private static class SingletonHelper{
        private static final WordFavorites INSTANCE = new WordFavorites();
    }


}
