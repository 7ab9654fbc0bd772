/*
 * Shows one matching verse text in a chapter list, with an optional selection checkbox for
 * copying. The constructor wires the span-click listener, keeps the copy listener and search
 * terms, then applies night or day colours. updateView(Object) renders a Text with its span models
 * and highlighted search terms. updateView(selectMode, checked) shows or hides the checkbox and
 * reports user toggles to the copy listener, along with the model id and adapter position.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

public class ChapterWordViewHolder extends ChapterBaseViewHolder implements BackgroundHolder {

    @BindView(R.id.textTextView)
    protected MarkerSpanTextView textTextView;

    @BindView(R.id.selectCheckBox)
    protected CheckBox selectCheckBox;
    @BindView(R.id.divider)
    protected View divider;

    private Text mModel;
    /**
     * Never null after init: a null list passed to the constructor is replaced by an empty one, so
     * ShareTextUtil.getChapterWordText always receives a list.
     */
    private List<String> searchModels;
    private OnCopyItemListener onCopyItemListener;

    public ChapterWordViewHolder(View itemView, List<String> searchModels, MarkerSpanTextView.OnMarkerSimpleListener spanClickListener, OnCopyItemListener onCopyItemListener) {
        super(itemView);
        init(searchModels, spanClickListener, onCopyItemListener);
        prepareMode();
    }


    private void init(List<String> searchModels, MarkerSpanTextView.OnMarkerSimpleListener spanClickListener, OnCopyItemListener onCopyItemListener) {
        textTextView.setSimpleListener(spanClickListener);
        this.onCopyItemListener = onCopyItemListener;
        this.searchModels = searchModels;
        if (this.searchModels == null) {
            this.searchModels = new ArrayList<>();
        }
    }


    private void prepareMode() {
        int textColor;
        int dividerColor;
        // Text and divider colours come from the night set when Settings reports night mode, and
        // from the day set otherwise.
        if (Settings.getInstance().isNightMode()) {
            textColor = R.color.word_list_text_n;
            dividerColor = R.color.chapter_list_divider_n;
        } else {
            textColor = R.color.word_list_text;
            dividerColor = R.color.chapter_list_divider;
        }
        textTextView.setTextColor(itemView.getContext().getResources().getColorStateList(textColor));
        divider.setBackgroundResource(dividerColor);
    }

    @Override
    public void updateView(Object item) {
        mModel = (Text) item;
        textTextView.setText("");
        // A null item leaves the text empty and skips styling and span setup. mModel is still set
        // to null.
        if (mModel == null) return;
        SettingsTextStyleUtil.prepareSettingsText(textTextView);
        textTextView.updatePosition(getAdapterPosition());
        textTextView.setSpanModels(mModel.getTextSpanList());
        textTextView.setText(ShareTextUtil.getChapterWordText(mModel, searchModels));
    }


    public void updateView(boolean selectMode, boolean checked) {
        // The old listener is removed first, so that setChecked below does not fire
        // onCopySelectItem for a change the user did not make.
        selectCheckBox.setOnCheckedChangeListener(null);
        if (selectMode) {
            selectCheckBox.setVisibility(View.VISIBLE);
            selectCheckBox.setChecked(checked);
            selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onCopyItemListener == null) return;
                    // Reads mModel when the user toggles, so the id reported is that of the item
                    // bound at that moment.
                    onCopyItemListener.onCopySelectItem(isChecked, mModel.getId(), getAdapterPosition());
                }
            });

        } else {
            // Unchecked while the listener is detached, so leaving select mode reports nothing.
            selectCheckBox.setChecked(false);
            selectCheckBox.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateBackground(int resId) {
        itemView.setBackgroundResource(resId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

}
