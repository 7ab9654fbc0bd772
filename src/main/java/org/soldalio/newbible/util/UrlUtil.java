package org.soldalio.newbible.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.soldalio.newbible.model.dictionary.Link;

/**
 * Parses the verse links of dictionary descriptions.
 */
public class UrlUtil {

    /**
     * bible:&lt;book title&gt;/&lt;chapter&gt;/&lt;positions&gt;, positions a comma list of numbers and
     * ranges.
     */
    private static final Pattern BIBLE_URL = Pattern.compile("^bible:([^/]+)/(\\d+)/([0-9,\\- ]+)$");
    private static final Pattern POSITIONS = Pattern.compile("^\\d+(-\\d+)?(,\\d+(-\\d+)?)*$");

    /**
     * Longer ranges than any chapter's verse count are taken as malformed.
     */
    private static final int MAX_RANGE = 200;

    /**
     * "bible:Genesis/1/1-3,5" gives a Link with chapter "Genesis", chapterNum 1, positions
     * {1, 2, 3, 5} and referenceText "Genesis 1:1-3,5". The title may be %-encoded; spaces in the
     * positions are ignored. Any other href gives null.
     */
    public static Link getBibleUrlModel(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = BIBLE_URL.matcher(url.trim());
        if (!matcher.matches()) {
            return null;
        }
        String positionsText = matcher.group(3).replace(" ", "");
        if (!POSITIONS.matcher(positionsText).matches()) {
            return null;
        }
        String chapter = Uri.decode(matcher.group(1));
        int chapterNum;
        List<Integer> positions = new ArrayList<>();
        try {
            chapterNum = Integer.parseInt(matcher.group(2));
            for (String part : positionsText.split(",")) {
                int dash = part.indexOf('-');
                int from = Integer.parseInt(dash < 0 ? part : part.substring(0, dash));
                int to = dash < 0 ? from : Integer.parseInt(part.substring(dash + 1));
                if (Math.abs(to - from) > MAX_RANGE) {
                    return null;
                }
                for (int position = Math.min(from, to); position <= Math.max(from, to); position++) {
                    positions.add(position);
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return new Link(chapter, chapterNum, result, chapter + " " + chapterNum + ":" + positionsText);
    }
}
