package org.soldalio.newbible.util;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HTML helpers for verse texts: parsing to Spanned and wrapping search words in markup.
 */
public class SpannedUtil {

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Wraps every occurrence of the words in the HTML text in &lt;b&gt;, keeping the text's own
     * spelling. Matching ignores case and accents ("cafe" marks "Café") and never looks inside
     * tags or entities. With wholeWord a match must stand as its own word, otherwise any
     * substring is marked. ntext, the accent-stripped copy the query matched, needs no separate
     * pass: the accent-blind compare finds the same words in the text itself.
     */
    public static String replaceSearchOnBold(String text, String[] words, boolean wholeWord, String ntext) {
        return markWords(text, words, wholeWord, wholeWord, "<b>", "</b>");
    }

    /**
     * Wraps the words between open and close outside tags and entities. startBoundary and
     * endBoundary ask for no letter or digit just before and just after a match. The longest
     * word matching at a place wins; empty words are skipped.
     */
    static String markWords(String html, String[] words, boolean startBoundary, boolean endBoundary, String open, String close) {
        if (html == null || words == null) {
            return html;
        }
        List<String> folded = new ArrayList<>();
        for (String word : words) {
            if (word != null && !word.isEmpty()) {
                folded.add(fold(word));
            }
        }
        if (folded.isEmpty()) {
            return html;
        }
        String[] sorted = folded.toArray(new String[0]);
        Arrays.sort(sorted, (a, b) -> b.length() - a.length());

        StringBuilder result = new StringBuilder(html.length() + 16);
        int length = html.length();
        int i = 0;
        while (i < length) {
            char c = html.charAt(i);
            int skip = c == '<' ? tagEnd(html, i) : c == '&' ? entityEnd(html, i) : -1;
            if (skip > 0) {
                result.append(html, i, skip);
                i = skip;
                continue;
            }
            int matched = matchAt(html, i, sorted, startBoundary, endBoundary);
            if (matched > 0) {
                result.append(open).append(html, i, i + matched).append(close);
                i += matched;
            } else {
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    private static int matchAt(String html, int start, String[] words, boolean startBoundary, boolean endBoundary) {
        if (startBoundary && start > 0 && Character.isLetterOrDigit(html.charAt(start - 1))) {
            return 0;
        }
        for (String word : words) {
            int end = start + word.length();
            if (end > html.length()) {
                continue;
            }
            boolean equal = true;
            for (int k = 0; k < word.length() && equal; k++) {
                char c = html.charAt(start + k);
                equal = c != '<' && c != '&' && fold(c) == word.charAt(k);
            }
            if (equal && (!endBoundary || end == html.length() || !Character.isLetterOrDigit(html.charAt(end)))) {
                return word.length();
            }
        }
        return 0;
    }

    private static int tagEnd(String html, int start) {
        int end = html.indexOf('>', start);
        return end < 0 ? html.length() : end + 1;
    }

    /**
     * End of an entity such as "&amp;amp;" or "&amp;#8217;" starting at start, or -1 for a lone '&amp;'.
     */
    private static int entityEnd(String html, int start) {
        for (int i = start + 1; i < html.length() && i <= start + 10; i++) {
            char c = html.charAt(i);
            if (c == ';') {
                return i > start + 1 ? i + 1 : -1;
            }
            if (!Character.isLetterOrDigit(c) && c != '#') {
                return -1;
            }
        }
        return -1;
    }

    private static String fold(String word) {
        StringBuilder sb = new StringBuilder(word.length());
        for (int i = 0; i < word.length(); i++) {
            sb.append(fold(word.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Lower case without accents, one char for one char: 'É' gives 'e'.
     */
    private static char fold(char c) {
        if (c >= 0x80) {
            String decomposed = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            if (!decomposed.isEmpty()) {
                c = decomposed.charAt(0);
            }
        }
        return Character.toLowerCase(c);
    }
}
