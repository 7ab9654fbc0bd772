package org.soldalio.newbible.service.db.dictionary.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.dictionary.LetterDBService;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.util.Settings;

/**
 * Caches the letter lists in memory, keyed by letter id: one map for the dictionary and one for
 * the concordance.
 */
public class LetterCache {

    private Map<Long, Letter> letterMap;
    private Map<Long, Letter> letterConcordanceMap;

    private LetterCache() {
    }

    public static LetterCache getInstance() {
        return LetterCache.SingletonHelper.INSTANCE;
    }

    /**
     * Loads both letter sets on a new thread and returns before loading finishes. getAll(true)
     * fills the dictionary map and getAll(false) fills the concordance map.
     */
    public void init() {
        new Thread(this::load).start();
    }

    /**
     * The maps are set only once filled. A reader waits here while a load runs.
     */
    private synchronized void load() {
        Map<Long, Letter> letterMap = new HashMap<>();
        Map<Long, Letter> letterConcordanceMap = new HashMap<>();
        List<Letter> letterList = new ArrayList<>();
        List<Letter> letterListConc = new ArrayList<>();

        // If a query throws, its list and any later one stay empty, so the matching maps end
        // up with no entries for this load.
        try{
            letterList = new LetterDBService().getAll(true);
            letterListConc = new LetterDBService().getAll(false);
        }catch (Exception e){
        }

        for (Letter letter : letterList)
            letterMap.put(letter.getId(), letter);
        for (Letter letter : letterListConc)
            letterConcordanceMap.put(letter.getId(), letter);
        this.letterMap = letterMap;
        this.letterConcordanceMap = letterConcordanceMap;
    }

    /**
     * Which set is returned follows the current Settings dictionary flag. The result is a new list
     * sorted by LetterComparator, so callers may change it.
     */
    public List<Letter> getLetterList() {

        checkLoad();
        List<Letter> letters = new ArrayList<>((Settings.getInstance().isDictionary() ? letterMap : letterConcordanceMap).values());

        Collections.sort(letters, new LetterComparator());

        return letters;
    }

    public Letter getLetterById(long id, boolean dictionary) {

        checkLoad();
        if (dictionary) {
            if (!letterMap.containsKey(id)) {
                return null;
            }
            return letterMap.get(id);
        } else {
            if (!letterConcordanceMap.containsKey(id)) {
                return null;
            }
            return letterConcordanceMap.get(id);
        }
    }

    /**
     * Only the first character of the input is compared, ignoring case and accents, with each
     * letter's name. For example, "abba" and "Élo" match letters named "A" and "E". Returns 0 for
     * null or empty input and when nothing matches. If several names match, HashMap iteration
     * order decides which id is returned.
     */
    public long getModelIdByLetter(String letter, boolean dictionary) {

        if (letter == null || letter.isEmpty()) {
            return 0;
        }

        checkLoad();
        letter = WordDBService.removeDiacriticalMarks(letter.substring(0, 1));
        if (dictionary) {
            for (Map.Entry<Long, Letter> longLetterEntry : letterMap.entrySet()) {
                if (letter.equalsIgnoreCase(longLetterEntry.getValue().getName())) {
                    return longLetterEntry.getKey();
                }
            }
        } else {
            for (Map.Entry<Long, Letter> longLetterEntry : letterConcordanceMap.entrySet()) {
                if (letter.equalsIgnoreCase(longLetterEntry.getValue().getName())) {
                    return longLetterEntry.getKey();
                }
            }
        }
        return 0;
    }

    /**
     * Loads at once while a map is still null, and waits for a load under way, so callers always
     * find both maps filled.
     */
    private synchronized void checkLoad() {
        if (letterMap == null || letterConcordanceMap == null) {
            load();
        }
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that creation happen once.
     */
    private static class SingletonHelper {
        private static final LetterCache INSTANCE = new LetterCache();
    }
}
