/*
 * Shows a user's profile from a Userinfo passed as the "user" intent extra, with a separate "sex"
 * extra copied onto it. Avatar, name and sex icon are drawn at once from the extra. The presenter
 * then fetches the full user and calls showUser, which replaces the stored user and fills in
 * counts, the up percentage and the channel section. The follow button asks the presenter to
 * toggle, and the presenter answers through setFollowed, which updates the button and fan count
 * locally. On one's own profile the chat and follow controls are hidden and the join date is
 * shown.
 */
package com.midevo.paperplane.account.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.activity.LCIMConversationFragment;

import com.midevo.paperplane.MyApplication;
import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;
import com.midevo.paperplane.cardvirus.CardVirusActivity;
import com.midevo.paperplane.network.model.Userinfo;
import com.midevo.paperplane.utils.BitmapUtils;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.TrackingUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.NavigableMap;
import java.util.TreeMap;

public class PersonalSpaceFragment extends TrackedActivity implements PersonalSpaceContract.PersonalSpaceView {
    @BindView(R.id.avatar)
    RoundedImageView avatar;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.virus_count)
    TextView virusCount;
    @BindView(R.id.chat)
    RelativeLayout chat;
    @BindView(R.id.fans_count)
    TextView fansCount;
    @BindView(R.id.up_percent)
    TextView upPercent;
    @BindView(R.id.no_post)
    LinearLayout noPost;
    @BindView(R.id.who)
    TextView who;
    @BindView(R.id.who_chanel)
    TextView whoChanel;
    @BindView(R.id.unread_dot)
    ImageView unreadDot;
    @BindView(R.id.all_read)
    TextView allRead;
    @BindView(R.id.up_with)
    RelativeLayout upWith;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.follow_status)
    TextView followStatus;
    @BindView(R.id.follow_action)
    RelativeLayout followAction;
    @BindView(R.id.no_virus)
    LinearLayout noVirus;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.join_time)
    TextView joinTime;

    // Magnitude suffixes keyed by their threshold value.
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        // The largest key, 10^18, still fits in a long, whose maximum is about 9.2 × 10^18.
        SUFFIXES.put(1_000L, "K");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    private Userinfo user;
    private String userId;
    private PersonalSpaceContract.PersonalSpacePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personal_space);
        ButterKnife.bind(this);
        // When the extra is missing, user stays null, nothing is drawn and no presenter is
        // created.
        user = getIntent().getParcelableExtra("user");
        // A missing sex extra defaults to 2. It is stored on the user before showInitialInfo runs,
        // because that method reads it to choose the sex icon.
        double sex = getIntent().getDoubleExtra("sex", 2);
        if (user != null) {
            user.setSex(sex);
            showInitialInfo();
            presenter = new PersonalSpacePresenterImpl(this, user.getUser_id());
            // onComplete starts the network fetch, whose result arrives later in showUser.
            presenter.onComplete();
        }
    }


    @OnClick({R.id.backImageView, R.id.follow_action, R.id.chat, R.id.up_with})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;

            case R.id.follow_action:
                presenter.toggleFollow(user);
                break;
            case R.id.chat:

                // The user's id, nickname and avatar URL go into the chat kit's profile cache,
                // then a conversation dialog with that member is opened.
                LCChatKitUser chatUser = new LCChatKitUser(user.getUser_id(), user.getNickname(), user.getHeadimgurl());
                LCIMProfileCache.getInstance().cacheUser(chatUser);
                LCIMConversationFragment fragment = new LCIMConversationFragment();
                fragment.setMemberid(user.getUser_id());
                fragment.setUserName(user.getNickname());
                System.out.println("USER:" + userId);
                fragment.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.up_with:
                // A user with no posts opens nothing. Otherwise the click is tracked and that
                // user's cards open in a dialog.
                if (user.getViruscount() > 0) {
                    TrackingUtils.track(this, "PP-S087点击“与ta一起Up”", null);
                    CardVirusActivity cardsFragment = new CardVirusActivity();
                    cardsFragment.setUser(user);
                    cardsFragment.show(getSupportFragmentManager(), "dialog");
                }
                break;

        }
    }

    @Override
    public void showUser(Userinfo user) {
        // Returns early once the activity is finishing, since the fetch answers asynchronously and
        // may arrive after the screen is closed.
        if (this == null || this.isFinishing()) {
            return;
        }
        this.user = user;
        followAction.setEnabled(true);
        virusCount.setText(user.getViruscount() + "");
        // The percentage is the favor count over the scan count, truncated to a whole number: 3
        // favors out of 8 scans gives 37.5, shown as "37%".
        String upPercentStr = ((int) ((float) user.getVirusstatistics().getFavorCount() / user.getVirusstatistics().getScanCount() * 100)) + "%";
        SpannableString spannableString = new SpannableString(upPercentStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        // Only the final character, the percent sign, gets the 14dp size span.
        spannableString.setSpan(sizeSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        upPercent.setText(spannableString);
        fansCount.setText(user.getFancount() + "");
        updateFollowButton(user.isFollow());
        ImageLoader.loadBitmapWithCallback(this, this.user.getHeadimgurl(), new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // Once the avatar bitmap loads, the screen background takes a color extracted from
                // it.
                int themeColor = BitmapUtils.extractThemeColor(bitmap);
                root.setBackgroundColor(themeColor);
            }
        }, avatar);
        userName.setText(this.user.getNickname());
        // With no posts, the channel header, read markers and arrow are hidden, and the empty
        // placeholder is shown instead.
        if (this.user.getViruscount() == 0) {
            who.setVisibility(View.GONE);
            whoChanel.setVisibility(View.GONE);
            allRead.setVisibility(View.GONE);
            unreadDot.setVisibility(View.GONE);
            noVirus.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
        } else {
            who.setText("与“" + this.user.getNickname() + "”一起Up");
            if (this.user.isread()) {
                allRead.setVisibility(View.VISIBLE);
            } else {
                allRead.setVisibility(View.GONE);
            }
        }
        try {
            // A sex value of 1 picks the male icon and channel label; any other value picks the
            // female ones. If the cast throws, the trace is printed and both views stay as they
            // were.
            if (1 == ((Integer) (user.getSex())).intValue()) {
                sex.setImageResource(R.drawable.ic_male);
                whoChanel.setText("他的个人频道");
            } else {
                sex.setImageResource(R.drawable.ic_female);
                whoChanel.setText("她的个人频道");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The join date is shown only when the fetched user equals the signed-in user's info.
        if (this.user.equals(MyApplication.getInstance().getUserInfo())) {
            joinTime.setText("加入时间：" + CommonUtils.formatDate(this, this.user.getCreatetime()));
        }
    }

    /**
     * Sets the follow label and its left-side icon, and clears the other three compound drawable
     * slots.
     */
    private void updateFollowButton(boolean follow) {
        if (this == null) {
            return;
        }
        if (follow) {
            followStatus.setText("已关注");
            followStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_followed, 0, 0, 0);
        } else {
            followStatus.setText("关注");
            followStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_addfollow, 0, 0, 0);
        }
    }

    /**
     * Draws only what the intent extra already holds, so the header is filled before the network
     * answer arrives.
     */
    public void showInitialInfo() {
        ImageLoader.loadBitmapWithCallback(this, this.user.getHeadimgurl(), new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                int themeColor = BitmapUtils.extractThemeColor(bitmap);
                root.setBackgroundColor(themeColor);
            }
        }, avatar);
        userName.setText(this.user.getNickname());
        try {
            // Here sex is read as a double, matching the double extra set in onCreate; a value of
            // 1 shows the male icon.
            if (1 == ((Double) (user.getSex())).doubleValue()) {
                sex.setImageResource(R.drawable.ic_male);
            } else {
                sex.setImageResource(R.drawable.ic_female);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On one's own profile the chat, bottom bar and follow controls are hidden, so none of
        // those clicks can reach onClick.
        if (this.user.equals(MyApplication.getInstance().getUserInfo())) {
            chat.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            followAction.setVisibility(View.GONE);
            joinTime.setText("加入时间：" + CommonUtils.formatDate(this, user.getCreatetime()));
        }
    }

    @Override
    public void setFollowed(boolean followed) {
        // The follow flag and fan count change only on the stored user, with no refetch: starting
        // from 10 fans, followed true gives 11 and false gives 9.
        user.setFollow(followed);
        updateFollowButton(followed);
        int fancount = user.getFancount();
        if (followed) {
            fancount++;
        } else {
            fancount--;
        }
        user.setFancount(fancount);
        fansCount.setText(fancount + "");
    }

    /**
     * The presenter passes itself here from its constructor. The fragment already holds the
     * presenter because it created it, so the call is ignored.
     */
    @Override
    public void onResult(Object result) {

    }
}
