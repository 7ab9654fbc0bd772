/*
 * Binds MainDictionaryToolbarHolder's views: the base constructor first fills the shared toolbar
 * fields, then the favorites container and icon are looked up by id, each required to exist.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class MainDictionaryToolbarHolder_ViewBinding extends SearchDictionaryToolbarHolder_ViewBinding {

    public MainDictionaryToolbarHolder_ViewBinding(MainDictionaryToolbarHolder target, View source) {
        super(target, source);

        target.favoritesIconContainer = Utils.findRequiredView(source, R.id.favoritesIconContainer, "field 'favoritesIconContainer'");
        target.favoritesIcon = Utils.findRequiredViewAsType(source, R.id.favoritesIcon, "field 'favoritesIcon'", ImageView.class);


    }

}
