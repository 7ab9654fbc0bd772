/*
 * Lists backup files as rows. getModel returns the File at a position, and the base adapter passes
 * it to the holder on bind. Every BackupViewHolder gets the same action listener when it is
 * created.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import org.soldalio.newbible.adapter.holder.BackupViewHolder;

import theological.bible.dictionary.offline.R;

/**
 * One row per backup file. A tap on a row goes to the item listener, its share button and a long
 * press to the action listener.
 */
public class BackupAdapter extends BaseRecyclerViewAdapter<BackupViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so a change to it needs a notify call before
     * the rows follow it.
     */
    private final List<File> files;
    private final BackupActionListener backupActionListener;

    public BackupAdapter(List<File> files, OnItemClickListener itemClickListener, BackupActionListener backupActionListener) {
        super(itemClickListener);
        this.files = files;
        this.backupActionListener = backupActionListener;
    }

    @Override
    protected BackupViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup, parent, false);
        return new BackupViewHolder(view, backupActionListener);
    }

    @Override
    public File getModel(int position) {
        return files.get(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Both callbacks get the row's adapter position, which indexes the same files list.
     */
    public interface BackupActionListener {
        void onShare(int position);

        void onDelete(int position);
    }
}
