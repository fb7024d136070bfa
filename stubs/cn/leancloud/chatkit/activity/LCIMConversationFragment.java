// Stand-in for the LeanCloud chat UI kit's conversation screen (not served; there is no chat
// server): a dialog that names the other member and says that chat can't be had.
package cn.leancloud.chatkit.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LCIMConversationFragment extends DialogFragment {

    private String memberId;
    private String userName;

    public void setMemberid(String memberId) {
        this.memberId = memberId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        String who = userName != null ? userName : memberId;
        text.setText((who == null ? "" : who + "\n") + "聊天服务不可用");
        return text;
    }
}
