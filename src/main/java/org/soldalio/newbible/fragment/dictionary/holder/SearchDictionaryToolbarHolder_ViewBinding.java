/*
 * Fills SearchDictionaryToolbarHolder's view fields from the given root. Plain views come from
 * findRequiredView and the icons and text field from findRequiredViewAsType, so a missing id, or a
 * typed field's view of another class, throws during binding.
 * MainDictionaryToolbarHolder_ViewBinding extends this class and runs this constructor before
 * binding its own views. unbind is empty and clears no field.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class SearchDictionaryToolbarHolder_ViewBinding implements Unbinder {
    public SearchDictionaryToolbarHolder_ViewBinding(SearchDictionaryToolbarHolder target, View source) {
        target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbarContainer, "field 'toolbarContainer'");
        target.menuIconContainer = Utils.findRequiredView(source, R.id.menuIconContainer, "field 'menuIconContainer'");
        target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menuIcon, "field 'menuIcon'", ImageView.class);

        target.searchAutoCompleteTextView = Utils.findRequiredViewAsType(source,
                R.id.searchAutoCompleteTextView, "field 'searchAutoCompleteTextView'", AutoCompleteTextView.class);
        target.customSearchCancelView = Utils.findRequiredViewAsType(source, R.id.customSearchCancelView, "field 'customSearchCancelView'", ImageView.class);

        target.customSearchIconView = Utils.findRequiredViewAsType(source, R.id.customSearchIconView, "field 'customSearchIconView'", ImageView.class);


        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");

    }

    @Override
    public void unbind() {
    }
}
