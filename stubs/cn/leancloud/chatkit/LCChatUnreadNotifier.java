// Stand-in for the LeanCloud chat UI kit (not served): told when the unread count changes.
package cn.leancloud.chatkit;

public interface LCChatUnreadNotifier {

    void onUnreadCountChanged(int count);
}
