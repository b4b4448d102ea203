/*
 * Event carrying one int language id, fixed at construction and read back.
 */
package com.evmeria.raymanga.events;

public class ChangeLanguageEvent {

    private int languageId;

    public ChangeLanguageEvent(int languageId) {

        this.languageId = languageId;
    }

    public int getLanguageId() {
        return languageId;
    }
}
