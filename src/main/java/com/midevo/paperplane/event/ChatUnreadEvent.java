/*
 * Holds one public int count, unreadnumber, and has no logic of its own.
 */
package com.midevo.paperplane.event;

public class ChatUnreadEvent {
    public int unreadnumber;
}
