/*
 * Relays the chat kit's unread-count changes onto the app's RxBus as ChatUnreadEvent objects,
 * through one shared instance.
 */
package com.midevo.paperplane.chat;

import cn.leancloud.chatkit.LCChatUnreadNotifier;

import com.midevo.paperplane.event.ChatUnreadEvent;
import com.midevo.paperplane.utils.RxBus;

/**
 * Posts the unread chat count on RxBus as a ChatUnreadEvent.
 */
public class UnreadNotifier implements LCChatUnreadNotifier {

    private static final UnreadNotifier instance = new UnreadNotifier();

    public static UnreadNotifier getInstance() {
        return instance;
    }

    @Override
    public void onUnreadCountChanged(int count) {
        ChatUnreadEvent event = new ChatUnreadEvent();
        // Each change gets a new event carrying the count exactly as the kit reported it.
        event.unreadnumber = count;
        RxBus.getInstance().post(event);
    }
}
