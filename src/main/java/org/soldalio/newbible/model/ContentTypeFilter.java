package org.soldalio.newbible.model;

/**
 * Which books the table of contents shows. The setting is stored by name.
 */
public enum ContentTypeFilter {

    ALL,

    OLD_TESTAMENT,

    NEW_TESTAMENT,

    APOCRYPHA,

    ;

    /**
     * An empty or unknown name gives ALL.
     */
    public static ContentTypeFilter parseValue(String value) {
        for (ContentTypeFilter filter : values()) {
            if (filter.name().equals(value)) {
                return filter;
            }
        }
        return ALL;
    }
}
