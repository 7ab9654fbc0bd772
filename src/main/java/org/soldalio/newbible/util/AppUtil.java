package org.soldalio.newbible.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import theological.bible.dictionary.offline.R;

/**
 * Markup for the words of a dictionary or concordance search: the searched words are shown in
 * the red text colour, in the chapter list header and in the found verses.
 */
public class AppUtil {

    /**
     * "love" gives &lt;font color="#rrggbb"&gt;love&lt;/font&gt; with the red_text colour. The word is
     * not escaped.
     */
    public static String addRedColor(String word) {
        return getRedFontTag() + word + "</font>";
    }

    /**
     * The searched words, HTML-escaped, each in red, joined by ", ". A null list gives "".
     */
    public static String getLookingText(List<String> words) {
        return join(words, true);
    }

    /**
     * The words nothing was found for, HTML-escaped and joined by ", ". An empty or null list gives
     * "", which makes the header hide its not-found block.
     */
    public static String getNotFoundText(List<String> words) {
        return join(words, false);
    }

    /**
     * Colours word in red wherever a word of the verse text begins with it, ignoring case and
     * accents and leaving the markup alone: "love" marks "Love" and "loved" but not "glove".
     */
    public static String replaceChapterWordSp(String text, String word) {
        if (TextUtils.isEmpty(word)) {
            return text;
        }
        return SpannedUtil.markWords(text, new String[]{word.trim()}, true, false, getRedFontTag(), "</font>");
    }

    private static String join(List<String> words, boolean red) {
        if (words == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            String escaped = TextUtils.htmlEncode(word);
            sb.append(red ? addRedColor(escaped) : escaped);
        }
        return sb.toString();
    }

    private static String getRedFontTag() {
        return "<font color=\"#" + String.format(Locale.US, "%06x", ColorUtil.getColorByResId(R.color.red_text) & 0xFFFFFF) + "\">";
    }
}
