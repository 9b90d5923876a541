/*
 * Collects a new user address and posts it to the server. The region is chosen on the country and
 * street screens, which leave their choice in static fields of WashStreetActivity. onResume shows
 * that choice, and initFace reads it when building the request. Tapping confirm runs initFace,
 * which checks the form fields in order and, when all pass, fills the jsonObject field and calls
 * initUpdate to send it. After a successful save the static selection is reset, so the next add
 * starts blank.
 */
package com.example.dz.e_home.useraddress;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import menu.newdialogwindows.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * 添加用户地址
 */
public class WashLocationAddActivity extends Activity {
    /**
     * Request body built by initFace; initUpdate reads it, so it must be set first.
     */
    private JSONObject jsonObject;
    private SharedPreferences sharedPreferences;
    /**
     * Region label, filled from the street screen's selection on resume.
     */
    private TextView commountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wash_address);
        LinearLayout location = (LinearLayout) findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The Modify flag is passed down through WashCountryActivity to
                // WashStreetActivity.
                intent.putExtra("Flag", "Modify");
                intent.setClass(WashLocationAddActivity.this, WashCountryActivity.class);
                startActivity(intent);

            }
        });
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        commountry = (TextView) findViewById(R.id.commountry);


        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFace();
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

    @Override
    protected void onResume() {
        // The label is only set when both district and community are non-empty, so a half-made
        // choice leaves the earlier text in place.
        if (!("".equals(WashStreetActivity.district)) &&
                !("".equals(WashStreetActivity.community))) {
            // The two names are joined with no separator, so district A and community B show as
            // AB.
            commountry.setText(WashStreetActivity.district + WashStreetActivity.community);
        }
        super.onResume();
    }

    public void initFace() {
        TextView commountry = (TextView) findViewById(R.id.commountry); // 所在地区
        String mCommountry = commountry.getText().toString();
        EditText edit_Address = (EditText) findViewById(R.id.edit_Address);//楼牌号
        String mEdit_Address = edit_Address.getText().toString().trim();
        EditText link_man = (EditText) findViewById(R.id.link_man);// 联系人
        String mLink_man = link_man.getText().toString().trim();
        EditText phoneNum = (EditText) findViewById(R.id.phoneNum); // 电话
        String mPhoneNum = phoneNum.getText().toString().trim();
        CheckBox isDefault = (CheckBox) findViewById(R.id.checkBox); //是否默认


        // Read from the default preferences. It is an empty string if the key is absent, as after
        // SystemSettingActivity clears them on logout.
        String userID = sharedPreferences.getString("UserID", ""); // 真实用户id




        // Checks run in order and only the first failure is reported; nothing is sent until all of
        // them pass.
        if (mCommountry.length() == 0) {
            new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("请选择所在地区")
                    .setConfirmText("确定").show();
        } else if (mEdit_Address.length() == 0) {
            new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("请输入详细地址")
                    .setConfirmText("确定").show();

        } else if (mLink_man.length() == 0) {
            new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("请输入联系人")
                    .setConfirmText("确定").show();
        } else if (mPhoneNum.length() != 11) {
            new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("请输入正确的联系方式")
                    .setConfirmText("确定").show();
        } else {
            jsonObject = new JSONObject();
            try {
                // Region values come from WashStreetActivity's static fields, not from the label
                // text checked above.
                jsonObject.put("DistrictName", WashStreetActivity.district);
                jsonObject.put("CommunityName", WashStreetActivity.community);
                jsonObject.put("CommunityID", WashStreetActivity.communityID);
                jsonObject.put("Address", mEdit_Address);
                jsonObject.put("ContactUser", mLink_man);
                jsonObject.put("ContactPhone", mPhoneNum);
                // The checkbox state is sent as the string 1 or 0.
                if (isDefault.isChecked()) {
                    jsonObject.put("IsDefault", "1");
                } else {
                    jsonObject.put("IsDefault", "0");
                }
                jsonObject.put("UserID", userID);
            } catch (JSONException e) {
                // A put failure is only logged; initUpdate still runs with whatever fields were
                // added.
                e.printStackTrace();
            }
            initUpdate();
        }

    }

    public void initUpdate() {
        String url = Helper.bases64(Helper.userID, Helper.password, "User/AddUserAddress", "AddUserAddress");
        RequestParams params = new RequestParams();
        // The whole address is sent as one JSON string in the UserAddress form field.
        params.addBodyParameter("UserAddress", jsonObject.toString());

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                // Only a body that is exactly true counts as success. Any other reply, such as
                // false or an error page, shows the busy dialog.
                if ("true".equals(result)) {
                    SweetAlertDialog pratice = new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("添加成功").setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Resetting the static selection makes the next add screen
                                    // start with an empty region, since onResume skips empty
                                    // values.
                                    WashStreetActivity.communityID = ""; // 清空数据
                                    WashStreetActivity.district = "";
                                    WashStreetActivity.community = "";
                                    // The screen closes only after the user confirms the success
                                    // dialog. If it was opened from WashAddressListActivity, that
                                    // screen then reloads in its onResume.
                                    finish();
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    pratice.show();

                } else {
                    new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器繁忙，请稍后再试")
                            .setConfirmText("确定")
                            .show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a transport failure the form and jsonObject are kept, so tapping confirm
                // again rebuilds and resends them.
                new SweetAlertDialog(WashLocationAddActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器繁忙，请稍后再试")
                        .setConfirmText("确定")
                        .show();
            }
        });
    }
}
