/*
 * Registers a new user by phone number through a chain of POST requests: a code request whose
 * reply is stored and starts a 60-second countdown on the code button, then a registration post
 * sent only after local checks pass, then a login. The click handlers share fields that carry
 * state between these steps: markPhone records the number a code was requested for, getCheckNum
 * holds the server's code, and getJson holds first the request body and later the login reply.
 * After a successful registration the login reply is saved to default SharedPreferences, while the
 * activity opens ChoosePersonLabActivity and finishes.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import menu.newdialogwindows.SweetAlertDialog;

import model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;
import util.TelEdittext;

/**
 * 注册页面
 *
 */
public class RegisetrActivity extends Activity {
    // 存放是否同意注册协议，默认同意
    private Boolean isSelected = false;
    // 从服务器获取验证码
    private String getCheckNum = "";
    /**
     * Holds the JSON body built by the register handler for UserRegiseter, then is overwritten in
     * logninPost by the raw login reply, which parseGetUserInfo stores under the key JSON.
     */
    private String getJson = ""; // 返回用户的信息
    private String phoneNum = ""; // 手机号码
    private String password = "";
    private String checkNum = ""; // 输入的验证码
    /**
     * Stays empty until a code is requested, so the register handler refuses any number until
     * getUserPhoneCheckNum has run for that same number.
     */
    private String markPhone = ""; // 存放手机输入的手机号码
    private TimeCount timeCount;
    // 获取验证码按钮、手机号码输入框、密码输入框
    private Button getCheckNumButton;
    private TelEdittext phoneText;
    private EditText passwordText;
    /**
     * True while the password is masked; each tap on the eye icon swaps the icon and input type,
     * then flips this flag.
     */
    private boolean isLook = true; // 存放密码是否可见
    private String isSuccess;
    private SharedPreferences sharedPreferences;
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_regisetr);
        PublicWay.activityList.add(this);
        phoneText = (TelEdittext) findViewById(R.id.phonenum);
        getCheckNumButton = (Button) findViewById(R.id.getCheckNum);
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
        // seconds until onFinish re-enables it.
        timeCount = new TimeCount(60000, 1000);// 60秒， 1秒
        // initView attaches a listener to getCheckNumButton, so the button must be looked up
        // before this call or it would throw a NullPointerException.
        initView();
        final ImageView look = (ImageView) findViewById(R.id.look);
        passwordText = (EditText) findViewById(R.id.password);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLook) {
                    // 可见
                    look.setImageBitmap(BitMapImage.readBitMap(
                            RegisetrActivity.this, R.drawable.mingwen));
                    // Input type 1 is TYPE_CLASS_TEXT, which shows the password characters in
                    // plain text.
                    passwordText.setInputType(1);
                } else {
                    // 不可见
                    look.setImageBitmap(BitMapImage.readBitMap(
                            RegisetrActivity.this, R.drawable.miwen));
                    // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which
                    // masks the characters again.
                    passwordText.setInputType(129);
                }
                isLook = !isLook;
            }
        });
        // parseGetUserInfo writes the logged-in user's fields into these default preferences.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // 点击一键注册，弹出注册协议
        TextView zhuce = (TextView) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisetrActivity.this, RegistrationProtocolActivity.class));
            }
        });
        //默认是同意的
        final ImageView selected = (ImageView) findViewById(R.id.selected);
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok icon goes with isSelected false and the ok2 icon with true; the register
                // handler treats false as the agreement being accepted.
                if (isSelected) {
                    selected.setImageBitmap(BitMapImage.readBitMap(RegisetrActivity.this, R.drawable.ok));
                } else {
                    selected.setImageBitmap(BitMapImage.readBitMap(RegisetrActivity.this, R.drawable.ok2));
                }
                isSelected = !isSelected;
            }
        });

        getCheckNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed so a number typed in groups is checked as one string; only
                // lengths under 11 are rejected, so longer input still passes.
                phoneNum = phoneText.getText().toString().replace(" ", "").trim();
                if ("".equals(phoneNum)) {
                    new SweetAlertDialog(RegisetrActivity.this,
                            3)
                            .setTitleText("请填写手机号").setConfirmText("确定").show();
                } else if (phoneNum.length() < 11) {
                    new SweetAlertDialog(RegisetrActivity.this,
                            3)
                            .setTitleText("请填写正确的11位手机号").setConfirmText("确定").show();
                } else {
                    // 记录获取验证码时的手机号码，注册时与之比对
                    markPhone = phoneNum;
                    // getUserPhoneCheckNum sends the phoneNum field just set here, matching the
                    // number stored in markPhone.
                    getUserPhoneCheckNum();
                }
            }
        });

        Button registerButton = (Button) findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at register time, because the user may have edited it
                // after requesting a code.
                phoneNum = phoneText.getText().toString().replace(" ", "").trim();
                if ("".equals(phoneNum)) {
                    new SweetAlertDialog(RegisetrActivity.this,
                            3)
                            .setTitleText("请填写手机号").setConfirmText("确定").show();
                } else if (isSelected) {
                    new SweetAlertDialog(RegisetrActivity.this,
                            3)
                            .setTitleText("请同意注册服务协议，然后完成注册").setConfirmText("确定").show();
                } else {
                    password = passwordText.getText().toString().trim();
                    if ("".equals(password)) {
                        new SweetAlertDialog(RegisetrActivity.this,
                                3)
                                .setTitleText("请填写密码").setConfirmText("确定").show();
                    } else {
                        EditText checkNumText = (EditText) findViewById(R.id.checkNum);
                        checkNum = checkNumText.getText().toString().trim();
                        if ("".equals(checkNum)) {
                            new SweetAlertDialog(RegisetrActivity.this,
                                    3)
                                    .setTitleText("请填写验证码").setConfirmText("确定").show();
                        } else if (!markPhone.equals(phoneNum)) {
                            // 手机号比对验证码里的相同
                            new SweetAlertDialog(RegisetrActivity.this,
                                    3)
                                    .setTitleText("手机号码和验证码不匹配")
                                    .setConfirmText("确定").show();
                        } else {
                            // UserID is set to the phone number itself.
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("PhoneNumber", phoneNum);
                                jsonObject.put("Password", Helper.getBASE64(password));
                                jsonObject.put("UserID", phoneNum);
                                getJson = jsonObject.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The code is compared on the device with the one kept from the server
                            // reply; if no code was fetched getCheckNum is still empty, and
                            // because an empty checkNum was rejected above, the comparison fails.
                            if (checkNum.equals(getCheckNum)) {
                                UserRegiseter();
                            }else{
                                new SweetAlertDialog(RegisetrActivity.this,
                                        3)
                                        .setTitleText("验证码不正确")
                                        .setConfirmText("确定").show();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 用户注册获取验证码
     */
    public void getUserPhoneCheckNum() {
        // Asks the server to send a code to phoneNum; the reply body carries either the code or a
        // rejection.
        final String url = Helper.urls + "/SendSMSCode/SendSMSCodeForAdd";
        RequestParams params = new RequestParams();
        params.addBodyParameter("PhoneNum", phoneNum);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //从服务器获取要验证的验证码
                        getCheckNum = responseInfo.result.substring(1, responseInfo.result.length() - 1);
                        // The reply has its first and last characters removed, so a quoted body
                        // such as "false" becomes false; that value means the number is already
                        // registered, and anything else is kept as the code to match.
                        if ("false".equals(getCheckNum)) {
                            new SweetAlertDialog(RegisetrActivity.this,
                                    3)
                                    .setTitleText("该手机号已经注册").setConfirmText("确定").show();
                        } else if (getCheckNumButton.isClickable()) {
                            // The countdown starts only while the button is clickable; onTick
                            // makes it unclickable, so a running timer is not restarted by another
                            // reply.
                            timeCount.start();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 点击注册按钮 注册
     */
    public void UserRegiseter() {
        // Sends the JSON built in the register handler as the userInfo form field.
        final String url = Helper.urls + "/Login/UserRegister";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userInfo", getJson);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a reply body of exactly true counts as success; any other body
                        // leaves the screen as it is.
                        if ("true".equals(responseInfo.result)) {
                            //注册成功之后立即登陆
                            logninPost();
                            // logninPost returns at once, so its reply arrives after the next
                            // screen has started and this one has finished; Helper.userID and
                            // Helper.password take the submitted values.
                            startActivity(new Intent(RegisetrActivity.this,
                                    ChoosePersonLabActivity.class)); // 选择个性标签
                            Helper.userID = phoneNum;
                            Helper.password = password;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 注册成功后登录
     */
    public void logninPost() {
        // Logs in with the phone number as userID and the password passed through
        // Helper.getBASE64, the same form it had in the registration body.
        final String url = Helper.urls + "/Login/ValidateLogin";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID", phoneNum);
        params.addBodyParameter("password", Helper.getBASE64(password));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw reply is kept before Gson parses it, so parseGetUserInfo can
                        // store the unparsed JSON alongside the individual fields.
                        getJson = responseInfo.result;
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(responseInfo.result, UserInfo.class);
                        parseGetUserInfo(userInfo);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 解析用户信息
     */
    public void parseGetUserInfo(UserInfo user) {
        // Copies each UserInfo field into default preferences and sets LoginState to true in a
        // single commit; a null user or a throwing getter is printed and skips the commit, so
        // nothing is written.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("JSON", getJson);
            editor.putString("UserID", user.getUserID());
            editor.putString("CommunityID", user.getCommunityID());
            editor.putString("CommunityName", user.getCommunityName());
            editor.putString("PhoneNumber", user.getPhoneNumber());
            editor.putString("UserName", user.getUserName());
            editor.putString("NickName", user.getNickName());
            editor.putString("Password", user.getPassword());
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
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码按钮的变化
     */
    class TimeCount extends CountDownTimer {
        /**
         * Switches the code button between a locked countdown state and its normal state while the
         * timer runs.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, clickability and border so another code can be requested.
            getCheckNumButton.setText("获取验证码");
            getCheckNumButton.setClickable(true);
            getCheckNumButton.setBackgroundResource(R.drawable.layout_border1);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCheckNumButton.setClickable(false);
            // Integer division shows whole seconds, for example 45300 ms left displays 45.
            getCheckNumButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            getCheckNumButton.setBackgroundResource(R.drawable.layout_border3);
        }
    }
}
