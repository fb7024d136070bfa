// Stand-in for the LeanCloud chat UI kit (not served): the answer to fetchProfiles.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfilesCallBack {

    void done(List<LCChatKitUser> userList, Exception exception);
}
