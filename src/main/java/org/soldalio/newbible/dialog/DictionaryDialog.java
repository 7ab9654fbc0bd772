/*
 * Shows dictionary text for a Bible link: a recycler lists the given Text rows, the header shows
 * the link's reference, and a read button hands the link back to the caller. With an empty list
 * nothing is shown. Colors and backgrounds are applied after show, choosing day or other resources
 * from Settings and ColorUtil.
 */
package org.soldalio.newbible.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.soldalio.newbible.adapter.recycler.dictionary.TextRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class DictionaryDialog {

    public static void show(Context context, Link link, List<Text> textList, DictionaryDialogListener listener) {
        // Empty input returns before inflating, so there is no dialog and no callback.
        if (textList.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dictionary_dialog, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Not cancelable: only the read, OK and close views end the dialog.
        builder.setCancelable(false);
        
        // Created before the click listeners so the lambdas can capture it for dismiss; it is
        // shown only after all views are wired.
        AlertDialog alertDialog = builder.create();
        
        TextRecyclerViewAdapter adapter = new TextRecyclerViewAdapter(textList);
        RecyclerView textRecyclerView = view.findViewById(R.id.textRecyclerView);
        textRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        textRecyclerView.setAdapter(adapter);
        
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setText(link.getReferenceText());
        Button readButton = view.findViewById(R.id.readButton);
        // The label fills the dictionary_read string with chapter and chapter number joined by a
        // space, e.g. "A" and 3 give "A 3".
        readButton.setText(context.getString(R.string.dictionary_read, link.getChapter() + " " + link.getChapterNum()));
        readButton.setOnClickListener(v -> {
            // The listener may be null; the dialog still closes.
            if (listener != null) {
                listener.onReadClick(link);
            }
            alertDialog.dismiss();
        });
        Button okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> alertDialog.dismiss());
        
        view.findViewById(R.id.closeView).setOnClickListener(v -> alertDialog.dismiss());
        
        alertDialog.show();
        BaseDialog.prepareBgColor(alertDialog);
        // Read once and used to choose the text color of both buttons.
        final boolean dayMode = Settings.getInstance().isDayMode();
    
        ColorUtil.getInstance().setTextColor(titleTextView);
        ColorUtil.getInstance().prepareIconMode(view.findViewById(R.id.headerContainer));
        view.findViewById(R.id.headerContainer).setBackgroundResource(ColorUtil.getToolBarBackgroundResource());
        readButton.setBackgroundResource(ColorUtil.getBackgroundResource());
        okButton.setBackgroundResource(ColorUtil.getBackgroundResource());
        readButton.setTextColor(ColorUtil.getColorByResId(dayMode ? R.color.content_button_text : R.color.toolbar_icon_color_n));
        okButton.setTextColor(ColorUtil.getColorByResId(dayMode ? R.color.content_button_text : R.color.toolbar_icon_color_n));
        view.setBackgroundResource(ColorUtil.getBackgroundResource());
    }

    public interface DictionaryDialogListener {
        void onReadClick(Link link);
    }
}
