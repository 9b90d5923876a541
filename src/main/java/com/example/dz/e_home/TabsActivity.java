/*
 * Base for screens that show a row of tabs over swipeable pages, with a back image in the title
 * bar. A subclass passes its layout and tab titles to the constructor and supplies each page
 * through page(position); onCreate sets up the pager adapter from those titles and binds the tab
 * strip to the pager. The layout must contain views with the ids reback, pager and tabs.
 */
package com.example.dz.e_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import briletra.widget.PagerSlidingTabStrip;

/**
 * A screen of tabbed pages under a title bar: its layout has reback, tabs and pager.
 */
public abstract class TabsActivity extends FragmentActivity {

	private final int layout;
	private final String[] titles;

	protected TabsActivity(int layout, String... titles) {
		this.layout = layout;
		this.titles = titles;
	}

	protected abstract Fragment page(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getCount() {
				// The number of titles fixes the number of pages, so page() is only asked for
				// positions 0 to titles.length - 1.
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return page(position);
			}
		});
		tabs.setViewPager(pager);
	}
}
