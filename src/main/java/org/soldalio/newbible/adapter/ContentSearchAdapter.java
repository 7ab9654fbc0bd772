package org.soldalio.newbible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * Adapter over a search cursor. Every row must carry a "TITLE" column, and "_id" is read for item
 * ids.
 */
public class ContentSearchAdapter extends CursorAdapter {

    public ContentSearchAdapter(Context context, Cursor c) {
        // Flags 0 means the cursor is neither requeried nor observed, so new results must be
        // supplied by swapping in a new cursor.
        super(context, c, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_toolbar_search, parent, false);

        // Return the completed view to render on screen
        return view;
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView tvItem = view.findViewById(R.id.titleTextView);
        // Extract properties from cursor
        String itemText = cursor.getString(cursor.getColumnIndex("TITLE"));
        // Populate fields with extracted properties
        tvItem.setText(itemText);


        // Day mode is read on every bind, so a recycled row takes the current mode's colors.
        boolean isDayMode = Settings.getInstance().isDayMode();

        view.findViewById(R.id.itemBackground).setBackgroundResource(isDayMode ?
                R.drawable.common_note_item_bg : R.drawable.last_item_bg_n);
        ColorUtil.getInstance().setTextColor(tvItem, isDayMode ?
                R.color.content_button_text : R.color.content_button_text_last);
    }

    @Override
    public long getItemId(int position) {
        Cursor item = (Cursor)getItem(position);
        // CursorAdapter gives null when it has no valid cursor, and -1 is returned then.
        if (item == null) return -1;
        return item.getLong(item.getColumnIndex("_id"));
    }

    public String getItemText(int position) {
        Cursor item = (Cursor)getItem(position);
        // Gives an empty string rather than null when there is no valid cursor.
        if (item == null) return "";
        return item.getString(item.getColumnIndex("TITLE"));
    }
}
