/*
 * Binds the date and mode labels, the plan list and the divider from the inflated layout into
 * PlanFragment's package-private fields. Each lookup throws if its id is missing, and each typed
 * lookup also throws if the view has another type. unbind sets all four fields to null, and a
 * second call throws IllegalStateException because target is cleared on the first.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class PlanFragment_ViewBinding implements Unbinder {
    private PlanFragment target;

    public PlanFragment_ViewBinding(PlanFragment planFragment, View view) {
        this.target = planFragment;
        planFragment.dateTextView = Utils.findRequiredViewAsType(view,
                R.id.dateTextView, "field 'dateTextView'", TextView.class);
        planFragment.modeTextView = Utils.findRequiredViewAsType(view,
                R.id.modeTextView, "field 'modeTextView'", TextView.class);
        planFragment.recyclerView = Utils.findRequiredViewAsType(view,
                R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // divider is looked up untyped because PlanFragment only sets its background.
        planFragment.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        PlanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTextView = null;
        target.modeTextView = null;
        target.recyclerView = null;
        target.divider = null;
    }
}
