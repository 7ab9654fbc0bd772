package org.soldalio.newbible.model;

import android.graphics.Typeface;

/**
 * Font families the reader can choose. The setting is stored by name.
 */
public enum FontTypeface {

    SANS_SERIF(Typeface.SANS_SERIF),

    SERIF(Typeface.SERIF),

    MONOSPACE(Typeface.MONOSPACE),

    ;

    private final Typeface typeface;

    FontTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * An empty or unknown name gives SANS_SERIF.
     */
    public static FontTypeface parseValue(String value) {
        for (FontTypeface fontTypeface : values()) {
            if (fontTypeface.name().equals(value)) {
                return fontTypeface;
            }
        }
        return SANS_SERIF;
    }
}
