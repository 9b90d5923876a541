package com.example.dz.e_home.washclothes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.fragment.WashNoComplete;
import com.example.dz.e_home.fragment.WashComplete;

import briletra.widget.PagerSlidingTabStrip;

public class WashOrderActivity extends FragmentActivity {

	String[] titles = { "未完成", "已完成" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodexidan);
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
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new WashNoComplete() : new WashComplete();
			}
		});
		tabs.setViewPager(pager);
	}
}
