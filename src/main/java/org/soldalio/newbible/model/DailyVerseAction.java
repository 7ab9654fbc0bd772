package org.soldalio.newbible.model;

/**
 * What the buttons of a daily verse row ask for.
 */
public enum DailyVerseAction {

    SHARE,

    COPY,

    EDIT,

    UPDATE,

    DELETE,

    ;
}
