/*
 * Binds a folder model to its row and routes taps on the more button to the listener with the
 * row's current adapter position.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

/**
 * Folder row: name, count of marks and the button that opens the folder's popup.
 */
public class FolderViewHolder extends FolderBaseViewHolder {

    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.moreView)
    View moreView;

    public FolderViewHolder(View view, OnMoreClickListener listener) {
        super(view);
        // Tinted once when the holder is created, not on each bind.
        ColorUtil.prepareIconModeColor(moreView);
        // The position is read at click time, so it follows moved rows; it can be
        // RecyclerView.NO_POSITION (-1) while the adapter has updates pending.
        moreView.setOnClickListener(v -> listener.onMoreClick(v, getAdapterPosition()));
    }

    @Override
    public void updateView(Object data) {
        FolderViewModel model = (FolderViewModel) data;
        nameTextView.setText(model.getFolder().getName());
        // The count is turned into a string, since an int passed to setText would be read as a
        // resource id.
        countTextView.setText(Integer.toString(model.getCount()));
        prepareSettingsTextViewsColor(nameTextView, countTextView);
    }

    public interface OnMoreClickListener {
        void onMoreClick(View anchorView, int position);
    }
}
