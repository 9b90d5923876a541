/*
 * Pages through full-size images whose URLs arrive in the imagePath extra. onCreate builds one
 * ImageView per URL up front and starts each image loading asynchronously. It then gives the views
 * to a PagerAdapter that attaches them to the ViewPager on demand. The page-change and touch
 * listeners are registered but do nothing.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import util.BitMapImage;

public class Baoliao_picdetailActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
	private ViewPager picViewPager;
	private ArrayList<String> itemDatalist;
	/**
	 * Holds one view per URL in the same order, built once and reused for the adapter's whole
	 * lifetime.
	 */
	private ImageView[] mImageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_baoliao_picdetail);
		picViewPager = (ViewPager) findViewById(R.id.viewPager_pic);
		picViewPager.removeAllViews();
		picViewPager.setOnPageChangeListener(this);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		itemDatalist = getIntent().getStringArrayListExtra("imagePath");
		mImageViews = new ImageView[itemDatalist.size()];
		for (int i = 0; i < itemDatalist.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			bitmapUtils.display(imageView, itemDatalist.get(i));
			mImageViews[i] = imageView;
		}
		picViewPager.setAdapter(new MyAdapter());
		picViewPager.setOnTouchListener(this);

		//返回按钮
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	//实现了滑动监听，这里可以进行相应逻辑处理。
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the ViewPager still handles swipes
		// itself.
		return false;
	}

	public class MyAdapter extends PagerAdapter {
		// 所容纳的imageview个数
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		// 判断view与instantiateItem返回的对象是否一致
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		// 不移除页面，页面在instantiateItem中重新添加
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = null;
			try {
				// 把页面添加至容器里
				((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
				((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
				iv = mImageViews[position % mImageViews.length];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iv;
		}
	}
}
