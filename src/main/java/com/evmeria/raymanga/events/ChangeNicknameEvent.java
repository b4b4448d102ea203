/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.evmeria.raymanga.events;

public class ChangeNicknameEvent {
    public ChangeNicknameEvent() {

    }
}
