package org.soldalio.newbible.model;

/**
 * Where a Bible search looks: everywhere, the Old Testament, the New Testament, the Apocrypha or
 * only the current book.
 */
public enum SearchType {

    ALL,

    OT,

    NT,

    AP,

    CURRENT,

    ;
}
