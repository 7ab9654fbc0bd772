/*
 * Holds a speech language as an id, a display name and a Locale, all fixed at construction and
 * only read back through getters.
 */
package org.soldalio.newbible.sound.model;

import java.util.Locale;

/**
 * A speech language; the id is what Settings stores.
 */
public class LanguageModel {

    private String id;
    private String name;
    private Locale locale;

    public LanguageModel(String id, String name, Locale locale) {
        this.id = id;
        this.name = name;
        this.locale = locale;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
