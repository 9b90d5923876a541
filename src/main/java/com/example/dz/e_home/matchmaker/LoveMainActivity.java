/*
 * Shows a swipeable carousel of matchmaking profiles fetched from the server. onCreate starts
 * loveMainInfo, which posts the user's stored sex with a query count of 50 to
 * Love/GetLoveMainList. When the response arrives, the JSON list replaces mainLoveList,
 * initAddViews inflates one page per entry into the view array, and only then does ininViewpager
 * attach the adapter. The adapter and its click handlers read mainLoveList and view by the same
 * index, so both must come from the same list before the adapter is set. Tapping a page opens
 * LoveMainDetailActivity with that entry's LoveID, and the tip-off row opens
 * Xiangqin_basicActivity.
 */
package com.example.dz.e_home.matchmaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.LoveMainInfo;

import util.BitMapImage;

/**
 * loveMain主界面
 */
public class LoveMainActivity extends FragmentActivity {
    private ViewPager viewPager;
    private LinearLayout viewPagerContainer;
    private LinearLayout tipOff;
    private List<LoveMainInfo> mainLoveList = new ArrayList<>();
    /**
     * Holds one inflated page per entry of mainLoveList at the same index; initAddViews rebuilds
     * it and the adapter reads from it.
     */
    private View[] view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_xiangqin__ziliao);
        // The request is asynchronous, so the pager is built later in its success callback; the
        // click listeners below are wired meanwhile.
        loveMainInfo();
        ImageView imageView = (ImageView) findViewById(R.id.reback);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tipOff = (LinearLayout) findViewById(R.id.tipOff);
        tipOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoveMainActivity.this,Xiangqin_basicActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 为viewpager设置数据（pic和information）
     */
    public void ininViewpager(){
        viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        viewPagerContainer = (LinearLayout)this.findViewById(R.id.pager_layout);
        viewPager.setAdapter(new MyPagerAdapter());
        //设置prefetch
        viewPager.setOffscreenPageLimit(mainLoveList.size());
        //设置页边的宽度
        viewPager.setPageMargin(50);

        //可以给pager介绍一个监听器
        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
        viewPager.setOnPageChangeListener(myOnPageChangeListener);
        // Touches on the surrounding container are forwarded to the pager, so a swipe that starts
        // outside the pager's bounds still moves the pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }});
    }

    /**
     * viewpager适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mainLoveList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the stored page view for the position rather than the passed object; the two
            // are the same because instantiateItem returns view[position].
            container.removeView(view[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            try {
                // A view that already has a parent cannot be added again, so the page is detached
                // first; removeView has no effect when it is not a child.
                if(view.length > 1){
                    ((ViewPager)container).removeView(view[position]);
                }
                ((ViewPager)container).addView(view[position]);
                view[position].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // position is captured as final, so each page opens the detail screen for
                        // its own entry.
                        intent.putExtra("LoveID",mainLoveList.get(position).getLoveID());
                        intent.setClass(LoveMainActivity.this,LoveMainDetailActivity.class);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while attaching yields a null page key.
                return null;
            }
            // The page view itself serves as the key, which is why isViewFromObject compares by
            // identity.
            return view[position];
        }

    }

    public void initAddViews(){
        // The array is sized to the list, so an empty list gives zero pages.
        view = new View[mainLoveList.size()];
        for(int i=0;i<view.length;i++){
            View views = getLayoutInflater().inflate(R.layout.activity_lovemain_fragment,null);
            ImageView mainPic = (ImageView)views.findViewById(R.id.mainPic);
            ImageView love_sex = (ImageView)views.findViewById(R.id.love_sex);
            TextView love_name = (TextView)views.findViewById(R.id.love_name);
            TextView love_age = (TextView)views.findViewById(R.id.love_age);
            TextView love_xueli = (TextView)views.findViewById(R.id.love_xueli);
            TextView love_location = (TextView)views.findViewById(R.id.love_location);
            // On a failed load, the empty_photo drawable is shown instead of the picture.
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
            // The server returns a relative image path that is appended to the Helper.urls base.
            bitmapUtils.display(mainPic,Helper.urls +mainLoveList.get(i).getMainImageUrl());
            // Only the exact string "男" selects the male icon; any other value, including null,
            // gets the female icon.
            if("男".equals(mainLoveList.get(i).getUSex())){
                love_sex.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.sex_nan));
            }else{
                love_sex.setImageBitmap(BitMapImage.readBitMap(this,R.mipmap.sex_nv));
            }
            love_name.setText(mainLoveList.get(i).getUName());
            // For example, an age of 25 is shown as "25岁".
            love_age.setText(mainLoveList.get(i).getUAge()+"岁");
            love_location.setText(mainLoveList.get(i).getUAddress());
            view[i] = views;
        }
    }

    //滑动监听事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the container at every scroll step; the null check guards the case where the
            // field has not yet been assigned.
            if(viewPagerContainer!=null){
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    public void loveMainInfo(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The request URL comes from Helper.bases64, built from the stored user ID, the password
        // and the endpoint names.
        String Url = Helper.bases64(Helper.userID, Helper.password, "Love/GetLoveMainList","GetLoveMainList");
        RequestParams params = new RequestParams();
        // Sends the saved UserSex preference, falling back to "男" when none is stored.
        params.addBodyParameter("UserSex",pref.getString("UserSex","男"));
        params.addBodyParameter("CurMinLoveID","");
        params.addBodyParameter("QueryCount","50");
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Parses the body as a JSON array and replaces the field, so the views and adapter
                // built next use the new data.
                mainLoveList = gson.fromJson(responseInfo.result,new TypeToken<List<LoveMainInfo>>(){}.getType());
                // An empty result still builds an empty pager after the toast.
                if(mainLoveList.size() == 0){
                    Toast.makeText(LoveMainActivity.this,"现在还没有相亲信息",Toast.LENGTH_SHORT).show();
                }
                // Views must exist before the adapter is set, because instantiateItem indexes the
                // view array directly.
                initAddViews();
                ininViewpager();
            }
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
