/*
 * Account screen shown as a dialog with the app theme: it fills in the user's avatar, name,
 * balance and counters, keeps a message badge and those counters current from bus events, and
 * opens other dialogs from its buttons. After the view is bound, onViewCreated shows the locally
 * cached profile, requests the full profile, and then subscribes to the app-wide RxBus. The server
 * reply fills currentUser. Later events adjust it in place, and recharge reads it. Until it
 * arrives, only badge events and profile-name events change the screen. The bus subscription lasts
 * until onDestroy.
 */
package com.midevo.paperplane.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.account.user_edit.UserEditFragment;
import com.midevo.paperplane.account.withdraw.BalanceEvent;
import com.midevo.paperplane.account.withdraw.PayOptionFragment;
import com.midevo.paperplane.customview.InviteDialog;
import com.midevo.paperplane.event.ChatUnreadEvent;
import com.midevo.paperplane.event.DetailSpeed;
import com.midevo.paperplane.event.VirusDelete;
import com.midevo.paperplane.network.RetroCallback.MeCallback;
import com.midevo.paperplane.network.RetroHelper;
import com.midevo.paperplane.network.graphQL.Follow;
import com.midevo.paperplane.network.model.Me;
import com.midevo.paperplane.network.model.MessageCount;
import com.midevo.paperplane.network.model.ThumbCard;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;
import rx.functions.Action1;

