// Stand-in for the LeanCloud chat UI kit (not served): an in-memory map of users by id.
package cn.leancloud.chatkit.cache;

import cn.leancloud.chatkit.LCChatKitUser;

import java.util.HashMap;
import java.util.Map;

public class LCIMProfileCache {

    private static final LCIMProfileCache INSTANCE = new LCIMProfileCache();

    private final Map<String, LCChatKitUser> users = new HashMap<String, LCChatKitUser>();

    private LCIMProfileCache() {
    }

    public static LCIMProfileCache getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheUser(LCChatKitUser user) {
        if (user != null && user.getUserId() != null) {
            users.put(user.getUserId(), user);
        }
    }

    public synchronized LCChatKitUser getCachedUser(String userId) {
        return users.get(userId);
    }
}
