/*
 * Answers the chat kit's profile requests from LCIMProfileCache alone, with no network fetch. One
 * shared instance is exposed through getInstance.
 */
package com.midevo.paperplane.chat;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;
import cn.leancloud.chatkit.LCChatProfilesCallBack;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the chat kit the nickname and avatar of app users, from the users the app has cached.
 */
public class CustomUserProvider implements LCChatProfileProvider {

    private static final CustomUserProvider instance = new CustomUserProvider();

    public static CustomUserProvider getInstance() {
        return instance;
    }

    @Override
    public void fetchProfiles(List<String> userIdList, LCChatProfilesCallBack callBack) {
        List<LCChatKitUser> users = new ArrayList<>();
        for (String userId : userIdList) {
            // Ids with no cached user are skipped, so the returned list can be shorter than
            // userIdList, or empty.
            LCChatKitUser user = LCIMProfileCache.getInstance().getCachedUser(userId);
            if (user != null) {
                users.add(user);
            }
        }
        // The error argument is always null, so a cache miss is never reported as an error.
        callBack.done(users, null);
    }
}
