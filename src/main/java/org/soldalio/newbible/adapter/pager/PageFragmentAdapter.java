/*
 * Gives the view pager a new PageFragment for each position from 0 to count - 1. As a state pager
 * adapter it may destroy pages out of view and keep only their saved state. The page count is
 * fixed at construction.
 */
package org.soldalio.newbible.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.soldalio.newbible.fragment.PageFragment;

/**
 * One PageFragment per pager page; only the shown page is resumed.
 */
public class PageFragmentAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public PageFragmentAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
