/*
 * Event carrying an unread message count as an int, set once by its constructor.
 */
package com.evmeria.raymanga.events;

public class GetMessageListEvent {

    private int unreadMessageCount;

    public GetMessageListEvent(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
