/*
 * Gets the device position from the AMap location service, shows its address, and lists nearby
 * residential communities fetched from the server. Location requests start in onResume and are
 * released in onDestroy. Each usable fix posts the coordinates to Dict/GetNearCommunityList, and
 * the Gson-parsed reply replaces list, which MyAdapter renders. Tapping a row writes the chosen
 * community's name and ID into the user JSON kept in default SharedPreferences and posts that JSON
 * to User/UpdateUserInfo. A reply of "true" opens MainActivity and finishes every activity
 * registered in PublicWay.activityList. A button leads to CommunityDistrictActivity for manual
 * selection.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.dz.e_home.MainActivity;
import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.Community;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class CommunityPositionActivity extends Activity implements
        AMapLocationListener {

    /**
     * Assigned in each startAmap call and set to null by stopAmap.
     */
    private LocationManagerProxy aMapManager;
    private TextView mTextView;
    // 获取组件
    private LinearLayout existCommuntry;
    private LinearLayout noCommuntry;
    // 附近小区列表
    private List<Community> list = new ArrayList<Community>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_community_position);
        // Registered so that the finish-all loop after a successful update also closes this
        // screen.
        PublicWay.activityList.add(this);
        mTextView = (TextView) this.findViewById(R.id.mTextView);
        existCommuntry = (LinearLayout) findViewById(R.id.existCommuntry);
        noCommuntry = (LinearLayout) findViewById(R.id.noCommuntry);
        Button manulSeach = (Button) findViewById(R.id.manulSeach);
        manulSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Mark extra is added, so CommunityDistrictActivity receives null for it.
                startActivity(new Intent(CommunityPositionActivity.this,CommunityDistrictActivity.class));
            }
        });
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Location requests start on every resume, not only the first.
        startAmap();
        super.onResume();
    }

    private void startAmap() {
        aMapManager = LocationManagerProxy.getInstance(this);
        // GPS is switched off, and only the "lbs" provider named below is requested.
        aMapManager.setGpsEnable(false);
        // Results go to this activity's onLocationChanged(AMapLocation), with -1 as the time
        // argument and 10 metres as the distance argument.
        aMapManager.requestLocationData(
                "lbs", -1L, 10.0F, this);
    }

    /**
     * Removes this listener before destroying the proxy. The null check lets this run even if
     * startAmap never ran.
     */
    private void stopAmap() {
        if (aMapManager != null) {
            aMapManager.removeUpdates(this);
            aMapManager.destory();
        }
        aMapManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with AMap error code 0 are used. Any other fix is ignored and the screen
        // keeps its previous text.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            // 获取位置信息
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            String address = aMapLocation.getAddress();
            mTextView.setText(address);
            // Coordinates are sent as decimal text, for example 31.2 becomes "31.2".
            getNearCommunityList(geoLat + "", geoLng + "");
        }
    }

    /**
     * 根据经纬度获取小区列表
     */
    public void getNearCommunityList(String CurX, String CurY) {
        // 得到地址
        String url = Helper.bases64(Helper.userID, Helper.password, "Dict/GetNearCommunityList", "GetNearCommunityList");
        RequestParams params = new RequestParams();
        // The first argument, latitude, goes into the CurY body field, and the second, longitude,
        // into CurX. Example: CurX "31.2" and CurY "121.5" post CurX=121.5 and CurY=31.2.
        params.addBodyParameter("CurX", CurY);
        params.addBodyParameter("CurY", CurX);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                String result = responseInfo.result;
                //将json转换成list集合
                list = gson.fromJson(result, new TypeToken<List<Community>>() {
                }.getType());
                //判断小区的数目
                if (list.size() != 0) {
                    ListView listview = (ListView) findViewById(R.id.nearCommuntry);
                    MyAdapter adapter = new MyAdapter();
                    listview.setAdapter(adapter);

                } else {
                    existCommuntry.setVisibility(View.GONE);
                    noCommuntry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // 如果出现网络问题
                existCommuntry.setVisibility(View.GONE);
                noCommuntry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 列表的适配器
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads list at call time, so the count follows whichever reply was assigned last.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Community. Row code reads list directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused. The click
            // listener captures this row's position.
            view = getLayoutInflater().inflate(R.layout.listview_item_street, null);
            TextView textView = (TextView) view.findViewById(R.id.DistrictName);
            // 设置小区的名字
            textView.setText(list.get(position).getCommunityName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 上传数据和修改本地
                    parseJSon(position);
                }
            });
            return view;
        }
    }

    /**
     * 把选中的小区写入本地用户信息并上传到服务器
     */
    public void parseJSon(int position) {
        // 本地修改获取JSON修改
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Defaults to an empty string when no JSON is stored.
        String getJson = sharedPreferences.getString("JSON", "");
        String name = "";
        String communityID = "";
        // 通过userInfo和json修改
        try {
            // If the stored text is not a JSON object, the exception skips the assignments below.
            // Name and ID are then saved as empty strings, and the unchanged text is uploaded.
            JSONObject jsonObject = new JSONObject(getJson);
            name = list.get(position).getCommunityName();
            communityID = list.get(position).getCommunityID();
            jsonObject.put("CommunityName", name);
            jsonObject.put("CommunityID", communityID);
            getJson = jsonObject.toString();
            editor.putString("JSON", getJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Name and ID are also kept under their own keys. commit writes them synchronously before
        // the upload starts.
        editor.putString("CommunityName", name);
        editor.putString("CommunityID", communityID);
        editor.commit();
        //传到服务器
        String url = Helper.bases64(Helper.userID, Helper.password, "/User/UpdateUserInfo","UpdateUserInfo");
        RequestParams params = new RequestParams();
        // The whole user JSON is sent as a single UserInfo body field.
        params.addBodyParameter("UserInfo", getJson);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            //上传到服务器
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // 更新成功后回到主界面，并关闭注册流程中的界面
                if ("true".equals(result)) {
                    Intent intent = new Intent();
                    intent.setClass(CommunityPositionActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishes every registered screen, including this one because onCreate added
                    // it, and then empties the list.
                    for (int i = 0; i < PublicWay.activityList.size(); i++) {
                        PublicWay.activityList.get(i).finish();
                    }
                    PublicWay.activityList.clear();
                } else {
                    Toast.makeText(CommunityPositionActivity.this, "网络出现问题", Toast.LENGTH_SHORT).show();
                }
            }

            // An upload failure shows nothing, and the preferences already changed above stay as
            // written.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * These android.location callbacks of the listener interface do nothing. Fixes arrive only
     * through onLocationChanged(AMapLocation).
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {
        // Location updates are released before the activity is torn down.
        stopAmap();
        super.onDestroy();
    }

}
