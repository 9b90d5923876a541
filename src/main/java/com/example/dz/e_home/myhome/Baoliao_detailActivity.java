/*
 * Shows one tip's time, text and up to four pictures from values passed in the starting Intent.
 * onCreate injects the annotated text views, fills them from the TipTime and TipContent extras,
 * then hands the ImageList extra to initImage. initImage fills itemDatalist with full image URLs,
 * and the picture row's click listener passes that list to Baoliao_picdetailActivity for
 * full-screen viewing.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import briletra.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * 曝料详细界面
 */
public class Baoliao_detailActivity extends Activity {
    @ViewInject(R.id.tipdetail_time)
    private TextView tipDetailTime;

    @ViewInject(R.id.tipdetail_content)
    private TextView tipDeatailContent;

    private LinearLayout lnPic;
    private ImageView im1, im2, im3, im4;
    BitmapUtils bitmapUtils;
    /**
     * Holds the full URL of every image in the tip, not just the four shown. It is filled by
     * initImage and read by the picture row's click handler.
     */
    ArrayList<String> itemDatalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BitMapImage.initColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_detail);
        // Must run after setContentView, because it binds the @ViewInject fields to views in that
        // layout.
        ViewUtils.inject(this);
        Intent intent=getIntent();
        String strTime=intent.getStringExtra("TipTime");
        String strContent=intent.getStringExtra("TipContent");
        String strJsonArray=intent.getStringExtra("ImageList");
        tipDetailTime.setText(strTime);
        tipDeatailContent.setText(strContent);
        itemDatalist=new ArrayList<String>();
        bitmapUtils=new BitmapUtils(this);

        im1=(ImageView) findViewById(R.id.pic_b1);
        im2=(ImageView) findViewById(R.id.pic_b2);
        im3=(ImageView) findViewById(R.id.pic_b3);
        im4=(ImageView) findViewById(R.id.pic_b4);
        lnPic=(LinearLayout) findViewById(R.id.linear_pic);
        initImage(strJsonArray);
        lnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When there are no images nothing opens, so the viewer is never started with an
                // empty list.
                if(itemDatalist.size()!=0){
                    Intent intent=new Intent(Baoliao_detailActivity.this,Baoliao_picdetailActivity.class);
                    intent.putStringArrayListExtra("imagePath",itemDatalist);
                    startActivity(intent);
                }
            }
        });
        //返回按钮
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 解析图片列表并异步加载前四张图片
     *
     * @param strJsonArray 图片组合成的（String）JSONArray
     */
    public void initImage(String strJsonArray){
        try{
            JSONArray imageArray=new JSONArray(strJsonArray);

            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject tempObj = imageArray.getJSONObject(i);
                // Each array element is an object whose ImageURL value is appended to the
                // Helper.urls prefix.
                String imageUrl=Helper.urls+tempObj.getString("ImageURL");
                // Indexes 0 to 3 go to im1 to im4 in order. A fifth or later image gets no view,
                // but it is still added to itemDatalist below.
                if(i==0){
                    bitmapUtils.display(im1,imageUrl);
                }if(i==1){
                    bitmapUtils.display(im2,imageUrl);
                }if(i==2){
                    bitmapUtils.display(im3,imageUrl);
                }if(i==3){
                    bitmapUtils.display(im4,imageUrl);
                }
                itemDatalist.add(imageUrl);
            }

        }catch (JSONException e){
            // On a parse error, the URLs read before it stay in itemDatalist and their images keep
            // loading, while the rest are skipped.
            e.printStackTrace();
        }
    }



}
