/*
 * Shows another user's profile and sends them a friend request. The UserInfo arrives in the
 * launching Intent under "UserInfo". Its name, sex and signature are shown at once, while the
 * photo is downloaded on a worker thread and posted back through the Handler. The add-friend
 * button disables itself and posts the JSON built by paramsFriend to AskForFriend. The button
 * becomes clickable again only on a failure or a reply other than "true".
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.AskForFriend;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;

import model.UserInfo;

import util.BitMapImage;

public class PersonZLActivity extends Activity{

    private UserInfo userInfo;
    /**
     * Photo downloaded by the worker thread; it is written there and read in the Runnable posted
     * back to the main thread.
     */
    private Bitmap bm;
    /**
     * Created along with the activity on the main thread, so Runnables posted to it run on that
     * thread.
     */
    private Handler handler = new Handler();
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_personzl);
        // Expects the caller to have put a Parcelable UserInfo under this key, as
        // NewFrinendActivity does.
        userInfo = getIntent().getParcelableExtra("UserInfo");
        initView();
    }

    private void initView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network download runs off the main thread; only the view update is posted
                // back.
                bm = BitMapImage.getHttpBitmap(Helper.urls+userInfo.getUserPhotoUrl());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while rounding or setting the bitmap is printed, and the
                        // photo is left as laid out.
                        try{
                            ImageView userPhoto = (ImageView) findViewById(R.id.userPhoto);
                            userPhoto.setImageBitmap(BitMapImage.toRoundBitmap(bm));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

        TextView nickName = (TextView) findViewById(R.id.nickName);
        nickName.setText(userInfo.getNickName());
        TextView sex = (TextView) findViewById(R.id.sex);
        sex.setText(userInfo.getUserSex());
        TextView signature = (TextView) findViewById(R.id.signature);
        signature.setText(userInfo.getQianMing());

        //加为好友
        button = (Button) findViewById(R.id.addFriend);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request blocks repeated taps while the request
                // is in flight.
                button.setClickable(false);//按钮不可点击
                button.setBackgroundResource(R.drawable.layout_border3);
                AskForFriend();
            }
        });

        //点击返回
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /***
     * 好友请求
     */
    public void AskForFriend(){
        String url = Helper.bases64(Helper.userID, Helper.password,
                "CircleOfFriends/AskForFriend", "AskForFriend");
        RequestParams params = new RequestParams();
        params.addBodyParameter("AskForFriend", paramsFriend());

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only an exact "true" body counts as sent, and the button then stays
                        // disabled so the request is not repeated.
                        if("true".equals(responseInfo.result)){
                            Toast.makeText(PersonZLActivity.this, "请求已发送", Toast.LENGTH_SHORT).show();
                        }else{
                            button.setClickable(true);//按钮可点击
                            Toast.makeText(PersonZLActivity.this, "服务器正忙，请稍后再试..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        button.setClickable(true);//按钮可点击
                        Toast.makeText(PersonZLActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 好友信息参数
     */
    public String paramsFriend(){
        // AskDate is formatted in the device's local time zone with this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AskForFriend askForFriend = new AskForFriend();
        // AskID is left empty and State is set to "01". The sender fields come from Helper.userID
        // and the saved NickName and UserPhotoUrl preferences, which are empty if never saved. The
        // receiver fields come from the user shown.
        askForFriend.setAskID("");
        askForFriend.setSendUserID(Helper.userID);
        askForFriend.setSendNickName(PreferenceManager.getDefaultSharedPreferences(PersonZLActivity.this)
                .getString("NickName",""));
        askForFriend.setRecUserID(userInfo.getUserID());
        askForFriend.setRecNickName(userInfo.getNickName());
        askForFriend.setState("01");
        askForFriend.setAskDate(sdf.format(new Date()));
        askForFriend.setSendPhotoUrl(PreferenceManager.getDefaultSharedPreferences(PersonZLActivity.this)
                .getString("UserPhotoUrl",""));
        askForFriend.setRecPhotoUrl(userInfo.getUserPhotoUrl());

        // The whole request is serialized to one JSON string and sent as the single AskForFriend
        // body parameter.
        String str = new Gson().toJson(askForFriend, AskForFriend.class);
        return str;
    }

}
