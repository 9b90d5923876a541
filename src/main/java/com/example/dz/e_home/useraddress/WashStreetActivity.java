/*
 * Shows the buildings of one district, loaded from the server by GetCommunityListTask, in a
 * fast-scroll list that can be narrowed by typing. Each text change starts a SearchListTask that
 * matches the keyword against each item's full name or nickname and swaps in an adapter over the
 * matches; an empty keyword restores the full list. With Flag "Modify", picking a building stores
 * the district, building name and ID in the public static fields and finishes every activity
 * registered in PublicWay.activityWashingAddress. With any other flag, the pick opens
 * WashLocationAddActivity with those values as extras. The address edit screen reads and resets
 * the static fields.
 */
package com.example.dz.e_home.useraddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.CityAdapter;
import briletra.Helper;
import briletra.widget.ContactItemInterface;
import briletra.widget.ContactListViewImpl;
import briletra.widget.pinyin.PinYin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CityItem;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class WashStreetActivity extends Activity implements TextWatcher {
    private static final String TAG = "MainActivity2";
    /**
     * These three statics carry the pick to the address edit screen; an empty string means nothing
     * has been picked.
     */
    public  static String district = "";//保存选择的小区名
    public  static String community = "";//保存选择的楼栋
    public  static String communityID = "";//保存选择的楼栋id
    /**
     * Holds one map per kept building, in the same order as list, with CommunityName, CommunityID
     * and Orderby; it is used to look up the ID of a clicked name.
     */
    private List<Map<String, Object>> communityNameList;
    /**
     * The full list shown when no search is active; on load it is replaced by the parsed list or
     * an empty one.
     */
    List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();
    /**
     * Matches of the last finished search, read together with inSearchMode to map a clicked
     * position.
     */
    List<ContactItemInterface> filterList;
    private Context context_ = this;
    private Object searchLock = new Object();
    boolean inSearchMode = false;
    private ContactListViewImpl listview;
    private SearchListTask curSearchTask = null;
    private String searchString;
    /**
     * Filled on the background thread by parseNewsJSON and read in onPostExecute; it stays null if
     * parsing never got far enough to create it.
     */
    private List<ContactItemInterface> list;
    private EditText searchBox;
    private String districtName = "";//区名
    /**
     * Only the exact value "Modify" takes the edit path; any other value, or null from a missing
     * extra, takes the add path.
     */
    private String flag = "";//区分修改地址与新增地址
    GetCommunityListTask task = new GetCommunityListTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_sq_choose);

        // A missing DistrictName extra leaves districtName null, and that null is then passed on
        // as the picked district.
        Intent intent = getIntent();
        String districtID = intent.getStringExtra("DistrictID");
        districtName = intent.getStringExtra("DistrictName");
        flag = intent.getStringExtra("Flag");
        // The load can start before listview is looked up because onPostExecute runs on the UI
        // thread and so cannot run until onCreate has returned.
        AddItemToContainer(districtID);//楼宇信息加载
        filterList = new ArrayList<ContactItemInterface>();
        // Registered so that a pick in the edit flow finishes this screen together with the other
        // picker screens in the same list.
        PublicWay.activityWashingAddress.add(this);

        listview = (ContactListViewImpl) findViewById(R.id.listview);
        searchBox = (EditText) findViewById(R.id.input_search_query);//搜索
        searchBox.addTextChangedListener(this);
    }

    /**
     * 输入框变化事件
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is trimmed and upper-cased, e.g. " ab " becomes "AB".
        searchString = searchBox.getText().toString().trim().toUpperCase();
        //取消未完成的搜索任务
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }
        //建立新线程
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void AddItemToContainer(String DistrictID) {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//返回按钮
            }
        });

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // The district ID goes in as a query parameter; a null ID ends up as the text "null"
            // in the path.
            String map = "Dict/GetCommunityList?DistrictID="+DistrictID;
            String methodname = "GetCommunityList";
            String url = Helper.base64(Helper.userID,Helper.password, map,methodname);
            GetCommunityListTask task = new GetCommunityListTask(this);
            task.execute(url);//网络加载楼宇信息
        }
    }

    /**
     * 加载楼宇信息
     */
    private class GetCommunityListTask extends
            AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;

        public GetCommunityListTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            try {
                return parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // The displayed list comes from the field list that parseNewsJSON filled, not from
            // result. If the download or parse failed and list is null, an empty list is shown.
            contactList = list != null ? list : new ArrayList<ContactItemInterface>();
            final CityAdapter adapter = new CityAdapter(WashStreetActivity.this, R.layout.city_item,
                    contactList);
            listview.setFastScrollEnabled(true);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    //根据是否处于搜索模式选择当前显示的列表
                    List<ContactItemInterface> searchList = inSearchMode ? filterList : contactList;
                    String CommunityID = "";
                    // The ID is found by matching the displayed name against the parsed maps. The
                    // loop does not stop at the first match, so with two buildings of the same
                    // name the later ID wins; with no match the ID stays empty.
                    for (Map<String, Object> item : communityNameList) {
                        if (searchList.get(position).getDisplayInfo()
                                .equals(item.get("CommunityName"))) {
                            CommunityID = item.get("CommunityID").toString();
                        }
                    }

                    if("Modify".equals(flag)){//修改全局区名、楼宇名称、楼宇id
                        district = districtName;//小区
                        community = searchList.get(position).getDisplayInfo();//楼栋
                        communityID = CommunityID;
                        // onCreate added this activity to the list, so it closes along with the
                        // rest; clearing the list drops the references to the finished activities.
                        for(int i = 0; i < PublicWay.activityWashingAddress.size(); i ++ ){
                            PublicWay.activityWashingAddress.get(i).finish();
                        }
                        PublicWay.activityWashingAddress.clear();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("CommunityName",searchList.get(position).getDisplayInfo());//楼栋
                        intent.putExtra("DistrictName",districtName);//小区
                        intent.putExtra("CommunityID",CommunityID);
                        //跳转到添加地址页面
                        intent.setClass(WashStreetActivity.this, WashLocationAddActivity.class);
                        startActivity(intent);
                    }
                }
            });

        }

        /**
         * 解析楼宇信息
         */
        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            // A new map list is made on every call, so a failed load leaves the ID lookup empty
            // rather than stale.
            communityNameList = new ArrayList<Map<String,Object>>();
            String jsonString = "";
            // Without a connection jsonString stays empty, the JSONArray parse below throws and is
            // caught, and list is left as it was.
            if(Helper.checkConnection(mContext)){
                try {
                    jsonString = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return communityNameList;
                }
            }
            if (jsonString != null) {
                try {
                    JSONArray companyList = new JSONArray(jsonString);
                    list = new ArrayList<ContactItemInterface>();
                    for (int i = 0; i < companyList.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject job = companyList.getJSONObject(i);
                        //排除名称长度为1的数据
                        String communtryName = !job.isNull("CommunityName")?job.getString("CommunityName"):"";
                        // Names of exactly one character are dropped, while a null name becomes ""
                        // of length 0 and is kept; e.g. "A" is skipped, but "AB" and a null name
                        // are listed.
                        if(communtryName.length() != 1) {
                            map.put("CommunityName", job.isNull("CommunityName") ? "" : job.getString("CommunityName"));
                            map.put("CommunityID", job.isNull("CommunityID") ? "" : job.getString("CommunityID"));
                            map.put("Orderby", job.isNull("Orderby") ? "" : job.getString("Orderby"));
                            communityNameList.add(map);
                            // Adding to both lists in the same step keeps them the same length and
                            // order, which the click lookup relies on.
                            list.add(new CityItem(communtryName, PinYin.getPinYin(communtryName)));
                        }
                    }

                } catch (Exception e) {
                    // A parse error partway through keeps the entries already added to both lists.
                    e.printStackTrace();
                }
            }
            return communityNameList;
        }
    }

    /**
     * 搜索过滤线程
     */
    private class SearchListTask extends AsyncTask<String, Void, String> {
        /**
         * Each task collects into its own list, so a cancelled task never touches the list on
         * screen.
         */
        private List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {
            // Matches are collected in a list of this task and handed over to filterList in
            // onPostExecute, on the UI thread.
            List<ContactItemInterface> source = contactList;
            String keyword = params[0];
            // An empty keyword means no search: found stays empty and onPostExecute restores the
            // full list.
            searching = (keyword.length() > 0);
            if (searching) {
                //如果筛选框里面有内容，则进行搜索
                for (ContactItemInterface item : source) {
                    CityItem contact = (CityItem)item;
                    // The full name is upper-cased to match the upper-cased keyword; the nickname
                    // is compared as stored.
                    boolean isNameMatch = contact.getFullName().toUpperCase().indexOf(keyword) > -1;
                    boolean isNickMatch = contact.getNickName().indexOf(keyword)> -1;
                    //通过全称和拼音进行匹配
                    if (isNameMatch || isNickMatch) {
                        found.add(item);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fields the click handler reads are set here on the UI thread, so they change
            // together with the adapter.
            filterList = found;
            inSearchMode = searching;
            synchronized (searchLock) {
                if (inSearchMode) {
                    final CityAdapter adapter = new CityAdapter(context_, R.layout.city_item,filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    final CityAdapter adapter = new CityAdapter(context_, R.layout.city_item,contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }

}
