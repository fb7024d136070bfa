package com.midevo.paperplane.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leancloud.chatkit.activity.LCIMConversationListFragment;
import cn.leancloud.chatkit.utils.LCIMScreenUtils;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.message.MyMessageFragment;
import com.midevo.paperplane.event.ChatUnreadEvent;
import com.midevo.paperplane.utils.RxBus;
import com.midevo.paperplane.utils.TrackingUtils;

import rx.Subscription;

public class MessageHolderFragment extends DialogFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.message_label)
    TextView messageLabel;
    @BindView(R.id.chat_label)
    TextView chatLabel;
    @BindView(R.id.message_count)
    TextView messageCount;
    @BindView(R.id.chat_count)
    TextView chatCount;
    @BindView(R.id.navView)
    View navView;
    private MyMessageFragment messageFragment;
    private LCIMConversationListFragment chatFragment;
    private int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messageholder, null);
        ButterKnife.bind(this, view);
        initPager();
        initNavPosition();

        subscribeEvents();

        return view;
    }

    private Subscription eventSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }

    private void subscribeEvents() {
        int unreadNumber = cn.leancloud.chatkit.cache.LCIMConversationItemCache.getInstance().getTotalUnreadCount();
        updateChatCount(unreadNumber);
        eventSubscription = RxBus.getInstance().toObservable().subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof ChatUnreadEvent) {
                    int unreadnumber = ((ChatUnreadEvent) object).unreadnumber;
                    updateChatCount(unreadnumber);
                }

            }
        });
    }

    private void updateChatCount(int unreadnumber) {
        if (unreadnumber > 0) {
            chatCount.setVisibility(View.VISIBLE);
            chatCount.setText(unreadnumber + "");
        } else {
            chatCount.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        messageFragment = new MyMessageFragment();
        chatFragment = new LCIMConversationListFragment();
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int navMargin = getResources().getDimensionPixelSize(R.dimen.message_nav);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateNavPosition(position, positionOffset, navMargin);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    TrackingUtils.track(getContext(), "PP-S063“消息通知”页-私信tab", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initNavPosition() {
        screenWidth = LCIMScreenUtils.getScreenWidth(getActivity());
        System.out.println(screenWidth);
        int margin = (int) (screenWidth * 1.0f / 2 - (int) getResources().getDimension(R.dimen.message_nav));
        setNavLeftMargin(navView, margin);
    }

    // Moves the tab indicator along with the pager scroll.
    public void updateNavPosition(int position, float positionOffset, int navMargin) {
        int margin = (int) (screenWidth * 1.0f / 2 - (1 - (position + positionOffset)) * navMargin);
        setNavLeftMargin(navView, margin);
    }

    public void setNavLeftMargin(View view, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.setLayoutParams(params);
    }

    @OnClick(R.id.backImageView)
    public void onClick() {
        dismiss();
    }

    @OnClick({R.id.message_label, R.id.chat_label})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_label:
                viewPager.setCurrentItem(0);
                break;
            case R.id.chat_label:
                viewPager.setCurrentItem(1);
                break;
        }

    }

    class MessagePagerAdapter extends FragmentPagerAdapter {
        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? messageFragment : position == 1 ? chatFragment : messageFragment;
        }

        @Override
        public int getCount() {
            return messageFragment != null && chatFragment != null ? 2 : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (position == 0) {
                messageFragment = null;
            } else if (position == 1) {
                chatFragment = null;
            }
        }
    }
}
