/*
 * Shows a rename, delete and fix menu beside a folder item and forwards the chosen action to an
 * OnMoreListener. showPopup stores the item position and its fix state in fields, and the click
 * handlers read them back, so each callback refers to the item the menu was last shown for. The
 * PopupWindow is built on the first show and reused afterwards.
 */
package org.soldalio.newbible.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.soldalio.newbible.util.ScreenUtil;

import theological.bible.dictionary.offline.R;

public class FolderMorePopup {

    private OnMoreListener onMoreListener;

    private PopupWindow popup;
    private TextView fixTextView;

    private int itemPosition;
    private boolean fix;

    public FolderMorePopup(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public void showPopup(View anchorView, int itemPosition, boolean fix) {
        // Built lazily with the first anchor's context and reused for every later call.
        if (popup == null) {
            createPopup(anchorView.getContext());
        }
        this.itemPosition = itemPosition;
        this.fix = fix;
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        Point rootPoint = new Point();
        rootPoint.x = anchorLocation[0];
        rootPoint.y = anchorLocation[1];
        // The label offers the opposite of the current state: unfix for a fixed item, fix
        // otherwise.
        fixTextView.setText(fix ? R.string.folder_more_unfix : R.string.folder_more_fix);

        // Places the popup's left edge one popup width left of the anchor's centre; e.g. anchor x
        // 500, popup width 300 px and anchor width 40 give 500 - 300 + 20 = 220.
        int xOffset = rootPoint.x - ScreenUtil.getInstance().getPixelSize(R.dimen.folder_more_popup_width) + (anchorView.getMeasuredWidth() / 2);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // The vertical position is the anchor's top on screen plus a fixed 60 px.
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, rootPoint.y + 60);
    }

    private void createPopup(Context context) {
        View panelView = LayoutInflater.from(context).inflate(R.layout.panel_folder_more_popup, null, false);
        panelView.findViewById(R.id.renameView).setOnClickListener(view -> onRenameClick());
        panelView.findViewById(R.id.deleteView).setOnClickListener(view -> onDeleteClick());
        panelView.findViewById(R.id.fixView).setOnClickListener(view -> onFixClick());
        fixTextView = panelView.findViewById(R.id.fixTextView);
        popup = new PopupWindow(panelView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
    }

    private void onRenameClick() {
        // Without a listener the click is ignored and the popup stays open.
        if (onMoreListener == null) {
            return;
        }
        popup.dismiss();
        onMoreListener.onFolderRename(itemPosition);
    }

    private void onDeleteClick() {
        if (onMoreListener == null) {
            return;
        }
        popup.dismiss();
        onMoreListener.onFolderDelete(itemPosition);
    }

    private void onFixClick() {
        if (onMoreListener == null) {
            return;
        }
        popup.dismiss();
        // Requests the toggled state, so a fixed item is sent false.
        onMoreListener.onFolderFix(itemPosition, !fix);
    }

    public interface OnMoreListener {
        void onFolderRename(int position);
        void onFolderDelete(int position);
        void onFolderFix(int position, boolean fix);
    }

}
