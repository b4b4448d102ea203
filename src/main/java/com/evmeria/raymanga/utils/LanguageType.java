/*
 * Maps each app language ID to the language and country codes used to build a Locale. DEFAULT, ID
 * 0, is what lookups return for an unknown ID.
 */
package com.evmeria.raymanga.utils;

public enum  LanguageType {
    DEFAULT(0, "", ""),
    INDONESIAN(1, "in", "ID"),
    MALAYSIAN(2, "ms", "MY"),
    CHINESE(3, "zh", "CN");

    private int languageId;
    private String language;
    private String country;

    LanguageType(int languageId, String language, String country) {
        this.languageId = languageId;
        this.language = language;
        this.country = country;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
