/*
 * Builds a title pulse once, in the constructor, and plays it again each time start is called.
 */
package org.soldalio.newbible.view.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import org.soldalio.newbible.view.VectorCompatTextView;

/**
 * Swells the page title three times, to show that it opens the contents.
 */
public class ContentTitlePageAnimator {

    private final ObjectAnimator animator;

    public ContentTitlePageAnimator(VectorCompatTextView titleView) {
        // Both axes go from 1 to 1.2 and back to 1 together, so the title grows by a fifth and
        // returns to its normal size.
        animator = ObjectAnimator.ofPropertyValuesHolder(titleView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        animator.setDuration(500);
        // A repeat count of 2 gives three runs of 500 ms, about 1.5 s in all.
        animator.setRepeatCount(2);
    }

    public void start() {
        animator.start();
    }
}
