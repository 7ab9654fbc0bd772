/*
 * Keeps one shared, lazily filled copy of the chapter table and answers lookups on it: by id, by
 * title, by 1-based order, by mode, by search text and by page. A page is a 0-based index into all
 * chapters laid end to end, each chapter taking getNum slots. getByPagePosition and fillPageMap
 * turn such an index into a copy of the chapter whose num is replaced by the matching entry from
 * that chapter's TextDBService list, and getPosition maps a chapter and number back to an index.
 * init starts background loads, and readers fall back to a synchronous database read while the
 * list is still null. Page results and per-chapter number lists are memoized in concurrent maps,
 * and init replaces both maps.
 */
package org.soldalio.newbible.service.db.cache;

import android.database.MatrixCursor;
import android.util.Log;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.SelectChapter;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.Settings;

/**
 * Process-wide singleton that holds the chapter list, a page index to chapter map and, per chapter
 * id, the list of numbers loaded from TextDBService. The fields are filled from RxJava io threads
 * and from a plain Thread, so the maps are concurrent, and the chapter list is read at once by
 * whoever needs it first.
 */
public class ChapterCache {
    /**
     * Null until the delayed load, a synchronous fallback read or an error sets it; once the error
     * handler runs it is an empty list, which getByPagePosition and fillPageMap treat as a reason
     * to reload.
     */
    private List<Chapter> chapterList;
    /**
     * Maps a 0-based page index to a new Chapter holding the source chapter's id and title and a
     * num taken from numsMap, so these entries are not the objects held in chapterList.
     */
    private Map<Integer, Chapter> chapterPositionMap;
    /**
     * Chapter id to the list from TextDBService.getChapterTextList; a chapter is added once, on
     * first lookup, and skipped entries are retried on the next lookup.
     */
    private Map<Long, List<Integer>> numsMap;
    /**
     * Total page slots; it bounds the loop in fillPageMap and stays 0 until a count load succeeds.
     */
    private int pageCount = 0;

    /**
     * Private so that the holder class below creates the only instance.
     */
    private ChapterCache() {
    }

    public static ChapterCache getInstance(){
        return SingletonHelper.INSTANCE;
    }


    /**
     * The holder class is loaded and INSTANCE built on the first getInstance call, and JVM class
     * initialization makes that creation happen once even with several threads.
     */
    private static class SingletonHelper {
        private static final ChapterCache INSTANCE = new ChapterCache();
    }

