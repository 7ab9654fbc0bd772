package org.soldalio.newbible.view.impl;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener with empty callbacks, so users override only what they need.
 */
public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
