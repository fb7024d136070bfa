// Stand-in for the LeanCloud chat UI kit (not served): a chat user's id, name and avatar.
package cn.leancloud.chatkit;

public class LCChatKitUser {

    private final String userId;
    private final String name;
    private final String avatarUrl;

    public LCChatKitUser(String userId, String name, String avatarUrl) {
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }
}
