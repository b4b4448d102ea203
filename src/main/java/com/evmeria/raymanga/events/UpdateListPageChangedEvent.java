/*
 * Event carrying one int position, fixed when constructed and exposed by a getter.
 */
package com.evmeria.raymanga.events;

public class UpdateListPageChangedEvent {

    private int position;

    public UpdateListPageChangedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
