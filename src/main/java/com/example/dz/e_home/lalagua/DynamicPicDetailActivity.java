/*
 * Shows a swipeable gallery of the image paths passed in the launching Intent's "imagePath" string
 * list. onCreate builds one ImageView per path up front, starts each one loading through xUtils
 * BitmapUtils, and keeps them in mImageViews. The inner adapter then hands those same views to the
 * ViewPager by position. The page-change and touch callbacks do nothing, and tapping the back
 * image finishes the activity.
 */
package com.example.dz.e_home.lalagua;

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

public class DynamicPicDetailActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnTouchListener{

    private ViewPager picViewPager;
    private ArrayList<String> itemDatalist;
    private ImageView [] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_dynamic_pic_detail);
        picViewPager = (ViewPager)findViewById(R.id.viewPager_pic);
        picViewPager.removeAllViews();
        picViewPager.setOnPageChangeListener(this);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // The caller must put the "imagePath" extra on the Intent, because the size() calls below
        // use the returned list without a null check.
        itemDatalist = getIntent().getStringArrayListExtra("imagePath");
        //根据图片数量生成imageview对象
        mImageViews = new ImageView[itemDatalist.size()];
        for (int i=0;i<itemDatalist.size();i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each path goes to BitmapUtils exactly as received, with no base URL added.
            bitmapUtils.display(imageView, itemDatalist.get(i));
            mImageViews[i] = imageView;
        }
        picViewPager.setAdapter(new MyAdapter());
        picViewPager.setOnTouchListener(this);
        ImageView reback = (ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so the ViewPager still receives and handles
        // swipes.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    //设置Activity的Adapter
    public class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // There is one page per path, so an empty list gives zero pages and instantiateItem is
            // never called.
            return mImageViews.length ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        /**
         * Views are left attached here. instantiateItem removes a view before adding it again,
         * because adding a view that already has a parent throws.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = null;
            try {
                (( ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
                (( ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
                view = mImageViews[position % mImageViews.length];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the remove or add throws, null is returned as the page object.
            return view;
        }
    }


}
