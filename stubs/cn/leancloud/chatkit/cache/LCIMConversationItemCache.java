// Stand-in for the LeanCloud chat UI kit (not served): unread counts by conversation.
// With no chat server nothing ever fills it, so the total is 0.
package cn.leancloud.chatkit.cache;

import java.util.HashMap;
import java.util.Map;

public class LCIMConversationItemCache {

    private static final LCIMConversationItemCache INSTANCE = new LCIMConversationItemCache();

    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

    private LCIMConversationItemCache() {
    }

    public static LCIMConversationItemCache getInstance() {
        return INSTANCE;
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }
}
