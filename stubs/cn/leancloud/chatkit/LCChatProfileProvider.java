// Stand-in for the LeanCloud chat UI kit (not served): what the app implements to supply
// user profiles.
package cn.leancloud.chatkit;

import java.util.List;

public interface LCChatProfileProvider {

    void fetchProfiles(List<String> userIdList, LCChatProfilesCallBack callBack);
}
