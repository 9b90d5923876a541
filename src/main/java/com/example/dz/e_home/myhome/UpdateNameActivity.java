package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.UserInfo;

import util.BitMapImage;

/**
 * 修改昵称
 */

public class UpdateNameActivity extends Activity{
    private EditText update_name;
    /**
     * The nickname passed in, used to reject an unchanged name.
     */
    private String receive="";
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_update_name);
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        ImageView reback=(ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update_name=(EditText)findViewById(R.id.update_name);
        Intent intent=getIntent();
        receive= intent.getStringExtra("Name");
        update_name.setText(receive);
        Button button=(Button)findViewById(R.id.confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=update_name.getText().toString().trim();
                // Only a non-empty name is checked here; empty input falls through to the prompt
                // below.
                if(name.length()>0){
                    // Only the first character is tested: "a1_" passes and "1a" is rejected.
                    String first=name.substring(0,1);
                    Pattern pattern=Pattern.compile("[a-zA-Z]");
                    Pattern chinese=Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m=pattern.matcher(first);
                    Matcher chineseMatcher=chinese.matcher(first);
                    // An empty branch means the name is accepted.
                    if(m.matches()||chineseMatcher.matches()){

                    }else{
                        Toast.makeText(UpdateNameActivity.this, "昵称请以字母或汉字开头", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // Empty input or the original name only prompts for a new nickname; nothing is
                // sent.
                if("".equals(name)||receive.equals(name)){
                    Toast.makeText(UpdateNameActivity.this, "请输入新的昵称", Toast.LENGTH_SHORT).show();
                }else{
                    UpdateUserInfo(name);
                }
            }
        });

    }


    /**
     * Depends on a user JSON stored earlier under "JSON"; only the nickname is changed before the
     * whole object is sent back.
     */
    public void UpdateUserInfo(final String nickname){
        final String json = sharedPreferences.getString("JSON", "");
        UserInfo userInfo=new Gson().fromJson(json, UserInfo.class);
        userInfo.setNickName(nickname);
        final String user=new Gson().toJson(userInfo);
        String url = Helper.bases64(Helper.userID, Helper.password, "User/UpdateUserInfo","UpdateUserInfo");
        RequestParams requestParams=new RequestParams();
        requestParams.addBodyParameter("UserInfo", user);
        HttpUtils_2 httpUtils=new HttpUtils_2();

            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if ("true".equals(responseInfo.result)) {
                        Toast.makeText(UpdateNameActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Both the full JSON and the separate NickName entry are updated, so
                        // readers of either key see the new name.
                        editor.putString("JSON", user);
                        editor.putString("NickName", nickname);
                        editor.commit();
                        finish();
                    }else{
                        // Any reply other than "true" closes the screen without saving anything.
                        finish();
                        Toast.makeText(UpdateNameActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    finish();
                    Toast.makeText(UpdateNameActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            });

    }

}
