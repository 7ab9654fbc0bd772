/*
 * Adds a favorites button to the search toolbar and makes the left icon follow the query: a menu
 * icon with the hint text size while the search is empty, a back arrow with the normal search size
 * once text is typed. Its setup runs inside the base constructor through the overridden
 * prepareCustomToolbar, after the extra favorites views are bound.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

public class MainDictionaryToolbarHolder extends SearchDictionaryToolbarHolder {

    View favoritesIconContainer;
    ImageView favoritesIcon;

    private Listener listener;

    /**
     * Assigned during the base constructor; the field has no initializer, so that value is not
     * reset when this class's field initialization runs afterwards.
     */
    private float searchHintTextSize;

    public MainDictionaryToolbarHolder(View rootView) {
        super(rootView);
    }

    @Override
    protected void prepareCustomToolbar() {
        super.prepareCustomToolbar();

        searchHintTextSize = getDimenPixelSize(R.dimen.dictionary_search_hint_text_size);

        ColorUtil.getInstance().setIconColorState(favoritesIcon);

        favoritesIconContainer.setOnClickListener(view -> {
            if (listener != null) {
                listener.onFavoritesClick();
            }
        });
        // Replaces the back arrow the base setup just chose with the empty-query look.
        updateMenuIcon("");

    }

    @Override
    protected void onSearchChange(String word) {
        // Does not call the base method; the same listener is reached through this class's own
        // field.
        updateMenuIcon(word);
        if (listener != null) {
            listener.onSearchChange(word);
        }
    }


    private void updateMenuIcon(String text) {
        if (text.length() == 0) {
            menuIcon.setImageResource(R.drawable.ic_menu_24dp);
            searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchHintTextSize);
        } else {
            menuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.searchTextSize);
        }
        updateMenuIconColor();
    }

    public void setListener(Listener listener) {
        // Both copies are needed: the base uses its copy for menu and keyboard-search callbacks,
        // this class for favorites and search changes.
        super.setListener(listener);
        this.listener = listener;
    }

    public interface Listener extends SearchDictionaryToolbarHolder.Listener {
        void onFavoritesClick();
    }
}
