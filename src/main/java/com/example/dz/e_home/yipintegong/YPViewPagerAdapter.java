/*
 * Drives an auto-advancing banner carousel over a ViewPager. It turns a banner list into click
 * targets, page images and a row of indicator dots, then pages through a huge virtual range that
 * maps onto the real banners by modulo. The constructor builds the arrays first, then the views
 * and adapter, then starts the timer. A scheduler thread ticks on a fixed period and posts to a
 * Handler, which moves the pager one page forward on the Handler's thread. onPageSelected keeps
 * the dots in step with the page.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dz.e_home.BannerDetailActivity;
import com.example.dz.e_home.R;
import com.example.dz.e_home.washclothes.WashingHtmlActivity;
import com.lidroid.xutils.BitmapUtils;

import briletra.Helper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import model.Banner;

public class YPViewPagerAdapter implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    //图片集合
    private ImageView mImageViews[];
    //页点联合
    private ImageView tips[];
    private ViewGroup mGroup;
    private Activity mActivity;
    private List<Banner> mBannerLists;
    /**
     * Chooses both how banner URLs are built and which screen a click opens: "main", "washing" or
     * "topTaste".
     */
    private String mFlag;
    // view点击事件所需的数据
    private String[] bannerUrl; // banner 上的url
    /**
     * These three arrays run parallel to mBannerLists, index for index, and page click handlers
     * read them.
     */
    private String[] lifeID; // 对应的Id
    private String[] imgIdArray; // banner 上的图片地址

    public YPViewPagerAdapter(ViewPager viewPager, ViewGroup viewGroup, Activity activity,
                              List<Banner> bannerLists, String flag) {
        mPager = viewPager;
        mGroup = viewGroup;
        mActivity = activity;
        mBannerLists = bannerLists;
        mFlag = flag;
        // The handler field is already set at this point, because field initializers run before
        // the constructor body, so the timer that onStart starts has a target.
        dataInitialize();
        viewPagers();
        onStart();
    }

    public void dataInitialize() {
        // 点击事件用的数组数据初始化
        bannerUrl = new String[mBannerLists.size()];
        lifeID = new String[mBannerLists.size()];
        imgIdArray = new String[mBannerLists.size()];
        try {
            // url is declared outside the loop and is set only for "main" and "washing". With any
            // other flag it stays empty, so each bannerUrl is just Helper.urls.
            String url = "";
            for (int i = 0; i < mBannerLists.size(); i++) {
                String urls = mBannerLists.get(i).getBannerUrl();
                String id = mBannerLists.get(i).getBusinessID();
                imgIdArray[i] = mBannerLists.get(i).getBannerImageUrl();
                if ("main".equals(mFlag)) {
                    // Example: banner URL "a?x=1" with business ID "7" becomes "a?x=1&userID="
                    // plus the current user ID plus "&lifeID=7", and Helper.urls is then put in
                    // front of it.
                    url = urls + "&userID=" + Helper.userID + "&lifeID="+ id ;
                } else if ("washing".equals(mFlag)) {
                    url = urls;
                } else if ("topTaste".equals(mFlag)) {
                }
                lifeID[i] = id;
                bannerUrl[i] = Helper.urls + url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void viewPagers() {
        // Clearing the group first keeps dots from an earlier build from staying beside the new
        // ones.
        mGroup.removeAllViews();
        tips = new ImageView[mBannerLists.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(mActivity);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

            tips[i] = imageView;

            if (i == 0) {
                // The first dot starts selected because the starting page set below maps to banner
                // 0.
                tips[i].setBackgroundResource(R.drawable.dadian);
            } else {
                tips[i].setBackgroundResource(R.drawable.xiaodian);
            }

            // addView applies these 15x15 params with 5-pixel side margins, replacing the 10x10
            // params set above.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            mGroup.addView(imageView, layoutParams);
        }

        mImageViews = new ImageView[mBannerLists.size()];
        // BitmapUtils loads each image from Helper.urls plus the banner's image path into its
        // view.
        BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView iv = new ImageView(mActivity);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            bitmapUtils.display(iv, Helper.urls + mBannerLists.get(i).getBannerImageUrl().toString());
            mImageViews[i] = iv;
        }
        // The adapter's initializer reads mImageViews, so the array must be filled before the
        // adapter is created.
        mPager.setAdapter(new MyAdapter());
        mPager.setOnPageChangeListener(this);
        // Starting far into the range lets the user swipe backward as well. With 3 banners the
        // pager starts at 300, and 300 % 3 = 0 shows banner 0.
        mPager.setCurrentItem(mImageViews.length * 100);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Maps the virtual page back to a real banner index; an empty list has no pages, so it never comes here.
     */
    @Override
    public void onPageSelected(int position) {
        //更新下标图片
        setImageBackground(position % mImageViews.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the dot at selectItems gets the large image; every other dot gets the small one.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.dadian);
            } else {
                tips[i].setBackgroundResource(R.drawable.xiaodian);
            }
        }
    }

    /**
     * Created with the constructing thread's Looper, so timer-driven page changes run on that
     * thread rather than on the scheduler thread. Each message moves the pager one page forward
     * whatever the message holds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 适配器
     */
    public class MyAdapter extends PagerAdapter {
        /**
         * With fewer than three banners neighbouring cached pages would share a view, so each banner
         * gets four views, loaded once here, and a page takes the one for its position modulo four.
         */
        private final View[][] mCopies = new View[mImageViews.length < 3 ? mImageViews.length : 0][4];

        {
            // With three or more banners mCopies has zero rows and this loop does nothing.
            // Otherwise copy 0 of each banner reuses the view built in viewPagers.
            BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
            for (int i = 0; i < mCopies.length; i++) {
                mCopies[i][0] = mImageViews[i];
                for (int k = 1; k < 4; k++) {
                    ImageView iv = new ImageView(mActivity);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    bitmapUtils.display(iv, Helper.urls + mBannerLists.get(i).getBannerImageUrl().toString());
                    mCopies[i][k] = iv;
                }
            }
        }

        @Override
        public int getCount() {
            // Effectively endless paging; real content repeats every mImageViews.length pages, none when empty.
            return mImageViews.length == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, since instantiateItem returns the view as the
            // page object.
            return view == object;
        }

        /**
         * Shared views are reused across virtual positions and are detached in instantiateItem
         * instead; with fewer than three banners a page's view is removed here.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            if (mImageViews.length < 3) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Example with 2 banners: position 5 uses mCopies[1][1]; with 4 banners it uses
            // mImageViews[1]. The view is detached first because a view that still has a parent
            // cannot be added again.
            View view = mImageViews.length < 3 ? mCopies[position % mImageViews.length][position % 4]
                    : mImageViews[position % mImageViews.length];
            ((ViewPager) container).removeView(view);
            ((ViewPager) container).addView(view, 0);
            // A new listener is set each time the view is placed, so a click reads the arrays at
            // the index of its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("BannerUrl",bannerUrl[position % mImageViews.length]);
                    intent.putExtra("LifeID",lifeID[position % mImageViews.length]);
                    intent.putExtra("LifeImageUrl",imgIdArray[position % mImageViews.length]);
                    // The flag picks the target screen; for "topTaste" a click does nothing.
                    if ("main".equals(mFlag)) {
                        intent.setClass(mActivity, BannerDetailActivity.class);
                    } else if ("washing".equals(mFlag)) {
                        intent.setClass(mActivity, WashingHtmlActivity.class);
                    } else if ("topTaste".equals(mFlag)) {
                        return;
                    }
                    mActivity.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * 自动播放
     */
    protected void onStart() {
        // Each call creates a new single-thread scheduler. The task only posts a message, so the
        // pager itself is never touched from this thread.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //4秒后开始，每7秒翻到下一页
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 4, 7, TimeUnit.SECONDS);
    }

    protected void onStop() {
        // shutdown stops further periodic runs, so the pager stops advancing. It relies on onStart
        // having run, which the constructor does.
        scheduledExecutorService.shutdown();
    }

    ScheduledExecutorService scheduledExecutorService;

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread; an empty message is enough because handleMessage
            // ignores its contents.
            handler.obtainMessage().sendToTarget();
        }
    }

}
