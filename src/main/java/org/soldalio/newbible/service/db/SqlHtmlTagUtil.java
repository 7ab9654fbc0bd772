package org.soldalio.newbible.service.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Verse texts carry a little markup: red letters as &lt;FONT COLOR="#bf360c"&gt;...&lt;/FONT&gt; and
 * italic words as &lt;EM&gt;...&lt;/EM&gt;. A search for "font", "em" or "color" would match that
 * markup, so this builds an extra SQL condition that looks for such words in the text with the
 * markup removed.
 */
public class SqlHtmlTagUtil {

    public static class HtmlTags {

        public enum Tag {
            FONT,
            EM
        }

        public enum Attribute {
            COLOR
        }
    }

    /**
     * The only attribute value the texts use: the red-letter colour.
     */
    private static final String RED_LETTERS_COLOR = "#bf360c";

    private static final List<String> MARKUP = new ArrayList<>();

    static {
        for (HtmlTags.Tag tag : HtmlTags.Tag.values()) {
            MARKUP.add("<" + tag.name() + ">");
            MARKUP.add("</" + tag.name() + ">");
            for (HtmlTags.Attribute attribute : HtmlTags.Attribute.values()) {
                MARKUP.add(("<" + tag.name() + " " + attribute.name() + "=\"" + RED_LETTERS_COLOR + "\">").toUpperCase());
            }
        }
    }

    /**
     * Returns "" or, for each search word that occurs inside the markup, " AND &lt;column without
     * markup&gt; LIKE '%WORD%' ESCAPE '/'", to be appended to a WHERE clause. The words come
     * escaped as TextDBService.search leaves them ("/?" for "?", doubled quotes); they are
     * unescaped and written again as a single-quoted LIKE pattern. For example, the word "em" on
     * column text gives
     * " AND REPLACE(REPLACE(...UPPER(text)...,'&lt;EM&gt;',''),'&lt;/EM&gt;','') LIKE '%EM%' ESCAPE '/'",
     * which drops a verse whose only "em" is its italic tag.
     */
    public static String getIgnoreTagsAndAttributeQuery(String column, String[] words) {
        StringBuilder query = new StringBuilder();
        for (String word : words) {
            String plain = TextDBService.unescape(word).toUpperCase();
            if (plain.isEmpty() || !isInMarkup(plain)) {
                continue;
            }
            String pattern = plain.replace("/", "//").replace("%", "/%").replace("_", "/_").replace("'", "''");
            query.append(" AND ").append(getStrippedColumn(column))
                    .append(" LIKE '%").append(pattern).append("%' ESCAPE '/'");
        }
        return query.toString();
    }

    private static boolean isInMarkup(String word) {
        for (String markup : MARKUP) {
            if (markup.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * UPPER(column) with every markup string replaced by "".
     */
    private static String getStrippedColumn(String column) {
        String stripped = "UPPER(" + column + ")";
        for (String markup : MARKUP) {
            stripped = "REPLACE(" + stripped + ",'" + markup.replace("'", "''") + "','')";
        }
        return stripped;
    }
}
