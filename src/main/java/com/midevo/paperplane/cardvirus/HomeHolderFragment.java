/*
 * A dialog fragment styled with the app theme that holds two swipeable CardVirusActivity pages,
 * the second set to entry type 1. A nav indicator slides under the tabs as the pager scrolls.
 * onCreateView binds the views and builds the pages, then computes screenWidth, which the scroll
 * callback reads to place the indicator. Tapping a tab label selects its page, page selections are
 * reported to TrackingUtils, and the add button opens a VirusCreate dialog.
 */
package com.midevo.paperplane.cardvirus;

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
import com.midevo.paperplane.card_create.VirusCreate;
import com.midevo.paperplane.utils.TrackingUtils;

import rx.Subscription;

public class HomeHolderFragment extends DialogFragment {

  @BindView(R.id.follower) TextView follower;
  @BindView(R.id.fans) TextView fans;
  @BindView(R.id.navView) View navView;
  @BindView(R.id.viewPager) ViewPager viewPager;
  @BindView(R.id.root_lay) RelativeLayout rootLay;

  private CardVirusActivity nearbyFragment;
  private CardVirusActivity allFragment;
  private int screenWidth;
  private int currentPage = 0;
  private Subscription subscription;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style must be set in onCreate, before the dialog is built, so that the dialog takes the
    // app theme.
    setStyle(STYLE_NORMAL, R.style.AppTheme);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_homeholder, null);
    ButterKnife.bind(this, v);
    initPages();
    initNavPosition();
    return v;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (subscription != null){
      subscription.unsubscribe();
    }
  }

  private void initPages() {
    nearbyFragment = new CardVirusActivity();
    allFragment = new CardVirusActivity();
    // Page 0 keeps the default entry type, and page 1 is the same class switched to type 1.
    allFragment.setEntryType(1);
    viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Read once, in pixels, when the listener is created, and used as the distance the indicator
      // travels per page.
      int navWidth = getResources().getDimensionPixelSize(R.dimen.message_nav);

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveNavOnScroll(position, positionOffset, navWidth);
      }

      @Override public void onPageSelected(int position) {
        if (position == 1){
          TrackingUtils.track(getContext() ,"PP-S095顶部“全部”tab", null);
        }else {
          TrackingUtils.track(getContext() ,"PP-S096顶部“附近”tab", null);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void initNavPosition() {
    screenWidth = LCIMScreenUtils.getScreenWidth(getActivity());
    System.out.println(screenWidth);
    // Places the indicator where moveNavOnScroll puts it for page 0, which is half the screen
    // width minus one nav width. For example, 1080 / 2 - 120 = 420.
    int leftMargin = (int) ((screenWidth * 1.0f / 2) - (int) getResources().getDimension(
        R.dimen.message_nav));
    setLeftMargin(navView, leftMargin);
  }

  public void moveNavOnScroll(int position, float percent, int navWidth) {
    // Slides linearly from half-screen minus navWidth at page 0 to half-screen at page 1. With
    // screenWidth 1080 and navWidth 120, position 0 at offset 0.5 gives 540 - 0.5 * 120 = 480.
    int leftMargin = (int) (screenWidth * 1.0f / 2 - (1 - (position + percent)) * navWidth);
    setLeftMargin(navView, leftMargin);
  }


  public void setLeftMargin(View view, int leftMargin) {
    // The cast requires the view's parent to be a RelativeLayout. setLayoutParams is called so the
    // changed margin triggers a new layout pass.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) view.getLayoutParams();
    layoutParams.leftMargin = leftMargin;
    view.setLayoutParams(layoutParams);
  }

  @OnClick public void onClick() {
    TrackingUtils.track(getContext(),"PP-S012首页-点击创建卡片",null);
    new VirusCreate().show(getFragmentManager(),"dialog");
  }

  @OnClick public void onClick(View view) {
    // Tab labels map to pages: fans selects page 1 and follower selects page 0. Any other id is
    // ignored.
    int itemId = view.getId();

    switch (itemId) {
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

  class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
      super(fm);

    }

    //获得Item
    @Override public Fragment getItem(int position) {
      if (position == 0) {
        return nearbyFragment;
      } else if (position == 1) {
        return allFragment;
      } else {
        return nearbyFragment;
      }
    }

    //获得size
    @Override public int getCount() {
      // Reports no pages once destroyItem has cleared either fragment reference.
      return (nearbyFragment != null && allFragment != null) ? 2 : 0;
    }

    //销毁Item
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      if (position == 0) {
        nearbyFragment = null;
      } else if (position == 1) {
        allFragment = null;

      }
    }
  }
}
