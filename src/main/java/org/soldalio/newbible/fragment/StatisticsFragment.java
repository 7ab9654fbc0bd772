package org.soldalio.newbible.fragment;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import io.reactivex.Observable;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Reading statistics: the pages of all books, of the Old Testament and of the other books, and the
 * page the reader stands on against all of them.
 */
public class StatisticsFragment extends BaseFragment {

    TextView allCountTextView;
    TextView oldCountTextView;
    TextView newCountTextView;
    TextView positionTextView;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.statistics_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initActions() {
        ChapterCache cache = ChapterCache.getInstance();
        // The current chapter is looked up first: it loads the books when the cache has none yet.
        addDisposable(Observable.fromCallable(() -> {
            Chapter chapter = cache.getCurrentChapter();
            String title = chapter == null ? "" : chapter.getTitle() + " " + chapter.getNum();
            return Pair.create(title, new int[]{cache.getCountPageByMode(0), cache.getCountPageByMode(1), cache.getCountPageByMode(2)});
        })
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(it -> showCounts(it.first, it.second)));
    }

    private void showCounts(String title, int[] counts) {
        int all = counts[0];
        allCountTextView.setText(getString(R.string.statistics_all, all));
        oldCountTextView.setText(getString(R.string.statistics_old, counts[1]));
        newCountTextView.setText(getString(R.string.statistics_new, counts[2]));
        int page = Math.min(settings.getLastPage() + 1, all);
        positionTextView.setText(getString(R.string.statistics_position, title, page, all, all == 0 ? 0 : page * 100 / all));
    }

    @Override
    protected void updateSettingsColor() {
        SettingsTextStyleUtil.prepareSettingsTextColor(getView());
    }
}
