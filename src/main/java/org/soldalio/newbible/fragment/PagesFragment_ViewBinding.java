/*
 * Binds the pager and content container from the inflated layout into PagesFragment's
 * package-private fields and throws if either id is missing. unbind sets both fields to null, and
 * a second call throws IllegalStateException.
 */
package org.soldalio.newbible.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.ViewPagerCustomDuration;

import theological.bible.dictionary.offline.R;

public class PagesFragment_ViewBinding implements Unbinder {
    private PagesFragment target;

    public PagesFragment_ViewBinding(PagesFragment pagesFragment, View view) {
        this.target = pagesFragment;
        pagesFragment.pagesViewPager = Utils.findRequiredViewAsType(view,
                R.id.pagesViewPager, "field 'pagesViewPager'", ViewPagerCustomDuration.class);
        pagesFragment.contentContainer = Utils.findRequiredView(view,
                R.id.contentContainer, "field 'contentContainer'");
    }

    @Override
    public void unbind() {
        PagesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches any repeat call.
        this.target = null;

        target.pagesViewPager = null;
        target.contentContainer = null;
    }
}
