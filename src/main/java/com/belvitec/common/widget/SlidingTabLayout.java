/*
 * Builds one equal-width text tab per page of a ViewPager's adapter. It keeps the highlight in
 * step with the pager, both from page-change events and from the initial page. setViewPager must
 * come after the pager has its adapter. Taps move the pager and notify the optional
 * OnTabSelectListener, but swipes only move the highlight.
 */
package com.belvitec.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager. A tap selects the page and tells the listener; the tab of
 * the current page is highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {

  public interface OnTabSelectListener {
    void onTabSelect(int position);
  }

  private final LinearLayout tabsContainer;
  private ViewPager viewPager;
  private OnTabSelectListener listener;

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Fill-viewport stretches the tab row to the full width when the tabs are narrower than the
    // view.
    setFillViewport(true);
    setHorizontalScrollBarEnabled(false);
    tabsContainer = new LinearLayout(context);
    addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setOnTabSelectListener(OnTabSelectListener listener) {
    this.listener = listener;
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    // Every setViewPager call adds one more page-change listener to the pager, and none is removed
    // here.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        updateTabSelection(position);
      }
    });
    tabsContainer.removeAllViews();
    // Tabs are built once from the adapter's count and titles, so later changes to the adapter do
    // not show until setViewPager runs again.
    PagerAdapter adapter = viewPager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView tab = new TextView(getContext());
      tab.setText(adapter.getPageTitle(i));
      tab.setGravity(Gravity.CENTER);
      // Each click listener captures its own copy of the index, for example 2 for the third tab.
      final int position = i;
      tab.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SlidingTabLayout.this.viewPager.setCurrentItem(position);
          // The listener is told only about taps, not about swipes, and may be null.
          if (listener != null) listener.onTabSelect(position);
        }
      });
      // Width 0 with weight 1 gives every tab an equal share. With 4 tabs, each gets a quarter of
      // the row.
      tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
    // The initial page produces no onPageSelected event, so it is highlighted here.
    updateTabSelection(viewPager.getCurrentItem());
  }

  private void updateTabSelection(int position) {
    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
      TextView tab = (TextView) tabsContainer.getChildAt(i);
      // Exactly the tab at position is selected and colored. A position outside the tab range
      // leaves every tab unhighlighted.
      tab.setSelected(i == position);
      tab.setTextColor(i == position ? 0xFF79CB9C : 0xFF555555);
    }
  }
}
