// Stand-in for the LeanCloud chat UI kit (not served; there is no chat server): keeps the
// app id/key, the providers and the current user; open/close answer on the main thread.
package cn.leancloud.chatkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LCChatKit {

    private static final LCChatKit INSTANCE = new LCChatKit();

    private Context context;
    private String appId;
    private String appKey;
    private LCChatProfileProvider profileProvider;
    private LCChatUnreadNotifier unreadNotifier;
    private AVIMClient client;

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setProfileProvider(LCChatProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    public void setUnreadNotifier(LCChatUnreadNotifier unreadNotifier) {
        this.unreadNotifier = unreadNotifier;
    }

    public LCChatUnreadNotifier getUnreadNotifier() {
        return unreadNotifier;
    }

    /**
     * Makes a local client that never contacts a server and answers at once, unlike the real kit,
     * which opens an IM session with the LeanCloud service before calling back.
     */
    public void open(String userId, final AVIMClientCallback callback) {
        if (userId == null) {
            post(callback, null, new AVIMException("userId is null"));
            return;
        }
        client = new AVIMClient(userId);
        post(callback, client, null);
    }

    public void close(final AVIMClientCallback callback) {
        AVIMClient closed = client;
        client = null;
        post(callback, closed, null);
    }

    public String getCurrentUserId() {
        return client == null ? null : client.getClientId();
    }

    private static void post(final AVIMClientCallback callback, final AVIMClient client,
                             final AVIMException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(client, e);
            }
        });
    }
}
