/*
 * Shows one backup file in a list row: its name, a readable size, a share button, and a long press
 * that asks to delete it. Colours are picked once at construction from the day or night setting.
 * Each tap or long press reports the row's adapter position to the listener supplied by the
 * adapter, which does the actual share and delete work.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BackupAdapter;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.service.backup.ExportImportService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class BackupViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    /**
     * Receives share and delete requests; it is called without a null check, so the adapter must
     * pass a non-null listener.
     */
    private BackupAdapter.BackupActionListener backupActionListener;

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.sizeTextView)
    TextView sizeTextView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.shareView)
    View shareView;

    public BackupViewHolder(View view, BackupAdapter.BackupActionListener backupActionListener) {
        super(view);
        this.backupActionListener = backupActionListener;

        // Uses the bound view fields, so super(view) must have filled them before this call.
        initActions();
    }

    private void initActions() {
        // Day or night mode is read only here, so a reused row keeps the colours it was created
        // with.
        boolean isDayMode = Settings.getInstance().isDayMode();

        int dividerRes = isDayMode ? R.color.backup_divider : R.color.backup_divider_n;
        divider.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), dividerRes));

        ColorUtil.prepareIconModeColor(shareView);
        prepareSettingsTextViewsColor(titleTextView, sizeTextView);

        // getAdapterPosition can be NO_POSITION (-1) while the row is being removed or laid out,
        // and the listener receives that value unchanged.
        shareView.setOnClickListener(view -> backupActionListener.onShare(getAdapterPosition()));
        itemView.setOnLongClickListener(view -> {
            backupActionListener.onDelete(getAdapterPosition());
            // Returning true consumes the long press, so no click on the row follows it.
            return true;
        });
    }

    @Override
    public void updateView(Object data) {
        // Expects a File; any other data type throws ClassCastException. length() gives the size
        // in bytes, and 0 for a file that no longer exists.
        File file = (File) data;
        titleTextView.setText(file.getName());
        sizeTextView.setText(ExportImportService.readableFileSize(file.length()));
    }

    @Override
    protected View getBackgroundView() {
        return backgroundView;
    }
}
