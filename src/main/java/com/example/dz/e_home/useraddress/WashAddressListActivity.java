/*
 * Loads the signed-in user's saved addresses from the server and lists them, with an entry that
 * opens the add-address screen. onCreate sets up the views and shows a progress dialog. Every
 * onResume checks the connection and then either posts the request or shows a no-network image.
 * The request callback rebuilds the shared list and calls initView, which chooses between the list
 * and an empty-state image and binds a fresh adapter. Because the fetch sits in onResume,
 * returning from the add screen reloads the list.
 */
package com.example.dz.e_home.useraddress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import listview.swipemenulistview.ListViewCompat;
import listview.swipemenulistview.PrivateListingAdapter;

import menu.newdialogwindows.SweetAlertDialog;

import model.Address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * Used loaded address after you can choose Location
 */
public class WashAddressListActivity extends Activity {

    private ListViewCompat listView;

    /**
     * Address rows shown by the adapter; the list is cleared and refilled on each successful
     * response.
     */
    private List<Address> list;
    private ProgressDialog progressDialog;
    /**
     * Value of the Address intent extra, passed unchanged to PrivateListingAdapter; it is null if
     * the extra is absent.
     */
    private String flag = "";
    private static final String TAG = "WashAddressListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wash_address_list);
        flag = getIntent().getStringExtra("Address");

        listView = (ListViewCompat) findViewById(R.id.list);
        list = new ArrayList<>();
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown once here. onResume dismisses it on the offline path, and the request callbacks
        // dismiss it on both success and failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("努力加载中，请稍后...");
        progressDialog.show();


    }

    @Override
    protected void onResume() {
        // Builds the request URL from the stored user ID, password, service path and method name.
        String url = Helper.bases64(Helper.userID, Helper.password, "/User/GetUserAddressList", "GetUserAddressList");
        if (Helper.checkConnection(this)) {
            addressList(url);
        } else {
            // Offline: no request is made, so the spinner is closed here and the list is swapped
            // for the no-network image.
            progressDialog.dismiss();
            ImageView imageView = (ImageView) findViewById(R.id.nodata);
            imageView.setImageBitmap(BitMapImage.readBitMap(this, R.drawable.nonetwork));
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }


        super.onResume();
    }

    private void initView() {


        // An empty list shows the alldata placeholder image instead of the list. This happens
        // whether the server returned [] or parsing failed on the first item.
        if (list.size() == 0) {
            ImageView imageView = (ImageView) findViewById(R.id.nodata);
            imageView.setImageBitmap(BitMapImage.readBitMap(this, R.mipmap.alldata));
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.nodata);
            listView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }


        // A new adapter is created and set on each call, so a reload fully replaces the previous
        // rows.
        PrivateListingAdapter mAdapter = new PrivateListingAdapter(this, this, flag);
        mAdapter.setmMessageItems(list);
        listView.setAdapter(mAdapter);

        LinearLayout AddLocation = (LinearLayout) findViewById(R.id.AddLocation);
        // The listener is reattached on every call; each attach replaces the previous one, so a
        // tap still opens one screen.
        AddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WashAddressListActivity.this, WashLocationAddActivity.class));
            }
        });
    }


    /**
     * Posts the user ID as a form field to the given URL and handles the reply in the callback.
     * The empty string it returns carries no result.
     */
    public String addressList(String url) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String results = responseInfo.result.toString();
                // Clearing first keeps a reload from appending duplicates of the rows from the
                // previous response.
                list.clear();
                try {
                    JSONArray jsonArray = new JSONArray(results);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Address address = new Address();
                        // Each field falls back to an empty string when the key is missing or JSON
                        // null, so these setters never receive null.
                        address.setAddressID(jsonObject.isNull("AddressID") ? "" : jsonObject.getString("AddressID"));
                        address.setDistrictName(jsonObject.isNull("DistrictName") ? "" : jsonObject.getString("DistrictName"));
                        address.setCommunityName(jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        address.setCommunityID(jsonObject.isNull("CommunityID") ? "" : jsonObject.getString("CommunityID"));
                        address.setUserID(jsonObject.isNull("UserID") ? "" : jsonObject.getString("UserID"));
                        address.setAddress(jsonObject.isNull("Address") ? "" : jsonObject.getString("Address"));
                        address.setContactPhone(jsonObject.isNull("ContactPhone") ? "" : jsonObject.getString("ContactPhone"));
                        address.setContactUser(jsonObject.isNull("ContactUser") ? "" : jsonObject.getString("ContactUser"));
                        address.setIsDefault(jsonObject.isNull("IsDefault") ? "" : jsonObject.getString("IsDefault"));
                        list.add(address);
                    }

                } catch (JSONException e) {

                    // On a parse error the rows parsed before it stay in the list and initView
                    // still runs, so a partial list can be shown.
                    e.printStackTrace();
                }
                initView();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                // On failure the list and views are left as they were, and only a warning dialog
                // appears.
                new SweetAlertDialog(WashAddressListActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("服务器正忙，请稍后再试...")
                        .setConfirmText("确定")
                        .show();
            }
        });
        return "";
    }
}
