package org.soldalio.newbible.model;

/**
 * The user marks a verse (or a part of it, as a text span) can carry.
 */
public enum ActionType {

    BOOKMARK,

    HIGHLIGHT,

    NOTE,

    UNDERLINE,

    ;
}
