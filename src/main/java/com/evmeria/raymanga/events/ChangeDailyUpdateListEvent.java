/*
 * Event carrying a single int index, fixed at construction.
 */
package com.evmeria.raymanga.events;

public class ChangeDailyUpdateListEvent {

    private int index;

    public ChangeDailyUpdateListEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
