/*
 * Validates the phone and password fields, then posts them to Login/ValidateLogin. The password is
 * sent Base64-encoded and the URL is unsigned. The reply is parsed with Gson as a UserInfo; a
 * missing or empty UserID means rejection. On success every profile field is saved to the default
 * preferences. Helper.userID and Helper.password are set, which later signed URLs need, and then
 * MainActivity replaces this screen.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.dz.e_home.regiseter.RegisetrActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import model.UserInfo;

import util.BitMapImage;

/**
 * 登录
 */
public class LoginActivity extends Activity {

    private EditText userIDText, passWordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.login_main);
        userIDText = (EditText) findViewById(R.id.userID);
        passWordText = (EditText) findViewById(R.id.passWord);

        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = userIDText.getText().toString().trim();
                String password = passWordText.getText().toString().trim();
                // Both values are trimmed, so input of only spaces is rejected here.
                if (userID.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                loginPost(userID, password);
            }
        });
        findViewById(R.id.losepwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
        findViewById(R.id.resgiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisetrActivity.class));
            }
        });
    }

    private void loginPost(final String userID, final String password) {
        // No accesstoken is added; the credentials travel in the body instead.
        String url = Helper.urls + "/Login/ValidateLogin";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID", userID);
        // The same encoding as HttpPostUtils.loginPost: the phone as typed, the password as
        // Base64.
        params.addBodyParameter("password", Helper.getBASE64(password));
        new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UserInfo user = null;
                try {
                    // Malformed JSON leaves user null, which takes the error branch below.
                    user = new Gson().fromJson(responseInfo.result, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parsable answer without a UserID is treated as wrong credentials.
                if (user == null || user.getUserID() == null || user.getUserID().equals("")) {
                    Toast.makeText(LoginActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Preferences are written before Helper is set and MainActivity starts, so screens
                // reading CommunityID or NickName find them.
                saveUserInfo(responseInfo.result, user, password);
                Helper.userID = user.getUserID();
                // The plain password is kept; Helper.bases64 Base64-encodes it again for each
                // signed URL.
                Helper.password = password;
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the whole JSON reply and each UserInfo field under its own key, plus the typed
     * password and LoginState true.
     */
    private void saveUserInfo(String json, UserInfo user, String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("JSON", json);
        editor.putString("UserID", user.getUserID());
        editor.putString("CommunityID", user.getCommunityID());
        editor.putString("CommunityName", user.getCommunityName());
        editor.putString("PhoneNumber", user.getPhoneNumber());
        editor.putString("UserName", user.getUserName());
        editor.putString("NickName", user.getNickName());
        editor.putString("ULevelID", user.getULevelID());
        editor.putString("ULevelName", user.getULevelName());
        editor.putString("ULabelList", user.getULabelList());
        editor.putString("Uaddress", user.getUaddress());
        editor.putString("QianMing", user.getQianMing());
        editor.putString("UPoints", user.getUPoints());
        editor.putString("UserSex", user.getUserSex());
        editor.putString("UserPhotoUrl", user.getUserPhotoUrl());
        editor.putString("RegDate", user.getRegDate());
        editor.putString("UserToken", user.getUserToken());
        editor.putString("Password", password);
        editor.putBoolean("LoginState", true);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
