/*
 * Adds a copy mode on top of the custom toolbar. The copy button switches between the normal
 * toolbar and a selection panel, rows are selected through the adapter, and leaving the mode puts
 * the adapter's selected text on the clipboard. Subclasses assign the adapter field and pass
 * getMarkerSimpleListener to the adapter, so row taps reach onItemClickCopyMode. activeCopyMode
 * gates the select-all checkbox. That checkbox's listener is attached only while copy mode is on,
 * and it is detached around programmatic changes.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.soldalio.newbible.adapter.holder.dictionary.ReturnBackViewHolder;
import org.soldalio.newbible.adapter.recycler.dictionary.DictionaryDynamicRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.fragment.dictionary.listener.OnCopyClickListener;
import org.soldalio.newbible.fragment.dictionary.listener.OnCopyListListener;
import org.soldalio.newbible.fragment.dictionary.listener.OnCopyToolbarListener;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

abstract class CopyToolbarFragment extends CustomToolbarFragment
        implements ReturnBackViewHolder.OnItemBackClick, OnCopyItemListener, OnCopyListListener,
        CompoundButton.OnCheckedChangeListener, OnCopyToolbarListener, OnCopyClickListener {
    /**
     * True between a first and a second onCopy call. onCancel resets it to false.
     */
    private boolean activeCopyMode = false;

    protected TextView copyTextView;
    protected TextView cancelTextView;
    protected View selectAllContainer;
    protected CheckBox selectAllCheckBox;


    /**
     * Assigned by subclasses. It must be set before the copy panel or the row taps are used.
     */
    protected DictionaryDynamicRecyclerViewAdapter adapter;


    @Override
    protected void initActions() {
        super.initActions();
        initCopyPanel();
    }

    protected void initCopyPanel() {
        // The copy button starts visible and enters copy mode. The cancel button leaves copy mode
        // without copying.
        copyTextView.setVisibility(View.VISIBLE);
        copyTextView.setOnClickListener(v -> onCopy());
        cancelTextView.setOnClickListener(v -> onCancel());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Drops checkbox changes made outside copy mode. This includes the setChecked(false)
        // issued while copy mode is being entered.
        if (!activeCopyMode) {
            return;
        }
        onSelectAll(isChecked);
    }


    /**
     * Toggles copy mode. Entering hides the title, the back and menu icons and the copy button,
     * then shows cancel and the select-all panel. Leaving restores these views and copies the
     * selection. The flag is flipped last, so onCheckedChanged drops the setChecked(false) made
     * during entry even though this fragment is already the listener.
     */
    public void onCopy() {
        toolbarTitle.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        backIconContainer.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        menuIconContainer.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        selectAllContainer.setVisibility(activeCopyMode ? View.GONE : View.VISIBLE);
        copyTextView.setVisibility(activeCopyMode ? View.VISIBLE : View.GONE);
        cancelTextView.setVisibility(!activeCopyMode ? View.VISIBLE : View.GONE);
        selectAllCheckBox.setOnCheckedChangeListener(activeCopyMode ? null : this);
        if (activeCopyMode) {
            onCopyModeEnd();
        } else {
            selectAllCheckBox.setChecked(false);
            onCopyModeStart();
        }
        activeCopyMode ^= true;
    }


    /**
     * Leaves copy mode without touching the clipboard. It restores the normal toolbar, turns off
     * the adapter's copy mode and detaches the checkbox listener.
     */
    public void onCancel() {
        copyTextView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.GONE);
        selectAllContainer.setVisibility(View.GONE);
        backIconContainer.setVisibility(View.VISIBLE);
        menuIconContainer.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        onCopyModeCancel();
        activeCopyMode = false;
        selectAllCheckBox.setOnCheckedChangeListener(null);
    }


    /**
     * The copy button is shown only while everything is selected through the checkbox. The
     * adapter's selection is then updated to match.
     */
    public void onSelectAll(boolean isSelected) {
        if (isSelected) {
            copyTextView.setVisibility(View.VISIBLE);
        } else {
            copyTextView.setVisibility(View.GONE);
        }
        onCopySelectAll(isSelected);
    }

    public void onCopyModeStart() {
        if (adapter == null) return;
        adapter.setCopyMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the adapter's selected text on the clipboard as plain text labelled "text" and shows a
     * toast. It then turns off the adapter's copy mode through onCopyModeCancel.
     */
    public void onCopyModeEnd() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", adapter.getSelected());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getString(R.string.copied), Toast.LENGTH_LONG).show();
        onCopyModeCancel();
    }

    public void onCopyModeCancel() {
        adapter.setCopyMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecking select-all clears the selection, and checking it selects every row. Either way
     * all rows are then rebound.
     */
    public void onCopySelectAll(boolean isSelected) {
        if (!isSelected) {
            adapter.clearSelected();
        } else {
            adapter.addAllSelected();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCopySelectItem(boolean isSelected, long id, int position) {
        if (isSelected) {
            adapter.addSelected(id);
        } else {
            adapter.removeSelected(id);
        }
        onCopySelectChange(adapter.getSelectedCount(), adapter.isSelectAll());
    }

    @Override
    public void onItemBackClick(int position) {
        ScreenUtil.hideKeyboard(getActivity());
        onBackPressed();
    }

    /**
     * The listener is removed while the checkbox is set, so this programmatic change does not run
     * onSelectAll and select or clear every row. It is reattached afterwards. The copy button
     * shows once at least one row is selected: a count of 0 hides it and 1 shows it.
     */
    public void onCopySelectChange(int selectedCount, boolean isSelectAll) {
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(isSelectAll);
        if (selectedCount >= 1) {
            copyTextView.setVisibility(View.VISIBLE);
        } else {
            copyTextView.setVisibility(View.GONE);
        }
        selectAllCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Only rows whose model is a Text can be selected. The new state is the inverse of the current
     * one, so a selected id becomes unselected.
     */
    private void onItemClickCopyMode(int position) {
        if (adapter.getModel(position) == null || !(adapter.getModel(position) instanceof Text)) {
            return;
        }
        long id = ((Text) adapter.getModel(position)).getId();
        boolean isSelected = !adapter.isSelected(id);
        adapter.notifyItemChanged(position);
        onCopySelectItem(isSelected, id, position);
    }

    /**
     * Routes taps from the marker text views. In copy mode, both link taps and text taps toggle
     * the row. Outside copy mode, link taps go to onItemUrlClick and plain text taps are ignored.
     * Nothing happens before the adapter is set.
     */
    private MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener = new MarkerSpanTextView.OnMarkerSimpleListener() {
        @Override
        public void onUrlClick(Link link, int position) {
            if (adapter == null) return;
            if (adapter.isCopyMode()) {
                onItemClickCopyMode(position);
            } else {
                onItemUrlClick(link);
            }
        }

        @Override
        public void onTextViewClick(View v, int position) {
            if (adapter == null) return;
            if (adapter.isCopyMode()) {
                onItemClickCopyMode(position);
            }
        }
    };

    public MarkerSpanTextView.OnMarkerSimpleListener getMarkerSimpleListener() {
        return markerSimpleListener;
    }

    /**
     * Does nothing by default; subclasses override it to react to link taps outside copy mode.
     */
    protected void onItemUrlClick(Link link) {
    }
}
