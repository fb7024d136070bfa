/*
 * Hosts two MyRelationFragment pages in a ViewPager inside a full-screen dialog: followFragment,
 * and fansFragment with type 1. Above them, a sliding indicator sits under the two tab labels.
 * setTab must be called before the view is created for the dialog to open on the second page. As
 * the pager scrolls, updateNavigation moves the indicator's left margin in proportion to the
 * scroll offset, and tapping a label jumps to its page.
 */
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

import cn.leancloud.chatkit.utils.LCIMScreenUtils;

import com.midevo.paperplane.R;
import com.midevo.paperplane.account.relation.MyRelationFragment;

import rx.Subscription;

public class RelationHolderFragment extends DialogFragment {


    @BindView(R.id.navView)
    View navView;

    @BindView(R.id.rootLay)
    RelativeLayout rootLay;


    @BindView(R.id.follower)
    TextView follower;

    @BindView(R.id.fans)
    TextView fans;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private MyRelationFragment followFragment;
    private MyRelationFragment fansFragment;

    private Subscription subscription;

    public void setTab(int tab) {
        this.tab = tab;
    }

    /**
     * 0 opens on the first page and 1 on fansFragment; the value is read once, in initPages.
     */
    private int tab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relationholder, null);
        ButterKnife.bind(this, view);
        initPages();
        initNavigation();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != subscription) {
            subscription.unsubscribe();
        }
    }

    private void initPages() {

        followFragment = new MyRelationFragment();
        fansFragment = new MyRelationFragment();
        // Only the second page gets type 1; the first keeps MyRelationFragment's default.
        fansFragment.setType(1);
        // The child fragment manager ties the pages to this dialog fragment's lifecycle.
        viewPager.setAdapter(new RelationPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Read once when the listener is created; the indicator moves this many pixels per
            // page.
            int navWidth = getResources().getDimensionPixelSize(R.dimen.message_nav);

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                updateNavigation(position, positionOffset,
                        navWidth);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is attached, so the pages already exist when page 1 is
        // selected.
        if (tab == 1) {
            viewPager.setCurrentItem(1);
        }


    }

    class RelationPagerAdapter extends FragmentPagerAdapter {


        public RelationPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return followFragment;
            } else if (position == 1) {
                return fansFragment;
            } else {
                // Positions beyond 1 fall back to the first page; getCount never reports more than
                // 2.
                return followFragment;
            }
        }

        @Override
        public int getCount() {
            // Once destroyItem has cleared either page, the count drops to 0.
            if (null == followFragment || null == fansFragment) {
                return 0;
            } else {
                return 2;
            }
        }

        // Drops the reference to the page's fragment once the pager releases it.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (position == 0) {
                followFragment = null;
            } else if (position == 1) {
                fansFragment = null;
            }
        }
    }

    private int screenWidth;

    private void initNavigation() {
        screenWidth = LCIMScreenUtils.getScreenWidth(getActivity());
        System.out.println(screenWidth);

        // Places the indicator at half the screen width minus one nav width, which is its page-0
        // position. For example, width 1080 and nav 200 give 540 - 200 = 340.
        int left_margin = (int) (screenWidth * 1f / 2f - (int) getResources()
                .getDimension(R.dimen.message_nav));
        setNavLeftMargin(navView, left_margin);
    }

    public void updateNavigation(int position, float positionOffset, int
            navWidth) {
        // margin = width/2 - (1 - (position + offset)) * navWidth. With 1080 and 200, page 0 gives
        // 340, halfway gives 440 and page 1 gives 540.
        int left_margin = (int) (screenWidth * 1f / 2f - (1 - (position +
                positionOffset)) * navWidth);
        setNavLeftMargin(navView, left_margin);
    }

    public void setNavLeftMargin(View view, int leftMargin) {

        // Requires the view's parent to be a RelativeLayout; otherwise the cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout
                .LayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin;
        // Setting the params again is what triggers the relayout that moves the view.
        view.setLayoutParams(params);
    }

    @OnClick
    public void onClick() {
        dismiss();
    }


    @OnClick({R.id.fans, R.id.follower})
    public void onClick(View view) {
        // fans selects page 1 and follower selects page 0, matching getItem.
        switch (view.getId()) {
            case R.id.fans:
                viewPager.setCurrentItem(1);
                break;
            case R.id.follower:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

}
