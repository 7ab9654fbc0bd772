/*
 * Renders one numbered text entry as HTML, with the position in bold, and then applies the
 * settings text style.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class TextViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(Object item) {
        // Anything that is not a Text, including null, is ignored, and the view keeps its previous
        // content.
        if (!(item instanceof Text)) return;

        Text text = (Text) item;

        // For position 5 and text "abc", this builds "<b>5.</b> abc"; any markup inside the text
        // is parsed as well.
        String html = "<b>" + text.getPosition() + ".</b> " + text.getText();
        contentTextView.setText(Html.fromHtml(html));

        SettingsTextStyleUtil.prepareSettingsText(contentTextView);
    }
}
