/*
 * Edits one saved laundry delivery address, the one held in PrivateListingAdapter.modifyAddress,
 * and posts the changes to the server. The building choice is shared through the static district,
 * community and communityID fields of WashStreetActivity. When those fields are empty, onResume
 * seeds them from the saved address; the building picker, opened through WashCountryActivity with
 * Flag "Modify", overwrites them before this screen resumes. On confirm the form is checked and
 * updataAddress posts the whole address; UpdateUserDefaultAddress is also posted when the address
 * becomes the default. The shared fields are reset to empty when the screen is left by the back
 * arrow, the Back key or a successful save, so the next edit starts from its own address.
 */
package com.example.dz.e_home.useraddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

import listview.swipemenulistview.PrivateListingAdapter;

import menu.newdialogwindows.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * 洗衣用户个人中心———>地址管理的——>修改界面
 */
public class WashLocationModifyActivity extends Activity {
    /**
     * Shows the district and building names joined with no separator, e.g. district "X" and
     * building "Y" show as "XY".
     */
    private TextView commountry;//修改后的楼宇名称
    private LinearLayout district;//点击选择楼宇
    private EditText edit_Address;//详细位置
    private EditText link_man;//联系人
    private EditText phoneNum;//联系人电话
    /**
     * Starts checked when the saved address has IsDefault "1". Its state at confirm decides the
     * IsDefault value sent and whether the default-address request is made.
     */
    private CheckBox isDefault;//是否设置为默认地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wash_location_modify);
        initFace();
    }

    /**
     * Runs after onCreate and again on returning from the building picker. Only when both shared
     * names are non-empty do they count as a new choice. Otherwise the saved address's names and
     * ID are copied in, so updataAddress sends the saved building when the user never picks one.
     */
    @Override
    protected void onResume() {
        //如果未重新选择楼宇，则使用原来的区名、楼宇名称和id
        if(!"".equals(WashStreetActivity.district)&&!"".equals(WashStreetActivity.community)){
            commountry.setText(WashStreetActivity.district+WashStreetActivity.community);
        }else{
            WashStreetActivity.district = PrivateListingAdapter.modifyAddress.getDistrictName();
            WashStreetActivity.community = PrivateListingAdapter.modifyAddress.getCommunityName();
            WashStreetActivity.communityID = PrivateListingAdapter.modifyAddress.getCommunityID();
        }
        super.onResume();
    }

    private void initFace() {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override//直接退出
            public void onClick(View view) {
                // Clearing the shared choice here keeps a building picked in this session from
                // showing up in the next edit screen.
                WashStreetActivity.communityID = "";
                WashStreetActivity.district = "";
                WashStreetActivity.community = "";
                finish();
            }
        });
        commountry = (TextView) findViewById(R.id.commountry);
        // Filled from the saved address at creation; onResume replaces this text only after a new
        // building has been picked.
        commountry.setText(PrivateListingAdapter.modifyAddress.getDistrictName() + PrivateListingAdapter.modifyAddress.getCommunityName());
        //跳转页面,重新选择位置
        district = (LinearLayout) findViewById(R.id.district);
        district.setOnClickListener(new View.OnClickListener() {
            @Override//点击事件
            public void onClick(View v) {
                Intent intent = new Intent();
                // WashStreetActivity, when it receives this flag, writes its pick into the shared
                // fields and closes the picker screens instead of opening the add-address screen.
                intent.putExtra("Flag", "Modify");//点击的为修改地址
                intent.setClass(WashLocationModifyActivity.this, WashCountryActivity.class);
                startActivity(intent);
            }
        });
        //数据加载
        edit_Address = (EditText) findViewById(R.id.edit_Address);//详细位置
        edit_Address.setText(PrivateListingAdapter.modifyAddress.getAddress());

        link_man = (EditText) findViewById(R.id.link_man);//联系人
        link_man.setText(PrivateListingAdapter.modifyAddress.getContactUser());

        phoneNum = (EditText) findViewById(R.id.phoneNum);//联系电话
        phoneNum.setText(PrivateListingAdapter.modifyAddress.getContactPhone());

        isDefault = (CheckBox) findViewById(R.id.checkBox);//默认地址
        // Any IsDefault value other than "1", including null, leaves the box unchecked.
        if ("1".equals(PrivateListingAdapter.modifyAddress.getIsDefault())) {
            isDefault.setChecked(true);
        } else {
            isDefault.setChecked(false);
        }
        Button confirm = (Button) findViewById(R.id.confirm);//确认按钮
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override//点击事件
            public void onClick(View v) {
                //判断网络是否连接
                if(Helper.checkConnection(WashLocationModifyActivity.this)) {
                    //点击之后判断各个信息是否正确
                    if(edit_Address.getText().toString().length() == 0){
                        new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("请输入详细地址").setConfirmText("确定").show();
                    }else if(link_man.getText().toString().length() == 0){
                        new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("请输入联系人").setConfirmText("确定").show();
                    }else if(11 != phoneNum.getText().toString().length()){
                        new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("请输入正确的联系方式").setConfirmText("确定").show();
                    }else {
                        // The two requests are sent one after the other without waiting, so their
                        // replies may arrive in either order. The default request goes out only
                        // when the address was not default ("0") and the box is now checked.
                        // Unchecking a default address only sends IsDefault "0" in this update.
                        updataAddress();//修改地址
                        if ("0".equals(PrivateListingAdapter.modifyAddress.getIsDefault())&&isDefault.isChecked()) {
                            UpdateUserDefaultAddress();//修改默认地址
                        }
                    }
                }else{
                    //服务器繁忙，请稍后再试
                    new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器繁忙，请稍后再试").setConfirmText("确定").show();
                }
            }
        });

    }
    /**
     * 用户修改地址
     */
    public void updataAddress() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The building values come from the shared fields, which onResume seeded or the picker
            // replaced.
            jsonObject.put("UserID",Helper.userID);
            if(isDefault.isChecked()){
                jsonObject.put("IsDefault","1");
            }else{
                jsonObject.put("IsDefault","0");
            }
            jsonObject.put("AddressID",PrivateListingAdapter.modifyAddress.getAddressID());
            jsonObject.put("ContactUser",link_man.getText().toString().trim());
            jsonObject.put("ContactPhone",phoneNum.getText().toString().trim());
            jsonObject.put("Address",edit_Address.getText().toString().trim());
            jsonObject.put("DistrictName",WashStreetActivity.district);//小区
            jsonObject.put("CommunityName",WashStreetActivity.community);//楼栋
            jsonObject.put("CommunityID",WashStreetActivity.communityID);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with the fields put
            // so far.
            e.printStackTrace();
        }
        String url = Helper.bases64(Helper.userID, Helper.password,"User/UpdateUserAddress", "UpdateUserAddress");
        final RequestParams params = new RequestParams();
        // The whole address travels as one JSON string in the UserAddress form field of the POST
        // body.
        params.addBodyParameter("UserAddress",jsonObject.toString());
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  result = responseInfo.result;
                // Only a body of exactly "true" counts as success. Any other text, including
                // "false" or an empty body, shows the busy error and keeps the screen open with
                // the shared choice intact.
                if("true".equals(result)){//判断用户地址是否修改成功
                    //清空已选择的地址数据
                    WashStreetActivity.communityID = "";
                    WashStreetActivity.district = "";
                    WashStreetActivity.community = "";
                    // The screen closes only when the user confirms the success dialog.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("地址修改成功").setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    finish();//返回
                                }
                            });
                    sweetAlertDialog.show();
                }else{
                    new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器繁忙，请稍后再试")
                            .setConfirmText("确定").show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                //服务器繁忙，请稍后再试
                new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器繁忙，请稍后再试").setConfirmText("确定").show();
            }
        });

    }

    /**
     * 修改默认地址
     */
    public void UpdateUserDefaultAddress() {
        String url = Helper.bases64(Helper.userID, Helper.password,"User/UpdateUserDefaultAddress", "UpdateUserDefaultAddress");
        RequestParams params = new RequestParams();
        params.addBodyParameter("AddressID",PrivateListingAdapter.modifyAddress.getAddressID());
        params.addBodyParameter("UserID",Helper.userID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  result = responseInfo.result;
                //判断用户默认地址是否修改成功
                if(!"true".equals(result)) {
                    new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器繁忙，请稍后再试")
                            .setConfirmText("确定").show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                //服务器繁忙，请稍后再试
                new SweetAlertDialog(WashLocationModifyActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器繁忙，请稍后再试").setConfirmText("确定").show();
            }
        });
    }

    /**
     * The statics are cleared only on the Back key. The key is still passed on to the default
     * handling.
     */
    @Override//按键时清空已选择的地址数据
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without this reset, the next edit screen would see non-empty shared names in onResume
        // and show the leftover building instead of its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WashStreetActivity.communityID = "";
            WashStreetActivity.district = "";
            WashStreetActivity.community = "";
        }
        return super.onKeyDown(keyCode, event);
    }
}
