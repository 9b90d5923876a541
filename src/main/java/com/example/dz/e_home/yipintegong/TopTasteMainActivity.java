/*
 * Serves as the entry screen of this goods section. It sends the main-info and banner requests,
 * then wires the daily-supplies and seasonal-fruit tiles and a back button. The banner callback
 * builds a YPViewPagerAdapter over the parsed banners and the layout's pager and view group.
 * getSpMainInfo parses its response only into a local object. getSpGoodsDetailInfo sends an empty
 * goods id and reads the body into a local string.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.Banner;
import model.SpMainInfo;

import util.BitMapImage;

public class TopTasteMainActivity extends Activity {
    private Activity activity;
    /**
     * Empty until the banner request succeeds, then replaced by the parsed list.
     */
    private List<Banner> BannerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        BitMapImage.initColor(activity);
        setContentView(R.layout.activity_top_taste_main);
        BannerList = new ArrayList<>();
        // Both requests go out before initFace wires the buttons. Each reads CommunityID from
        // default preferences, which is "" when unset.
        getSpMainInfo();
        getBannerList();
        initFace();
    }

    public void initFace() {
        LinearLayout daily_supplies = (LinearLayout) findViewById(R.id.daily_supplies);
        daily_supplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每日鲜货
                startActivity(new Intent(activity, DailySuppliesActivity.class));
            }
        });
        // Each tile starts its screen with a bare intent carrying no extras.
        RelativeLayout seaonFruit = (RelativeLayout) findViewById(R.id.seaonFruit);
        seaonFruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SeasonFruitActivity.class));
            }
        });
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Sends a fixed main-info version of "1.0" with the community id. The parsed SpMainInfo exists
     * only inside the callback, and failures are ignored.
     */
    public void getSpMainInfo() {
        String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/GstSpMainInfo", "GstSpMainInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("SpMainVersion", "1.0");
        params.addBodyParameter("CommunityID", PreferenceManager.getDefaultSharedPreferences(activity).getString("CommunityID", ""));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                SpMainInfo mSpMainInfo = new SpMainInfo();
                Gson gson = new Gson();
                mSpMainInfo = gson.fromJson(responseInfo.result, SpMainInfo.class);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Posts an empty SpGoodsID and keeps the response body only in a local string.
     */
    public void getSpGoodsDetailInfo() {
        String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/GstSpGoodsDetailInfo", "GstSpGoodsDetailInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("SpGoodsID", "");
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * On success, BannerList is replaced and handed, with the pager, the view group and the
     * "topTaste" tag, to a new YPViewPagerAdapter whose reference is not kept. On failure nothing
     * is built and BannerList stays empty.
     */
    public void getBannerList() {
        String url = Helper.bases64(Helper.userID, Helper.password, "Banner/GetBannerList", "GetBannerList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("CommunityID", PreferenceManager.getDefaultSharedPreferences(activity).getString("CommunityID", ""));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                BannerList  = gson.fromJson(responseInfo.result, new TypeToken<List<Banner>>() {}.getType());
                // These views exist because setContentView ran in onCreate before this request was
                // sent.
                ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
                ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
                YPViewPagerAdapter ypViewPagerAdapter2 = new YPViewPagerAdapter(pager,group,activity,BannerList,"topTaste");
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
