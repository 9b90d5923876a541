/*
 * Lists the phone entries of one group and lets the user call them. onCreate reads the TelGroupID
 * extra sent by HaoMaTongActivity, and drawList posts it together with the saved CommunityID. The
 * success callback copies each entry into itemDatalist and binds that list to the ListView through
 * a SimpleAdapter. Tapping a row starts a call to that row's number.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

public class HaoMaTongDetailActivity extends Activity {
    private String TelGroupID;
    private SharedPreferences sharedPreferences;
    private ListView phoneNumberList;
    private ImageView nodataPic;
    private JSONArray telList;
    /*
    Map属性：
     String CommunityID
    社区id
    String TelGroupID
    电话分类ID

    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_hao_ma_tong_detail);
        // This is null if the screen was started without the extra, and it is sent in the request
        // as it stands.
        TelGroupID = getIntent().getStringExtra("TelGroupID");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        nodataPic = (ImageView)findViewById(R.id.nodate_pic_hmtd);
        // Created before drawList so the callback has a list to append to; the click handler reads
        // the same list, so list positions match adapter rows.
        itemDatalist = new ArrayList<Map<String,Object>>();
        drawList();
        // Looked up after drawList starts the request; the success callback uses it to set the
        // adapter.
        phoneNumberList = (ListView)findViewById(R.id.listview_hmtd);
        phoneNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phoneNumber = itemDatalist.get(position).get("number").toString();
                // ACTION_CALL places the call directly rather than opening the dialer with the
                // number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
        ImageView reback = (ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaoMaTongDetailActivity.this.finish();
            }
        });
    }

    List<Map<String,Object>> itemDatalist;
    public void drawList(){
        String mrshan = "mrdemo";
        String method = "GetTelList";
        String flagMrShanPsw = "#";
        RequestParams params = new RequestParams();
        params.addBodyParameter("accesstoken", Helper.getBASE64(mrshan + flagMrShanPsw + Helper.getBASE64(Helper.password) + flagMrShanPsw + method));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        // Sends an empty string when no community has been saved.
        params.addBodyParameter("CommunityID", sharedPreferences.getString("CommunityID", ""));
        params.addBodyParameter("TelGroupID", TelGroupID);
        HttpUtils_2 http2 = new HttpUtils_2();
        http2.send(HttpRequest.HttpMethod.POST, Helper.urls + "/Tel/GetTelList", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                try {
                    // A body that is not an array, or any entry missing TelName, TelNumber or
                    // TelAddress, throws before the adapter is set, so nothing is shown and the
                    // no-data picture stays hidden.
                    telList =  new JSONArray(responseInfo.result);
                    for(int i = 0;i<telList.length();i++){
                        JSONObject tempJsonOb = (JSONObject)telList.get(i);
                        Map<String,Object> tempMap = new HashMap<String,Object>();
                        tempMap.put("name",tempJsonOb.getString("TelName"));
                        tempMap.put("number",tempJsonOb.getString("TelNumber"));
                        tempMap.put("address", "地址：" +tempJsonOb.getString("TelAddress"));
                        // This is a drawable id; SimpleAdapter shows an int value bound to an
                        // ImageView as an image resource.
                        tempMap.put("icon", R.drawable.phone2x);
                        itemDatalist.add(tempMap);
                    }

                    // An empty array shows the no-data picture instead of an empty list.
                    if(itemDatalist.size()!=0) {
                        SimpleAdapter simpleAd = new SimpleAdapter(HaoMaTongDetailActivity.this, itemDatalist,
                                R.layout.listview_item_hmtd, new String[]{"name", "number", "address", "icon"},
                                new int[]{R.id.phonename, R.id.phonenumber,R.id.address, R.id.phoneicon});
                        phoneNumberList.setAdapter(simpleAd);
                    }else{
                        nodataPic.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only logs, so the list stays empty and no picture is shown.
                LogUtils.d("Xuanze_FenleiActivity AddFleaGoods success");
            }
        });
    }

}
