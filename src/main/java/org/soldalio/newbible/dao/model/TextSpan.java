package org.soldalio.newbible.dao.model;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.soldalio.newbible.model.ActionType;

/**
 * A mark on part of a verse (table text_spans): the characters start..end of text text_id, with
 * its action type, the folder it is filed in (-1 for none), the note text for notes and the time
 * it was made. chapter_id and chapter_num repeat the verse's place so a page's spans load in one
 * query.
 */
public class TextSpan {

    private Long id;
    private Long text_id;
    private long chapter_id;
    private int chapter_num;
    private int start;
    private int end;
    private ActionType actionType;
    private Long folder_id = -1L;
    private String text;
    private long date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getText_id() {
        return text_id;
    }

    public void setText_id(Long text_id) {
        this.text_id = text_id;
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

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public Long getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(Long folder_id) {
        this.folder_id = folder_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Stores the action type by its name, so reordering the enum keeps stored spans valid.
     */
    public static class ActionTypeConverter implements PropertyConverter<ActionType, String> {
        @Override
        public ActionType convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            try {
                return ActionType.valueOf(databaseValue);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(ActionType entityProperty) {
            return entityProperty == null ? null : entityProperty.name();
        }
    }
}
