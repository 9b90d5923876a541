/*
 * Lists the districts of a fixed city so the user can pick one, then opens the street screen for
 * that district. onCreate reads the Flag extra and starts a DistrictListTask. The task fetches and
 * parses the district JSON off the main thread and, in onPostExecute, binds the names to the list.
 * The parsed rows live in the districtList field, which both the adapter and the item click
 * handler read, so list positions map straight to rows.
 */
package com.example.dz.e_home.useraddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * 选择区域
 */
public class WashCountryActivity extends Activity {


    /**
     * Filled by parseNewsJSON and handed to the adapter; item clicks index it by list position.
     */
    private List<Map<String, Object>> districtList; //  存储区县集
    private ListView listView; // 显示区县集
    /**
     * Fixed city ID sent as the CityID query parameter.
     */
    private String cityID = "10000010"; // 城市ID
    /**
     * Flag extra received from the caller and forwarded unchanged to WashStreetActivity.
     */
    private String flag = "";
    DistrictListTask task = new DistrictListTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wash_country);
        flag = getIntent().getStringExtra("Flag");
        // Adds this screen to PublicWay.activityWashingAddress, a list shared with other screens.
        PublicWay.activityWashingAddress.add(this);
        listView = (ListView) findViewById(R.id.listView_location);
        AddItemToContainer(cityID);
    }

    /**
     * 加载城市下的区县列表
     */
    private void AddItemToContainer(String CityID) {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // The city ID goes into the query string, so CityID 10000010 gives
            // Dict/GetDistrictList?CityID=10000010.
            String method = "Dict/GetDistrictList?CityID=" + CityID;
            String methodname = "GetDistrictList";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            DistrictListTask task = new DistrictListTask(this);
            task.execute(url);
        }
    }

    private class DistrictListTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {

        private Context mContext;


        public DistrictListTask(Context context) {
            mContext = context;

        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            List<Map<String, Object>> list = null;
            try {
                list = parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // SimpleAdapter copies the DistrictName value of each map into the R.id.DistrictName
            // view of one row layout.
            SimpleAdapter simpleAdapter = new SimpleAdapter(WashCountryActivity.this, result,
                    R.layout.listview_item_districtlocation, new String[]{"DistrictName"},
                    new int[]{R.id.DistrictName});
            listView.setAdapter(simpleAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent();
                    intent.putExtra("Flag", flag);
                    // parseNewsJSON stores both values as strings, so toString() returns them as
                    // fetched, or an empty string for missing keys.
                    intent.putExtra("DistrictID", districtList.get(position).get("DistrictID").toString());
                    intent.putExtra("DistrictName", districtList.get(position).get("DistrictName").toString());
                    intent.setClass(WashCountryActivity.this, WashStreetActivity.class);
                    startActivity(intent);

                }
            });
        }

        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            districtList = new ArrayList<Map<String, Object>>();
            String json = "";
            // Without a connection nothing is fetched and json stays empty. The JSONArray parse
            // below then throws, the exception is caught, and the list comes back empty.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed fetch returns the empty list at once, so the adapter gets zero
                    // rows.
                    return districtList;
                }
            }
            if (json != null)
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map.put("DistrictID", jsonObject.isNull("DistrictID") ? "" : jsonObject.getString("DistrictID"));
                        map.put("DistrictName", jsonObject.isNull("DistrictName") ? "" : jsonObject.getString("DistrictName"));
                        districtList.add(map);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            return districtList;
        }
    }
}
