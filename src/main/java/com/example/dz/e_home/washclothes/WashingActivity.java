/*
 * Laundry home screen: it wires a back button, loads banner items from the server into a paged
 * banner, and sets up four image buttons that each open a separate laundry screen. The banner
 * request is started before init, but the buttons do not depend on it, so they work even when the
 * request fails.
 */
package com.example.dz.e_home.washclothes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.yipintegong.YPViewPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.Banner;

import util.BitMapImage;

public class WashingActivity extends Activity {
    /**
     * Starts as an empty list in onCreate and is replaced wholesale by the parsed server reply.
     */
    private List<Banner> BannerList;
    private ImageButton laundry_adx,laundry_ajx,laundry_wdxd,laundry_xysm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.wach_clothes_layout);
        BannerList= new ArrayList<>();
        ImageView reback= (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only starts the request; the banners appear later, when onSuccess runs.
        GetWashingBannerList();
        init();

    }
    //获取洗衣banner列表
    public void GetWashingBannerList(){
        String url= Helper.bases64(Helper.userID, Helper.password, "Washing/GetWashingBannerList", "GetWashingBannerList");
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson=new Gson();
                // The TypeToken keeps the generic List<Banner> type that Gson needs to build
                // Banner objects rather than untyped maps.
                BannerList=gson.fromJson(responseInfo.result,new TypeToken<List<Banner>>(){}.getType());
                ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
                ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
                // Everything the banner needs is passed into the constructor: the pager, the
                // indicator group, this activity, the list and the washing tag. No reference to
                // the adapter is kept here.
                YPViewPagerAdapter mAdapter=new YPViewPagerAdapter(mViewPager,group,WashingActivity.this,BannerList,"washing");

            }

            // A failed request is ignored: no message appears, and the banner area keeps its
            // inflated state.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Each button launches its own activity with an explicit intent and passes no extras; this
     * activity stays on the back stack beneath it.
     */
    private void init() {
        laundry_ajx= (ImageButton) findViewById(R.id.laundry_anjianxi);
        laundry_ajx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WashingActivity.this,LaundryAnjianxiActivity.class);
                startActivity(intent);
            }
        });
        laundry_adx= (ImageButton) findViewById(R.id.laundry_andaixi);
        laundry_adx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WashingActivity.this,LaundryAndaixiActivity.class);
                startActivity(intent);
            }
        });
        laundry_wdxd= (ImageButton) findViewById(R.id.laundry_wodexidan);
        laundry_wdxd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WashingActivity.this,WashOrderActivity.class);
                startActivity(intent);
            }
        });
        laundry_xysm= (ImageButton) findViewById(R.id.laundry_xyshuoming);
        laundry_xysm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WashingActivity.this,LaundryExplainActivity.class);
                startActivity(intent);
            }
        });
    }

}
