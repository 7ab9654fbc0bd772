/*
 * Plain bean for one verse or heading row plus the user's marks on it, with getters and setters
 * and two derived reads. The four folder ids start at -1 rather than 0, so a fresh instance is in
 * no folder for any mark. isNote derives whether a note exists from the note text alone. The span
 * list is filled in from outside and is created empty on first read.
 */
package org.soldalio.newbible.dao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a chapter (table texts): a verse, or a heading when head is 1. chapter_id is the book,
 * chapter_num the chapter inside it and position the verse number (0 for headings). text holds the
 * HTML markup, ntext the plain accent-free text used for search. The bookmark, highlight, underline
 * and note columns are the user's marks; a folder id of -1 means the mark is in no folder.
 */
public class Text {

    /**
     * Boxed Long, so it can be null; every other numeric field is a primitive and starts at 0.
     */
    private Long id;
    private long chapter_id;
    private int chapter_num;
    private int position;
    private int rank;
    private int head;
    private String text;
    private String ntext;
    private int bookmark;
    private long bookmark_date;
    /**
     * Starts at -1 instead of Java's default 0, which would read as folder 0; the highlight,
     * underline and note folder ids below use the same default.
     */
    private long bookmark_folder_id = -1;
    private int highlight;
    private long highlight_date;
    private long highlight_folder_id = -1;
    private int underline;
    private long underline_date;
    private long underline_folder_id = -1;
    private String note;
    private long note_date;
    private long note_folder_id = -1;

    /**
     * transient keeps the list out of Java serialization; it starts null, and only getTextSpanList
     * or setTextSpanList give it a value.
     */
    private transient List<TextSpan> textSpanList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNtext() {
        return ntext;
    }

    public void setNtext(String ntext) {
        this.ntext = ntext;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public long getBookmark_date() {
        return bookmark_date;
    }

    public void setBookmark_date(long bookmark_date) {
        this.bookmark_date = bookmark_date;
    }

    public long getBookmark_folder_id() {
        return bookmark_folder_id;
    }

    public void setBookmark_folder_id(long bookmark_folder_id) {
        this.bookmark_folder_id = bookmark_folder_id;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public long getHighlight_date() {
        return highlight_date;
    }

    public void setHighlight_date(long highlight_date) {
        this.highlight_date = highlight_date;
    }

    public long getHighlight_folder_id() {
        return highlight_folder_id;
    }

    public void setHighlight_folder_id(long highlight_folder_id) {
        this.highlight_folder_id = highlight_folder_id;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public long getUnderline_date() {
        return underline_date;
    }

    public void setUnderline_date(long underline_date) {
        this.underline_date = underline_date;
    }

    public long getUnderline_folder_id() {
        return underline_folder_id;
    }

    public void setUnderline_folder_id(long underline_folder_id) {
        this.underline_folder_id = underline_folder_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getNote_date() {
        return note_date;
    }

    public void setNote_date(long note_date) {
        this.note_date = note_date;
    }

    public long getNote_folder_id() {
        return note_folder_id;
    }

    public void setNote_folder_id(long note_folder_id) {
        this.note_folder_id = note_folder_id;
    }

    /**
     * The date and folder id play no part: a note of null or "" reads false, while " " reads true
     * because isEmpty does not trim.
     */
    public boolean isNote() {
        return note != null && !note.isEmpty();
    }

    /**
     * The spans marked on this text. Not a column: TextDBService attaches them after loading.
     */
    public List<TextSpan> getTextSpanList() {
        // Created once and kept, so a caller can add spans to the returned list and later reads
        // see them; after setTextSpanList(null) the next read makes a new empty list.
        if (textSpanList == null) {
            textSpanList = new ArrayList<>();
        }
        return textSpanList;
    }

    /**
     * Keeps the given list as is, with no copy, so later changes through either reference show in
     * getTextSpanList.
     */
    public void setTextSpanList(List<TextSpan> textSpanList) {
        this.textSpanList = textSpanList;
    }
}
