/*
 * Text helpers tied to reader settings: one splits a search phrase into words, the other strips
 * red-letter font tags or emphasis tags from verse HTML when the matching switch is off.
 */
package org.soldalio.newbible.util;

import org.soldalio.newbible.service.db.SqlHtmlTagUtil.HtmlTags;

public class SettingsTextUtil {

    public static String[] getWordsConcordance(String text){
        // Quotes are dropped, then runs of spaces, punctuation, slashes, '+', '*' and '|' split
        // the text. For example "love, peace." gives ["love","peace"], since split discards
        // trailing empty strings.
        return text.replace("\"", "").split("[[ ]*|[,]*|[;]*|[\\.]*|[:]*|[/]*|[!]*|[?]*|[+]*]+");
    }

    public static String prepareText(String text){
        Settings settings = Settings.getInstance();
        if(!settings.isSettingsRedLetters()){
            text = text.replace("<" + HtmlTags.Tag.FONT.name() + " " + HtmlTags.Attribute.COLOR.name() + "=\"#bf360c\">", "")
                    .replace("</" + HtmlTags.Tag.FONT.name() + ">", "");
        }
        if(!settings.isSettingsItalicWords()){
            text = text.replace("<" + HtmlTags.Tag.EM.name() + ">", "")
                    .replace("</" + HtmlTags.Tag.EM.name() + ">", "");
        }
        return text;
    }
}
