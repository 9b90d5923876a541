/*
 * Shows the districts of one fixed city ID and opens CommunityChooseActivity for the district the
 * user taps. onCreate registers the screen in PublicWay.activityList and calls AddItemToContainer,
 * which gets a request URL from Helper.base64 and starts a DistrictListTask. The task downloads a
 * JSON array off the main thread and parses it into districtList, a field of the activity.
 * onPostExecute binds that same list to the ListView, and the row click handler looks entries up
 * in districtList by position. The incoming Mark extra is passed on unchanged.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.dz.e_home.R;

import briletra.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

/**
 * 小区定位界面
 */
public class CommunityDistrictActivity extends Activity {
    private ListView listView;//小区列表
    /**
     * Sent as the CityID query parameter. Nothing assigns it again, so every launch asks for the
     * same city's districts.
     */
    private String cityID = "10000010";
    /**
     * parseNewsJSON fills this on the task's worker thread and also returns it as the adapter's
     * data, so row i shown on screen is entry i here.
     */
    private List<Map<String, Object>> districtList;
    /**
     * Value of the incoming Mark extra, or null if the caller sent none. It is forwarded to
     * CommunityChooseActivity.
     */
    private String mark;
    /**
     * Only this field's status is checked in AddItemToContainer. The download itself runs on a new
     * task created there, because an AsyncTask instance can execute only once.
     */
    DistrictListTask  task = new DistrictListTask(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_sq__location);
        mark = getIntent().getStringExtra("Mark");
        listView = (ListView) findViewById(R.id.listView_location);
        // Starts the download. The list stays empty until onPostExecute attaches an adapter.
        AddItemToContainer(cityID);
        // Registers the screen so that a later step of the flow can finish every registered screen
        // together.
        PublicWay.activityList.add(this);
    }

    /**
     * 设置行政区列表
     */
    private void AddItemToContainer(String CityID) {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared list before finishing, so screens registered earlier are no
                // longer finished as a group later.
                PublicWay.activityList.clear();
                finish();
            }
        });

        if (task.getStatus()!= AsyncTask.Status.RUNNING) {
            // With the default city this becomes Dict/GetDistrictList?CityID=10000010. That string
            // is passed to Helper.base64 together with the stored credentials and the method name,
            // and the result is the request URL.
            String method = "Dict/GetDistrictList" + "?" + "CityID=" + CityID;
            String methodname = "GetDistrictList";
            String url = Helper.base64(Helper.userID, Helper.password, method,methodname);
            DistrictListTask task = new DistrictListTask(this);
            task.execute(new String[]{url});
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clears the shared list in the same way as the back arrow, then
        // falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PublicWay.activityList.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 异步任务，在后台下载行政区列表
     */
    private class DistrictListTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;

        public DistrictListTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... url) {
            List<Map<String, Object>> data = null;
            try {
                data = parseNewsJSON(url[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        // 此方法在主线程执行，任务执行的结果作为此方法的参数返回
        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // Each row shows only its map's DistrictName value, in the DistrictName view of
            // listview_item_districtlocation.
            SimpleAdapter simpleAdapter = new SimpleAdapter(CommunityDistrictActivity.this, result, R.layout.listview_item_districtlocation, new String[]{"DistrictName"}, new int[]{R.id.DistrictName});
            listView.setAdapter(simpleAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    // Values are never null here, because parsing stores an empty string for any
                    // missing or null field.
                    intent.putExtra("DistrictID",districtList.get(i).get("DistrictID").toString());
                    intent.putExtra("DistrictName",districtList.get(i).get("DistrictName").toString());
                    intent.putExtra("Mark",mark);
                    intent.setClass(CommunityDistrictActivity.this,CommunityChooseActivity.class);
                    startActivity(intent);
                }
            });
        }

        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            // Each call assigns a new list, which replaces the one the click listener reads.
            districtList = new ArrayList<Map<String, Object>>();
            String responseText = "";
            // With no connection, responseText stays empty, the JSONArray constructor below
            // throws, and the empty list is returned.
            if (Helper.checkConnection(mContext)) {
                try {
                        responseText = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed download returns the empty list without any attempt to parse.
                    return districtList;
                }
            }
            // 以下是解析json数据的操作
            if(responseText != null) {
                try {
                    JSONArray jsonArray = new JSONArray(responseText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // isNull is true both for absent keys and for JSON null. getString turns
                        // numbers into text, so {"DistrictID":5,"DistrictName":null} gives
                        // DistrictID "5" and DistrictName "".
                        map.put("DistrictID", jsonObject.isNull("DistrictID") ? "" : jsonObject.getString("DistrictID"));
                        map.put("DistrictName", jsonObject.isNull("DistrictName") ? "" : jsonObject.getString("DistrictName"));
                        districtList.add(map);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged. Entries added before the bad element stay in
                    // the returned list.
                    e.printStackTrace();
                }
            }

            return districtList;
        }
    }
}
