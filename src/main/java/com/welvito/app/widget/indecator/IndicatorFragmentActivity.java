package com.welvito.app.widget.indecator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvito.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host: a strip of tab names over a ViewPager of fragments. Subclasses give the layout (with a
 * ViewPager "pager" and a LinearLayout "indicator") and fill the tab list in getInitialTab, which
 * returns the index of the tab shown first.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected ViewPager pager;
	protected LinearLayout indicator;
	protected int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		currentTab = getInitialTab(tabs);

		indicator = (LinearLayout) findViewById(R.id.indicator);
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = new TextView(this);
			tab.setText(tabs.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.actionbar_tab_textsize));
			tab.setOnClickListener(new TabClickListener(i));
			indicator.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new TabPageChangeListener());
		pager.setCurrentItem(currentTab);
		selectTab(currentTab);
	}

	/**
	 * Marks the tab at index as the current one in the strip.
	 */
	protected void selectTab(int index) {
		currentTab = index;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			TextView tab = (TextView) indicator.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.tab_indicator_text_selected
					: R.color.tab_indicator_text_unselected));
			tab.setBackgroundColor(getResources().getColor(i == index ? R.color.common_white : R.color.common_bg));
		}
	}

	protected abstract int getLayoutId();

	/**
	 * Adds the tabs to tabList and returns the index of the tab to show first.
	 */
	protected abstract int getInitialTab(List<TabInfo> tabList);

	class TabClickListener implements View.OnClickListener {
		private final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	class TabPagerAdapter extends FragmentPagerAdapter {
		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return tabs.get(position).createFragment();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}
	}

	/**
	 * One tab: its id, the name shown in the strip and the fragment class shown in the pager.
	 */
	public static class TabInfo {
		private int id;
		private String name;
		private Class<?> fragmentClass;
		private Fragment fragment;

		public TabInfo(int id, String name, Class<?> fragmentClass) {
			this.id = id;
			this.name = name;
			this.fragmentClass = fragmentClass;
		}

		public String getName() {
			return name;
		}

		/**
		 * Makes the tab's fragment from its class, once.
		 */
		public Fragment createFragment() {
			if (fragment == null) {
				try {
					fragment = (Fragment) fragmentClass.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Cannot create " + fragmentClass.getName(), e);
				}
			}
			return fragment;
		}
	}
}