public class AccountFragment extends DialogFragment {

    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.follow_count)
    TextView followCount;
    @BindView(R.id.fans_count)
    TextView fansCount;
    @BindView(R.id.create_count)
    TextView createCount;
    @BindView(R.id.speed_count)
    TextView speedCount;
    @BindView(R.id.user_avatar_imageView)
    ImageView userAvatarImageView;
    @BindView(R.id.username_textView)
    TextView usernameTextView;
    @BindView(R.id.my_coin)
    TextView myCoin;
    @BindView(R.id.recharge)
    RelativeLayout recharge;
    /**
     * Kept so onDestroy can end the subscription that subscribeEvents creates.
     */
    private Subscription busSubscription = null;
    /**
     * Profile from the last successful server reply; while it is null, recharge does nothing and
     * the counter branches of the bus handler return early.
     */
    private Me currentUser;
    private RetroHelper.VirusModule virusModule;
    /**
     * The badge shows the sum of this count and chatUnreadCount.
     */
    private int systemMessageCount = 0;
    private int chatUnreadCount = 0;
    private ProgressDialog progressDialog;

    /**
     * Has an effect only once updateMessageBadge runs; a value set before the view exists is first
     * shown when subscribeEvents finishes.
     */
    public void setSystemMessageCount(int count) {
        this.systemMessageCount = count;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, null);
        ButterKnife.bind(this, view);
        // Built against the hosting activity, which is attached during onCreateView.
        initProgressDialog();

        // refreshUserInfo makes its network request only after this has run; before that, it shows
        // cached data and returns.
        virusModule = RetroHelper.createVirus();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile request goes out before subscribing, but its reply is asynchronous, so bus
        // events can be handled while currentUser is still null.
        refreshUserInfo();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // The balance, count and follow branches read currentUser, which the reply to
        // refreshUserInfo loads; events before it have no count to change.
        busSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only a count of zero clears the system count; any other MessageCount value
                // leaves the badge unchanged. For example, with 2 system and 3 chat messages the
                // badge shows 5, and a zero MessageCount leaves 3.
                if (o instanceof MessageCount &&
                        ((MessageCount) o).getCount() == 0) {
                    systemMessageCount = 0;
                    updateMessageBadge();
                }
                if (o instanceof ChatUnreadEvent) {
                    chatUnreadCount = ((ChatUnreadEvent) o).unreadnumber;
                    updateMessageBadge();
                }
                if (currentUser == null) return;
                // Balances are stored in thousandths, so 12345 becomes 12.345 before
                // formatDecimal; events carrying -1 are skipped. The raw value is also written
                // into currentUser so that recharge later uses it.
                if (o instanceof BalanceEvent && -1 != ((BalanceEvent) o).getBalance()) {
                    String balance = CommonUtils.formatDecimal(((BalanceEvent) o).getBalance() / 1000.0);
                    currentUser.getUserinfo().setBalance(((BalanceEvent) o).getBalance());
                    myCoin.setText("¥" + balance);
                }
                if (o instanceof VirusDelete) {
                    // The created count changes by one locally, with no refetch: VirusDelete
                    // lowers it and ThumbCard raises it.
                    int count = currentUser.getUserinfo().getViruscount();
                    currentUser.getUserinfo().setViruscount(count - 1);
                    createCount.setText("" + currentUser.getUserinfo().getViruscount());
                }
                if (o instanceof ThumbCard) {
                    int count = currentUser.getUserinfo().getViruscount();
                    currentUser.getUserinfo().setViruscount(count + 1);
                    createCount.setText("" + currentUser.getUserinfo().getViruscount());
                }
                if (o instanceof Follow) {
                    int count = currentUser.getFollowcount();
                    // A count of 5 becomes 6 when the event reports followed, and 4 otherwise.
                    count = ((Follow) o).isFollowed() ? ++count : --count;
                    currentUser.setFollowcount(count);
                    followCount.setText("关注 " + count);
                }
                // Counted only when the event has no vid and a balance other than -1: the speed
                // count goes up by one, and the balance is replaced by the event's value and shown
                // divided by 1000.
                if (o instanceof DetailSpeed &&
                        -1 != ((DetailSpeed) o).getBalance() && TextUtils.isEmpty(((DetailSpeed) o).getVid())) {
                    int count = currentUser.getSpeedCount();
                    currentUser.setSpeedCount(++count);
                    speedCount.setText("" + currentUser.getSpeedCount());
                    currentUser.getUserinfo().setBalance(((DetailSpeed) o).getBalance());
                    String balance = CommonUtils.formatDecimal(currentUser.getUserinfo().getBalance() / 1000.0);
                    myCoin.setText("¥" + balance);
                }
                if (o instanceof Userinfo) {
                    // Posted to the view's queue so the avatar and name are set on the UI thread,
                    // whatever thread the bus delivers on; they are read from the application's
                    // user info, not from the event.
                    messageCount.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getHeadimgurl())) {
                                ImageLoader.loadAvatar(getContext(), MyApplication.getInstance().getUserInfo().getHeadimgurl(),
                                        userAvatarImageView);
                            }
                            usernameTextView.setText(MyApplication.getInstance().getUserInfo().getNickname());
                        }
                    });
                }

            }
        });
        // Shows counts that were set before the subscription existed, such as one passed to
        // setSystemMessageCount.
        updateMessageBadge();
    }

    private void updateMessageBadge() {
        // 2 system plus 3 chat shows "5"; a total of zero or less hides the badge.
        int count = systemMessageCount + chatUnreadCount;
        if (count > 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText("" + count);
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍候...");
        // Not cancelable, so a back press cannot dismiss it while it is showing.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers destruction before onViewCreated has subscribed; unsubscribing stops
        // the handler from writing to views after destruction.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
    }

    public void refreshUserInfo() {
        // The cached avatar and name appear at once, whatever the network reply; an empty avatar
        // URL skips the image load.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getHeadimgurl())) {
            ImageLoader.loadAvatar(getContext(), MyApplication.getInstance().getUserInfo().getHeadimgurl(), userAvatarImageView);
        }
        usernameTextView.setText(MyApplication.getInstance().getUserInfo().getNickname());
        if (virusModule == null || getActivity() == null) return;
        // Success requires both an HTTP success and a body code of 200; any other reply, and
        // onFailure, leave currentUser and the screen unchanged.
        virusModule.getUserinfo(MyApplication.getInstance().getUserInfo().getUser_id()).enqueue(new Callback<MeCallback>() {
            @Override
            public void onResponse(Call<MeCallback> call, Response<MeCallback> response) {
                if (response.isSuccessful()) {
                    if (response.body().getHead().getCode() == 200) {
                        currentUser = response.body().getData();
                        // Copies the balance and first-login way into the app's user info and
                        // saves it with saveLastUser before drawing, so other readers of the app
                        // user get the fresh values.
                        MyApplication.getInstance().getUserInfo().setBalance(currentUser.getUserinfo().getBalance());
                        MyApplication.getInstance().getUserInfo().setFirstloginway(
                                response.body().getData().getUserinfo().getFirstloginway());
                        MyApplication.getInstance().saveLastUser(MyApplication.getInstance().getUserInfo());
                        showUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<MeCallback> call, Throwable t) {

            }
        });
    }

    private void showUserInfo() {
        // Requires both currentUser and its userinfo; unlike refreshUserInfo, it loads the avatar
        // even when the URL is empty.
        if (currentUser == null || currentUser.getUserinfo() == null) return;
        ImageLoader.loadAvatar(getContext(), currentUser.getUserinfo().getHeadimgurl(), userAvatarImageView);
        usernameTextView.setText(currentUser.getUserinfo().getNickname());
        // Uses the same thousandths-to-units conversion as the bus handler.
        String balance = CommonUtils.formatDecimal(currentUser.getUserinfo().getBalance() / 1000.0);
        myCoin.setText("¥" + balance);
        createCount.setText("" + currentUser.getUserinfo().getViruscount());
        speedCount.setText("" + currentUser.getSpeedCount());
        fansCount.setText("粉丝 " + currentUser.getFancount());
        followCount.setText("关注 " + currentUser.getFollowcount());
    }

    @OnClick(R.id.my_create)
    public void myVirus() {
        TrackingUtils.track(getContext(), "PP-S007点击“我创建的”", null);
        MyVirusFragment fragment = new MyVirusFragment();
        fragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.my_speed)
    public void mySpeed() {
        TrackingUtils.track(getContext(), "PP-S008点击“我加速的”", null);
        MySpeedFragment fragment = new MySpeedFragment();
        fragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.my_message)
    public void myMessage() {
        TrackingUtils.track(getContext(), "PP-S034点击“消息通知”", null);
        MessageHolderFragment fragment = new MessageHolderFragment();
        fragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.logout)
    public void settings() {
        TrackingUtils.track(getContext(), "PP-S090点击“设置”按钮", null);
        UserEditFragment fragment = new UserEditFragment();
        // Uses the child fragment manager, so this dialog belongs to this fragment; the other
        // dialogs here go through the parent's manager.
        fragment.show(getChildFragmentManager(), "dialog");
    }

    @OnClick(R.id.rule)
    public void rule() {
        RuleWebViewFragment fragment = new RuleWebViewFragment();
        fragment.show(getFragmentManager(), "dialog");
    }

    @OnClick(R.id.invite)
    public void invite() {
        new InviteDialog(getContext()).show();
    }

    @OnClick(R.id.fans)
    public void fans() {
        FansGroupFragment fragment = new FansGroupFragment();
        fragment.show(getFragmentManager(), "dialog");
    }

    @OnClick({R.id.follow_count, R.id.fans_count})
    public void onClick(View view) {
        RelationHolderFragment fragment = new RelationHolderFragment();
        // The follow count opens the relation dialog on its default tab, and the fans count
        // selects tab 1.
        switch (view.getId()) {
            case R.id.follow_count:
                TrackingUtils.track(getContext(), "PP-S084点击“关注”", null);
                break;
            case R.id.fans_count:
                fragment.setTab(1);
                TrackingUtils.track(getContext(), "PP-S085点击“粉丝”", null);
                break;
        }
        fragment.show(getFragmentManager(), "dialog");
    }


    @OnClick(R.id.recharge)
    public void recharge() {
        TrackingUtils.track(getContext(), "PP-S079点击“提现”按钮", null);
        // Nothing opens until currentUser has loaded, but the tracking event above is still sent.
        if (currentUser == null) return;
        PayOptionFragment fragment = new PayOptionFragment();
        // The amount is the formatted balance parsed back into a double: 12345 thousandths gives
        // formatDecimal(12.345), so any rounding done by formatDecimal carries into the amount.
        fragment.setAmount(Double.parseDouble(CommonUtils.formatDecimal(currentUser.getUserinfo().getBalance() / 1000.0)));
        fragment.show(getFragmentManager(), "dialog");
    }
}
