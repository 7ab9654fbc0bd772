/*
 * Turns verse records into shareable text. Chapter names are looked up in ChapterCache, and verse
 * HTML is converted to plain characters with Html.fromHtml.
 */
package org.soldalio.newbible.util;

import android.text.Html;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class ShareTextUtil {

    /**
     * Each verse gets a "Name chapter:position" header line and its text. A blank line separates
     * entries but none follows the last, e.g. "Name 3:16\n…\n\nName 3:17\n…". Appending the
     * Spanned result keeps the characters and drops the styling.
     */
    public static String prepareText(List<Text> texts){

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < texts.size(); i++){
            Text text = texts.get(i);
            sb.append(ChapterCache.getInstance().getChapterNameById(text.getChapter_id()));
            sb.append(" ");
            sb.append(Integer.toString(text.getChapter_num()));
            sb.append(":");
            sb.append(Integer.toString(text.getPosition()));
            sb.append("\n");
            sb.append(Html.fromHtml(text.getText()));
            if(i != texts.size() - 1) {
                sb.append("\n\n");
            }
        }

        return sb.toString();
    }

    /**
     * Builds a compact reference such as "Name 3:1-3,5". When portable is true, it adds each verse
     * on its own line prefixed by "[position]".
     */
    public static String prepareText(List<Text> texts, long chapter_id, int chapter_num, boolean portable){
        StringBuilder sb = new StringBuilder();

        if(!texts.isEmpty()){
            sb.append(getPosition(texts, 0));
        }

        // collapse consecutive verse positions into ranges, e.g. "1-3,5"
        boolean inRun = false;
        // Runs form only where a position is exactly one more than the previous one, so unsorted
        // or repeated positions are listed separately. For 4,5,7,8 the loop writes "4", then
        // "-5,7", then "-8", giving "4-5,7-8".
        for(int i = 1; i < texts.size(); i++){

            if(texts.get(i - 1).getPosition() + 1 != texts.get(i).getPosition()){
                // inRun means a run of consecutive positions is open; closing it writes its last
                // position before the next one.
                if(inRun){
                    sb.append("-");
                    sb.append(getPosition(texts, i - 1));
                    sb.append(",");
                    sb.append(getPosition(texts, i));
                    inRun = false;
                }else{
                    sb.append(",");
                    sb.append(getPosition(texts, i));
                }
            }else{
                // A run that reaches the end of the list is closed here, because the loop ends
                // before any later element could close it; for 1,2 this yields "1-2".
                if(i + 1 == texts.size()){
                    sb.append("-");
                    sb.append(getPosition(texts, i));
                }else {
                    inRun = true;
                }
            }
        }

        String reference = ChapterCache.getInstance().getChapterNameById(chapter_id) + " " + Integer.toString(chapter_num);
        // An empty list leaves only "Name chapter" with no colon.
        reference += ((!texts.isEmpty()) ? ":" + sb.toString() : "");

        StringBuilder result = new StringBuilder(reference);
        if(!portable){
            return result.toString();
        }else{
            for(Text text : texts){
                result.append("\n[");
                result.append(text.getPosition());
                result.append("]");
                result.append(Html.fromHtml(text.getText()));
            }
        }

        return result.toString();
    }

    private static String getPosition(List<Text> texts, int index ){
        return Integer.toString(texts.get(index).getPosition());
    }

    public static SpannableString getChapterWordText(Text text, List<String> words){

        // A null word list is treated as empty, so only the reference and the verse text are
        // rendered.
        words = words == null ? new ArrayList<>() : words;

        String html = "<b>" + ChapterCache.getInstance().getChapterNameById(text.getChapter_id())+ " " + Integer.toString(text.getChapter_num()) + ":" + Integer.toString(text.getPosition()) + "</b> ";
        String source = text.getText();

        for(String word : words){
            // Each replacement works on the previous one's output, so word order can matter when
            // words overlap.
            source = AppUtil.replaceChapterWordSp(source, word);
        }

        html += source;

        // The red-letter and italic stripping runs over the combined HTML, including the bold
        // reference, before it becomes a span.
        return new SpannableString(Html.fromHtml(SettingsTextUtil.prepareText(html)));
    }
}
