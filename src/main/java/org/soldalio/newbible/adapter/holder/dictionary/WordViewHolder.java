/*
 * Shows one dictionary word with an optional favourites star. The constructor colours the divider
 * and installs a star click handler that reports the bound word's letter id, word id and layout
 * position. setShowFavoritesButton must be called before updateView, which reads the flag to
 * choose between star and divider. updateView also appends the word number in concordance mode and
 * picks a filled or empty star from WordFavorites.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.fragment.dictionary.listener.OnFavoriteListener;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class WordViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder implements BackgroundHolder {
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.favoritesImageView)
    ImageView favoritesImageView;
    @BindView(R.id.favoritesRelativeLayout)
    View favoritesRelativeLayout;
    @BindView(R.id.divider)
    View divider;

    private Word word;
    private boolean showFavoritesButton;

    public WordViewHolder(View itemView, final OnFavoriteListener onFavoriteListener) {
        super(itemView);
        prepareMode();
        // The handler reads the word field at click time. It ignores clicks when there is no
        // listener or no bound word.
        favoritesImageView.setOnClickListener(v -> {
            if (onFavoriteListener == null) return;
            if (word == null) return;
            onFavoriteListener.onFavoriteClick(word.getLetterId(), word.getId(), getLayoutPosition());
        });
    }

    public void setShowFavoritesButton(boolean showFavoritesButton) {
        this.showFavoritesButton = showFavoritesButton;
    }

    private void prepareMode() {
        // The divider is painted with the day or night content_button_text colour.
        divider.setBackgroundResource(getTextColor());
    }

    private int getTextColor() {
        return Settings.getInstance().isDayMode() ? R.color.content_button_text : R.color.content_button_text_n;
    }

    @Override
    public void updateView(Object item) {
        SettingsTextStyleUtil.prepareSettingsTextColor(nameTextView);
        word = (Word) item;
        nameTextView.setText("");
        // Reset to the empty star first, so a recycled holder never shows a stale filled star. A
        // null word stops right after this reset, without changing any visibility.
        favoritesImageView.setImageResource(R.drawable.ic_star_border_24dp);
        if (word == null) {
            return;
        }
        if (isFavorites()) {
            favoritesImageView.setImageResource(R.drawable.ic_star_24dp);
        }
        ColorUtil.prepareIconModeColor(favoritesImageView);
        StringBuilder stringBuilder = new StringBuilder(word.getName());
        // With concordance on and the star shown, the name "abba" with number 5 becomes "abba
        // (5)".
        if (Settings.getInstance().isConcordance() && showFavoritesButton) {
            stringBuilder.append(" (");
            stringBuilder.append(word.getNum());
            stringBuilder.append(")");
        }
        // The divider and the star area are shown exclusively: one is visible and the other is
        // gone.
        divider.setVisibility(showFavoritesButton ? View.GONE : View.VISIBLE);
        favoritesRelativeLayout.setVisibility(showFavoritesButton ? View.VISIBLE : View.GONE);
        nameTextView.setText(stringBuilder);
    }

    @Override
    public void updateBackground(int resId) {
        itemView.setBackgroundResource(resId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

    private boolean isFavorites() {
        return WordFavorites.instance().isInFavorites(word.getLetterId(), word.getId());
    }


}
