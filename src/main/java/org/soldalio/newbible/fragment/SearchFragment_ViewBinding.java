/*
 * Binds the six search views from the inflated layout into SearchFragment's fields by id and type,
 * and unbind sets them all back to null. The binding keeps its target only until unbind, so a
 * second unbind throws instead of clearing twice.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * source is the root of the inflated layout. Each required lookup finds the view by its id and
     * casts it to the field's type; the quoted field name is used in the message if that fails.
     */
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
        target.searchTypeGroup = Utils.findRequiredViewAsType(source, R.id.searchTypeGroup, "field 'searchTypeGroup'", RadioGroup.class);
        target.exactPhraseSwitch = Utils.findRequiredViewAsType(source, R.id.exactPhraseSwitch, "field 'exactPhraseSwitch'", SwitchCompat.class);
        target.partialSwitch = Utils.findRequiredViewAsType(source, R.id.partialSwitch, "field 'partialSwitch'", SwitchCompat.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.notFoundTextView = Utils.findRequiredViewAsType(source, R.id.notFoundTextView, "field 'notFoundTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so the binding no longer refers to
        // the fragment once unbind returns.
        this.target = null;

        target.searchEditText = null;
        target.searchTypeGroup = null;
        target.exactPhraseSwitch = null;
        target.partialSwitch = null;
        target.recyclerView = null;
        target.notFoundTextView = null;
    }
}
