/*
 * Shows one profile's full details. onCreate reads the LoveID extra supplied by the list screen
 * and calls getLoveMainInfo, which posts it to Love/GetLoveMainInfo. The success callback parses
 * the JSON into loveMainInfo and then calls initFace, which fills every view from that object
 * without a null check, so it must run only after the field is set. Flags and ranges arrive as
 * strings and are turned into display text: house and car flags become combined labels, and
 * sentinel bounds such as height 0–500, income 0 and age 0–200 become "无所谓" or open-ended ranges.
 */
package com.example.dz.e_home.matchmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.List;

import model.ImageInfo;
import model.LoveMainInfo;

import util.BitMapImage;

/**
 * 相亲详情信息
 */
public class LoveMainDetailActivity extends Activity {
    /**
     * Set once in onCreate, before the request that sends it.
     */
    private String loveID;
    /**
     * Stays null until the success callback assigns it.
     */
    private LoveMainInfo loveMainInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_love_main_detail);
        Intent intent = getIntent();
        // The key "LoveID" must match the extra that LoveMainActivity puts on its intent.
        loveID = intent.getStringExtra("LoveID");
        getLoveMainInfo();

        ImageView reback = (ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取Love详情信息
    public void getLoveMainInfo(){
        String Url = Helper.bases64(Helper.userID, Helper.password, "Love/GetLoveMainInfo","GetLoveMainInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("LoveID",loveID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,Url,params,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Here the response is a single JSON object, unlike the array returned by the list
                // endpoint.
                loveMainInfo = gson.fromJson(responseInfo.result,LoveMainInfo.class);
                // Runs only on success, so loveMainInfo is populated when the views are filled.
                initFace();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //初始化界面
    public void initFace(){
        TextView title = (TextView)findViewById(R.id.love_Name);
        title.setText(loveMainInfo.getUName());

        // One loader serves every banner image, and any failed load shows empty_photo.
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
        //显示banner
        List<ImageInfo> imageInfo = loveMainInfo.getImageList();
        // Fills up to four banner views in list order; three images fill imageView1 to imageView3
        // and leave imageView4 untouched, while zero or more than four images set none of them.
        if(imageInfo.size() == 1){
                ImageView imageview1 = (ImageView)findViewById(R.id.imageView1);
                bitmapUtils.display(imageview1,Helper.urls +imageInfo.get(0).getImageURL());
        }else if(imageInfo.size() == 2){
                ImageView imageview1 = (ImageView)findViewById(R.id.imageView1);
                bitmapUtils.display(imageview1,Helper.urls + imageInfo.get(0).getImageURL());
                ImageView imageview2 = (ImageView)findViewById(R.id.imageView2);
                bitmapUtils.display(imageview2,Helper.urls + imageInfo.get(1).getImageURL());
    	}else if(imageInfo.size() == 3){
                ImageView imageview1 = (ImageView)findViewById(R.id.imageView1);
                bitmapUtils.display(imageview1,Helper.urls + imageInfo.get(0).getImageURL());
                ImageView imageview2 = (ImageView)findViewById(R.id.imageView2);
                bitmapUtils.display(imageview2,Helper.urls + imageInfo.get(1).getImageURL());
                ImageView imageview3 = (ImageView)findViewById(R.id.imageView3);
                bitmapUtils.display(imageview3,Helper.urls + imageInfo.get(2).getImageURL());
    	}else if(imageInfo.size() == 4){
                ImageView imageview1 = (ImageView)findViewById(R.id.imageView1);
                bitmapUtils.display(imageview1,Helper.urls + imageInfo.get(0).getImageURL());
                ImageView imageview2 = (ImageView)findViewById(R.id.imageView2);
                bitmapUtils.display(imageview2,Helper.urls + imageInfo.get(1).getImageURL());
                ImageView imageview3 = (ImageView)findViewById(R.id.imageView3);
                bitmapUtils.display(imageview3,Helper.urls + imageInfo.get(2).getImageURL());
                ImageView imageview4 = (ImageView)findViewById(R.id.imageView4);
                bitmapUtils.display(imageview4,Helper.urls + imageInfo.get(3).getImageURL());
    	}

        TextView love_nickname =(TextView)findViewById(R.id.love_nickname);
        love_nickname.setText(loveMainInfo.getUName());

        TextView love_sex = (TextView)findViewById(R.id.love_sex);
        love_sex.setText(loveMainInfo.getUSex());

        TextView love_address = (TextView)findViewById(R.id.love_address);
        love_address.setText(loveMainInfo.getUAddress());

        TextView birthday = (TextView)findViewById(R.id.birthday);
        birthday.setText(loveMainInfo.getUBirthday());

        TextView love_phone = (TextView)findViewById(R.id.love_phone);
        love_phone.setText(loveMainInfo.getUPhone());

        TextView love_job = (TextView)findViewById(R.id.love_job);
        love_job.setText(loveMainInfo.getUJob());

        TextView love_xueli = (TextView)findViewById(R.id.love_xueli);
        love_xueli.setText(loveMainInfo.getSelectInfo().getEducationName());

        TextView love_married = (TextView)findViewById(R.id.love_married);
        love_married.setText(loveMainInfo.getSelectInfo().getMarried());

        TextView love_house = (TextView)findViewById(R.id.love_house);
        // Flags must equal lowercase "true" or "false" exactly; for example, house "true" and car
        // "false" gives "有房无车", and any other combination, including nulls, falls to "无房无车".
        if("true".equals(loveMainInfo.getSelectInfo().getHouse()) && "true".equals(loveMainInfo.getSelectInfo().getCar())){
            love_house.setText("有房有车");
        }else if("true".equals(loveMainInfo.getSelectInfo().getHouse()) && "false".equals(loveMainInfo.getSelectInfo().getCar())){
            love_house.setText("有房无车");
        }else if("false".equals(loveMainInfo.getSelectInfo().getHouse()) && "true".equals(loveMainInfo.getSelectInfo().getCar())){
            love_house.setText("无房有车");
        }else{
            love_house.setText("无房无车");
        }

        TextView love_income = (TextView)findViewById(R.id.love_income);
        love_income.setText(loveMainInfo.getSelectInfo().getMonthlyIncome());

        TextView love_jieshao = (TextView)findViewById(R.id.love_jieshao);
        love_jieshao.setText(loveMainInfo.getSelectInfo().getAboutMe());

        TextView yaoqiu_xueli = (TextView)findViewById(R.id.yaoqiu_xueli);
        yaoqiu_xueli.setText(loveMainInfo.getStandardInfo().getEducationName());

        TextView yaoqiu_shengao = (TextView)findViewById(R.id.yaoqiu_shengao);
        // Height bounds of 0 and 500 act as open ends: 0 and 500 gives "无所谓", 170 and 500 gives
        // "170以上", and 160 and 180 gives "160-180cm"; 0 with a real upper bound, such as 180,
        // gives "0-180cm".
        if("0".equals(loveMainInfo.getStandardInfo().getBeginheight()) && "500".equals(loveMainInfo.getStandardInfo().getEndheight())){
            yaoqiu_shengao.setText("无所谓");
        }else if(!"0".equals(loveMainInfo.getStandardInfo().getBeginheight()) && "500".equals(loveMainInfo.getStandardInfo().getEndheight())){
            yaoqiu_shengao.setText(loveMainInfo.getStandardInfo().getBeginheight()+"以上");
        }else{
            yaoqiu_shengao.setText(loveMainInfo.getStandardInfo().getBeginheight()+"-"+loveMainInfo.getStandardInfo().getEndheight()+"cm");
        }

        TextView yaoqiu_fangche = (TextView)findViewById(R.id.yaoqiu_fangche);
        // Same flag test as the profile's own house and car, but the fallback here is "无所谓", so
        // two "false" flags read as no preference.
        if("true".equals(loveMainInfo.getStandardInfo().getHouse()) && "true".equals(loveMainInfo.getStandardInfo().getCar())){
            yaoqiu_fangche.setText("有房有车");
        }else if("true".equals(loveMainInfo.getStandardInfo().getHouse()) && "false".equals(loveMainInfo.getStandardInfo().getCar())){
            yaoqiu_fangche.setText("有房无车");
        }else if("false".equals(loveMainInfo.getStandardInfo().getHouse()) && "true".equals(loveMainInfo.getStandardInfo().getCar())){
            yaoqiu_fangche.setText("无房有车");
        }else{
            yaoqiu_fangche.setText("无所谓");
        }

        TextView yaoqiu_income = (TextView)findViewById(R.id.yaoqiu_income);
        // An end income of 0 means no upper bound: both 0 gives "无所谓", 5000 and 0 gives "5000以上",
        // and 3000 and 8000 gives "3000-8000", with no unit appended.
        if("0".equals(loveMainInfo.getStandardInfo().getBeginIncome()) && "0".equals(loveMainInfo.getStandardInfo().getEndIncome())){
            yaoqiu_income.setText("无所谓");
        }else if("0".equals(loveMainInfo.getStandardInfo().getEndIncome()) ){
            yaoqiu_income.setText(loveMainInfo.getStandardInfo().getBeginIncome()+"以上");
        }else{
            yaoqiu_income.setText(loveMainInfo.getStandardInfo().getBeginIncome()+"-"+loveMainInfo.getStandardInfo().getEndIncome());
        }

        TextView yaoqiu_hunshi = (TextView)findViewById(R.id.yaoqiu_hunshi);
        yaoqiu_hunshi.setText(loveMainInfo.getStandardInfo().getMarried());

        TextView yaoqiu_age = (TextView)findViewById(R.id.yaoqiu_age);
        // Only the pair 0 and 200 means no preference; any other pair is printed as is, such as
        // "22-30" or "0-30".
        if("0".equals(loveMainInfo.getStandardInfo().getBeginAge()) && "200".equals(loveMainInfo.getStandardInfo().getEndAge())){
            yaoqiu_age.setText("无所谓");
        }else{
            yaoqiu_age.setText(loveMainInfo.getStandardInfo().getBeginAge() +"-"+loveMainInfo.getStandardInfo().getEndAge());
        }
    }
}