    /**
     * Starts two independent background loads. The page count waits longer (400 ms against 300
     * ms), so the chapter list is usually set before fillPageMap runs. fillPageMap reloads the
     * list synchronously if it is still null or empty. A failed load leaves an empty list or a
     * page count of 0.
     */
    public void init() {
        // Each call starts with empty maps, dropping any page entries and number lists memoized by
        // earlier calls.
        numsMap = new ConcurrentHashMap<>();
        chapterPositionMap = new ConcurrentHashMap<>();

        ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
        chapterDBService.readAllObservable()
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(it -> {
                    this.chapterList = it;
                }, it -> {
                    this.chapterList = new ArrayList<>();
                });
        chapterDBService.getPagesCountObservable()
                .delay(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(it -> {
                    this.pageCount = it;
                    // Runs only after pageCount is set, because fillPageMap uses it as the loop
                    // bound; on failure pageCount is 0 and no page map is built ahead of time.
                    fillPageMap();
                }, it -> {
                    pageCount = 0;
                });
    }

    // Fills the page index -> chapter map in the background
    private void fillPageMap() {
        new Thread(() -> {
            try {
                TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
                // getByPagePosition may run before init, so either path may create the map.
                if (chapterPositionMap == null) {
                    chapterPositionMap = new ConcurrentHashMap<>();
                }
                if (chapterList == null || chapterList.isEmpty()) {
                    ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
                    // Runs on this background thread, so the synchronous read does not block the
                    // caller of init.
                    chapterList = chapterDBService.readAll();
                    pageCount = chapterDBService.getPagesCount();
                }
                if (chapterList == null || chapterList.isEmpty()) {
                    return;
                }
                // The chapter scan restarts from the first chapter for each page, so the work
                // grows with pages times chapters.
                for (int page = 0; page < pageCount; page++) {
                    int currentPage = page + 1;
                    int pagesSoFar = 0;
                    for (Chapter chapter : chapterList) {
                        pagesSoFar += chapter.getNum();
                        // Skips whole chapters whose slots end before this 1-based page; the first
                        // chapter whose running total reaches it holds the page.
                        if (pagesSoFar < currentPage) {
                            continue;
                        }
                        Chapter pageChapter = new Chapter();
                        pageChapter.setId(chapter.getId());
                        pageChapter.setTitle(chapter.getTitle());
                        // Gives the 1-based slot inside the chapter. With chapters of num 3 and 5
                        // and page 4, currentPage is 5, the total reaches 8 at the second chapter,
                        // and elementPosition is 5 - (8 - 5) = 2.
                        int elementPosition = currentPage - (pagesSoFar - chapter.getNum());
                        // The first slot looked up in a chapter loads its number list; later slots
                        // in that chapter are read from numsMap.
                        pageChapter.setNum(getChapterNumByPosition(pageChapter.getId(), elementPosition));
                        chapterPositionMap.put(page, pageChapter);
                        break;
                    }
                }
            } catch (Exception ignore) {
            }

        }).start();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Before the delayed load has set the list, it is read here.
     */
    public List<Chapter> getChapterList() {
        if (chapterList == null) {
            chapterList = DaoServiceFactory.getInstance().getService(ChapterDBService.class).readAll();
        }
        return chapterList;
    }

    public Observable<List<ChapterViewModel>> getChapterViewListObservable() {
        // defer delays getChapterList, and any blocking read it does, until subscription, so the
        // read runs on the subscriber's scheduler.
        return Observable.defer(() -> Observable.just(Stream.of(getChapterList()).map(ChapterViewModel::new).toList()));
    }

    public String getChapterNameById(long id) {
        for (Chapter chapter : getChapterList()) {
            if (id == chapter.getId()) {
                return chapter.getTitle();
            }
        }
        // An empty string, not null, when no chapter has this id.
        return "";
    }

    public Chapter getChapterById(long id) {
        if (getChapterList() == null) {
            return null;
        }
        for (Chapter chapter : chapterList) {
            if (chapter != null && id == chapter.getId()) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * Does the same page mapping as fillPageMap, but for one position, and memoizes the result.
     * Returns null when there are no chapters, or when the position is at or past the sum of all
     * getNum values.
     */
    public Chapter getByPagePosition(int position) {
        if (chapterPositionMap == null) {
            chapterPositionMap = new ConcurrentHashMap<>();
        }
        // A page computed before, here or in fillPageMap, is returned without touching the
        // database.
        if (chapterPositionMap.containsKey(position)) {
            return chapterPositionMap.get(position);
        }

        if (chapterList == null || chapterList.isEmpty()) {
            ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
            chapterList = chapterDBService.readAll();
            pageCount = chapterDBService.getPagesCount();
        }
        if (chapterList == null || chapterList.isEmpty()) {
            return null;
        }
        Chapter currentChapter = null;
        int currentPage = position + 1;
        int pagesSoFar = 0;
        for (Chapter chapter : chapterList) {
            pagesSoFar += chapter.getNum();
            if (pagesSoFar < currentPage) {
                continue;
            }
            Chapter pageChapter = new Chapter();
            pageChapter.setId(chapter.getId());
            pageChapter.setTitle(chapter.getTitle());
            int elementPosition = currentPage - (pagesSoFar - chapter.getNum());
            pageChapter.setNum(getChapterNumByPosition(pageChapter.getId(), elementPosition));
            chapterPositionMap.put(position, pageChapter);
            currentChapter = pageChapter;
            break;
        }
        return currentChapter;
    }

    /**
     * Loads the number list of one chapter at most once; a failed load is logged and leaves no
     * entry, so a later call tries again.
     */
    private void prepareChapterNumByPosition(long chapterId) {
        if (numsMap == null) {
            numsMap = new ConcurrentHashMap<>();
        }
        if (numsMap.containsKey(chapterId)) {
            return;
        }
        try {
            TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
            numsMap.put(chapterId, textDBService.getChapterTextList(chapterId));
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    private int getChapterNumByPosition(long chapterId, int elementPosition) {
        prepareChapterNumByPosition(chapterId);
        if (numsMap == null) {
            return 0;
        }
        List<Integer> nums = numsMap.get(chapterId);
        // elementPosition is 1-based, so 0, a negative value or one past the list size gives 0, as
        // does a missing or empty list.
        if (nums == null || nums.isEmpty() || elementPosition - 1 < 0 || elementPosition - 1 >= nums.size()) {
            return 0;
        }
        return nums.get(elementPosition - 1);
    }

    /**
     * Compares titles in upper case, so a match ignores case; 0L means no chapter has this title.
     */
    public long getChapterIdByName(String name) {
        for (int position = 0; position < getChapterList().size(); position++) {
            if (chapterList.get(position).getTitle().toUpperCase().equals(name.toUpperCase()))
                return chapterList.get(position).getId();
        }
        return 0L;
    }


    private int getChapterPositionByNum(long chapterId, int num) {
        int position = 0;
        prepareChapterNumByPosition(chapterId);
        // A chapter whose numbers failed to load has no entry, and is taken as no match.
        if (!numsMap.containsKey(chapterId)) {
            return position;
        }

        // Returns the 0-based index of the first entry equal to num; when no entry matches,
        // position stays 0, the same as a match at the first entry.
        for (int index = 0; index < numsMap.get(chapterId).size(); index++) {
            if (numsMap.get(chapterId).get(index) == num) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Maps a chapter id and number to a 0-based page index by adding the slots of all earlier
     * chapters. With chapters of num 3 and 5, the second chapter and num 2 give 3 + 2 - 1 = 4. An
     * id not in the list, an id of 0 or less, or a num below 1 gives 0.
     */
    public int getPosition(long chapterId, int num) {
        int position=0;
        if (chapterId <= 0 || num < 1)
            return position;
        int sum=0;
        for (Chapter chapter : getChapterList()){
            if (chapter.getId()!=chapterId){
                sum=sum + chapter.getNum();
            }else {
                // When num is larger than the chapter's slot count, it is taken as a value from
                // the chapter's number list and its index is added instead of num - 1.
                if (chapter.getId()==chapterId&&chapter.getNum()<num){
                    position=position+sum+getChapterPositionByNum(chapterId,num);
                }else {
                    position=position+sum+num-1;
                }
                break;
            }
        }
        return position;
    }
    public Observable<MatrixCursor> searchObservable(String text) {
        return Observable.defer(() -> Observable.just(search(text)));
    }

    /**
     * A one-character query matches the start of the title or of the alternate title; a longer one
     * matches anywhere in either. Both are compared in lower case, and each matching chapter adds
     * one row of its id and title.
     */
    private MatrixCursor search(String text) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "TITLE"});
        for (Chapter chapter : getChapterList()) {
            if (text.length() == 1) {
                if (chapter.getTitle().toLowerCase().startsWith(text.toLowerCase()) || (chapter.getNtitle() != null && chapter.getNtitle().toLowerCase().startsWith(text.toLowerCase()))) {
                    matrixCursor.addRow(toCursorRow(chapter.getId(), chapter.getTitle()));
                }
            } else {
                if (chapter.getTitle().toLowerCase().contains(text.toLowerCase()) || (chapter.getNtitle() != null && chapter.getNtitle().toLowerCase().contains(text.toLowerCase()))) {
                    matrixCursor.addRow(toCursorRow(chapter.getId(), chapter.getTitle()));
                }
            }

        }
        return matrixCursor;
    }

    private String[] toCursorRow(long id, String title) {
        return new String[]{Long.toString(id), title};
    }

    public List<SelectChapter> getSelectChapterList(){
        List<SelectChapter> selectChapterList = new ArrayList<>();
        for (Chapter chapter: getChapterList()){
            selectChapterList.add(new SelectChapter(chapter.getId(),chapter.getTitle(),chapter.getMode()));
        }
        return selectChapterList;
    }
    /**
     * order is 1-based; 0 or a value past the list size throws IndexOutOfBoundsException.
     */
    public Chapter getChapterByOrder(int order){
        return getChapterList().get(order-1);
    }

    public Chapter getCurrentChapter() {
        // The last page index stored in Settings is used as the page position, so this can load
        // chapters or a number list the first time it runs.
        return getByPagePosition(Settings.getInstance().getLastPage());
    }

    public Long getCurrentChapterId() {
        Chapter currentChapter = getCurrentChapter();
        return currentChapter == null ? Long.valueOf(0L) : currentChapter.getId();
    }

    public String getCurrentTitle() {
        Chapter chapter = getByPagePosition(Settings.getInstance().getLastPage());
        return chapter == null ? "" : chapter.getTitle() ;
    }

    public List<Chapter> getByMode(int mode) {
        return Stream.of(getChapterList()).filter(f -> f.getMode() == mode).toList();
    }

    /**
     * Mode 0 counts the slots of every chapter, mode 1 those of mode-1 chapters, and mode 2 those
     * of chapters with any mode above 1; any other mode gives 0.
     */
    public int getCountPageByMode(int mode) {
        int countPage = 0;
        for (Chapter chapter : getChapterList()) {
            if (mode == 0) {
                countPage += chapter.getNum();
            } else if (chapter.getMode() == 1 && mode == 1) {
                countPage += chapter.getNum();
            } else if (chapter.getMode() > 1 && mode == 2) {
                countPage += chapter.getNum();
            }
        }
        return countPage;
    }
}
