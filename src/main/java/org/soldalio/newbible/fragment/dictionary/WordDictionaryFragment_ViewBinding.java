/*
 * Fills the view fields of a WordDictionaryFragment from an inflated layout: the constructor looks
 * up each view by resource id under the given root and assigns it, cast to the field's type.
 * ButterKnife's findRequiredViewAsType throws when an id is absent or the view has another class,
 * so a layout edit that drops or retypes one of these views fails at binding time rather than on
 * first use.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.soldalio.newbible.view.MarkerSpanLinkTextView;

import theological.bible.dictionary.offline.R;

public class WordDictionaryFragment_ViewBinding implements Unbinder {


    public WordDictionaryFragment_ViewBinding(WordDictionaryFragment target, View source) {
        target.localToolbar = Utils.findRequiredViewAsType(source, R.id.localToolbar, "field 'localToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", MarkerSpanLinkTextView.class);

        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", LinearLayout.class);

        // Field names and resource ids differ for these card views (favoriteView reads
        // favoriteWordView, copyView reads copyWordView and so on), so renaming one side does not
        // rename the other.
        target.favoriteView = Utils.findRequiredViewAsType(source, R.id.favoriteWordView, "field 'favoriteView'", CardView.class);
        target.copyView = Utils.findRequiredViewAsType(source, R.id.copyWordView, "field 'copyView'", CardView.class);
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareWordView, "field 'shareView'", CardView.class);
        target.zoomOnView = Utils.findRequiredViewAsType(source, R.id.zoomOnWordView, "field 'zoomOnView'", CardView.class);
        target.zoomOffView = Utils.findRequiredViewAsType(source, R.id.zoomOffWordView, "field 'zoomOffView'", CardView.class);
        target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'favoriteImageView'", ImageView.class);


    }

    /**
     * Nothing is released: the fragment's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {

    }
}
