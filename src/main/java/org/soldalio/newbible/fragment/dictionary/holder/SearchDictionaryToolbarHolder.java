/*
 * Drives a search toolbar: it watches the text field, turns edits into trimmed search words passed
 * to onSearchChange, and routes the menu button, the clear button and the keyboard search action.
 * The constructor binds views with ButterKnife and then calls prepareCustomToolbar, which
 * subclasses override; an override must call super first, because the base sets searchTextSize and
 * wires every listener. Callbacks go to one Listener, and each call site skips it while it is
 * null.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;

import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

public class SearchDictionaryToolbarHolder {

    View toolbarContainer;
    View menuIconContainer;
    ImageView menuIcon;

    View divider;
    AutoCompleteTextView searchAutoCompleteTextView;

    ImageView customSearchCancelView;

    ImageView customSearchIconView;

    protected float searchTextSize;

    /**
     * Last word passed on, so an edit that trims to the same word (adding a trailing space to
     * "lamb") raises no new search; it starts as null, so the first text seen always goes through.
     */
    private String lastSearch;

    private SearchDictionaryToolbarHolder.Listener listener;

    private View rootView;

    public SearchDictionaryToolbarHolder(View rootView) {
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;

        prepareCustomToolbar();
    }


    protected void prepareCustomToolbar() {

        this.searchTextSize = getDimenPixelSize(R.dimen.dictionary_search_text_size);
        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());

        ColorUtil.getInstance().setIconColorState(customSearchCancelView);
        ColorUtil.getInstance().setIconColorState(customSearchIconView);

        ColorUtil.getInstance().setIconColorStateBg(divider);

        RxTextView.textChanges(searchAutoCompleteTextView)
                .map(CharSequence::toString)
                .map(String::trim)
                .filter(word -> !word.equals(lastSearch))
                .subscribe(word -> {
                    this.lastSearch = word;
                    onSearchChange(word);
                });

        customSearchCancelView.setOnClickListener(view -> clearSearchText());

        menuIconContainer.setOnClickListener(view -> {
            // Uses the trimmed text, so a field holding only spaces counts as empty: the tap goes
            // to onMenuClick and the spaces stay.
            if (!getSearchText().isEmpty()) {
                clearSearchText();
                return;
            }
            if (listener == null) return;
            listener.onMenuClick();
        });

        searchAutoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; returning false for other actions keeps their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onEditorActionSearch();
                return true;
            }
            return false;
        });

        menuIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.searchTextSize);

        updateMenuIconColor();
    }

    protected void updateMenuIconColor() {
        ColorUtil.getInstance().setIconColorState(menuIcon);
    }

    private void onEditorActionSearch() {
        if (listener == null) return;
        listener.onEditorActionSearch();
    }

    public String getSearchText() {
        return searchAutoCompleteTextView.getText().toString().trim();
    }

    public void clearSearchText() {
        // Checks the raw text, so spaces alone are still cleared here; an already empty field is
        // left untouched and raises no change event.
        if (!searchAutoCompleteTextView.getText().toString().isEmpty()) {
            setSearchText("");
        }
    }

    public void setSearchText(String text) {
        this.searchAutoCompleteTextView.setText(text);
        // Puts the cursor after the new text.
        searchAutoCompleteTextView.setSelection(searchAutoCompleteTextView.getText().length());
    }

    protected int getDimenPixelSize(int resId) {
        // Uses the bound container's context, so it works only after binding.
        return toolbarContainer.getContext().getResources().getDimensionPixelSize(resId);
    }

    protected void onSearchChange(String word) {
        if (listener != null) {
            this.listener.onSearchChange(word);
        }
    }

    protected int getToolBarBackgroundResource() {
        return ColorUtil.getToolBarBackgroundResource();
    }


    public void setListener(SearchDictionaryToolbarHolder.Listener listener) {
        this.listener = listener;
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public interface Listener {
        void onSearchChange(String word);

        void onEditorActionSearch();

        void onMenuClick();
    }


}
