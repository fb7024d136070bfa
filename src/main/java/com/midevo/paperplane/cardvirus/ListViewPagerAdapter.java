/*
 * Pages over a caller-supplied list of views, where each view serves as its own page object, so
 * isViewFromObject is an identity check.
 */
package com.midevo.paperplane.cardvirus;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ListViewPagerAdapter extends PagerAdapter {
  private List<View> views;

  public ListViewPagerAdapter(List views) {
    this.views = views;
  }

  //获得size
  @Override public int getCount() {

    return views.size();
  }


  //销毁Item
  @Override public void destroyItem(ViewGroup container, int position, Object object) {

    container.removeView(views.get(position));
  }


  //实例化Item
  @Override public Object instantiateItem(ViewGroup container, int position) {
    // The same view instance is later removed by position, so the list must not change while the
    // pager is attached.
    container.addView(views.get(position), 0);
    return views.get(position);
  }


  //判断View是否对应该Item
  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
