/*
 * Loads the communities of one district from the server and shows them in an indexed list with a
 * search box. On a tap it saves the chosen community into the stored user JSON and uploads it.
 * onCreate starts GetCommunityListTask, whose background parse fills list and communityNameList,
 * and its onPostExecute installs the adapter and the item click handler. Each text change launches
 * a SearchListTask that replaces filterList and sets inSearchMode, and the click handler uses
 * these to pick the list a tapped position belongs to. A server reply of true opens MainActivity
 * and finishes every activity registered in PublicWay.activityList.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.MainActivity;
import com.example.dz.e_home.R;

import briletra.CityAdapter;
import briletra.Helper;
import briletra.HttpPostUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class CommunityChooseActivity extends Activity implements TextWatcher {
    private Context context_ = this;
    /**
     * Guards the swap of inSearchMode, filterList and the adapter in SearchListTask.onPostExecute.
     */
    private Object searchLock = new Object();
    /**
     * True while a non-empty search is shown; item positions then refer to filterList instead of
     * contactList.
     */
    boolean inSearchMode = false;
    List<ContactItemInterface> contactList;
    List<ContactItemInterface> filterList;
    private ContactListViewImpl listview;
    private EditText searchBox;
    private String searchString;
    private SearchListTask curSearchTask = null;
    private static final String TAG = "MainActivity2";
    /**
     * Holds the updated user JSON, built on the main thread and read by the upload thread.
     */
    private String getJson;
    /**
     * CityItem entries built by the background parse; onPostExecute copies the reference into
     * contactList.
     */
    private List<ContactItemInterface> list;
    private String mark="";
    private String districtName="";
    private Handler handler = new Handler();
    /**
     * Upload reply, written by the network thread and read in the callback that thread posts to
     * handler.
     */
    private String results;
    /**
     * Name and ID pairs from the server response; the click handler looks up the ID of a tapped
     * name here, since each CityItem is built from a name and its pinyin only.
     */
    private List<Map<String, Object>> communityNameList;
    /**
     * Only this instance's status is checked before a load; the request itself runs on a new task
     * instance.
     */
    GetCommunityListTask task = new GetCommunityListTask(this) ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_sq_choose);
        Intent intent=getIntent();
        // The district ID goes into the request URL; Mark and DistrictName are read from the
        // extras as well.
        String districtID = intent.getStringExtra("DistrictID");
        mark=intent.getStringExtra("Mark");
        districtName = intent.getStringExtra("DistrictName");
        AddItemToContainer(districtID);
        PublicWay.activityList.add(this);
        // Starts empty so the click handler has a list to read before any search has run.
        filterList = new ArrayList<ContactItemInterface>();
        listview =(ContactListViewImpl)findViewById(R.id.listview);
        searchBox = (EditText)findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        // Trimmed and uppercased so the match against the uppercased full name ignores case; the
        // nickname is matched as stored.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // A search that has not finished is cancelled, so its onPostExecute does not run and
        // cannot replace the newer keyword's results.
        if ( curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            }
            catch (Exception e) {
            } }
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
        ImageView reback=(ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(task.getStatus() != AsyncTask.Status.RUNNING){
            // The request path carries the district ID; Helper.base64 combines it with the method
            // name and the stored credentials into the final URL.
            String method = "Dict/GetCommunityList?DistrictID="+ DistrictID;
            String methodname = "GetCommunityList";
            String url= Helper.base64(Helper.userID,Helper.password,method,methodname);
            GetCommunityListTask task = new GetCommunityListTask(this) ;
            task.execute(url);
        }
    }
    private class GetCommunityListTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;
        public GetCommunityListTask(Context context){
            mContext = context;
        }
        protected List<Map<String, Object>>  doInBackground(String... params) {
            List<Map<String, Object>> newsList = null;
            try {
                newsList = parseNewsJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newsList;
        }
        protected void onPostExecute(List<Map<String, Object>> result) {
            // Uses the list field filled in parseNewsJSON rather than result; if parsing failed
            // before list was set, contactList is an empty list.
            contactList = list != null ? list : new ArrayList<ContactItemInterface>();
            CityAdapter adapter = new CityAdapter(CommunityChooseActivity.this, R.layout.city_item, contactList);
            listview.setFastScrollEnabled(true);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    List<ContactItemInterface> searchList = null;
                    // Positions index the list the adapter currently shows, which during a search
                    // is filterList.
                    if (inSearchMode) {
                        searchList = filterList;
                    }  else {
                        searchList = contactList;
                    }
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CommunityChooseActivity.this);
                    SharedPreferences.Editor editor=sp.edit();
                    getJson=sp.getString("JSON","");
                    JSONObject jsonObject = null;
                    String id1="";
                    try {
                        // 转换为 JSONObject，写入社区名称和ID后拼成Json串上传
                        jsonObject=new JSONObject(getJson);
                        String name = searchList.get(position).getDisplayInfo();
                        jsonObject.put("CommunityName",name);
                        // The ID is found by name: if several communities share a name, the last
                        // one wins, and with no match the ID stays empty.
                        for(Map<String,Object> data : communityNameList){
                            if (name.equals(data.get("CommunityName"))){
                                id1=data.get("CommunityID").toString();
                            }
                        }
                        jsonObject.put("CommunityID",id1);
                        getJson=jsonObject.toString();
                        editor.putString("JSON", getJson );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These two preferences are written even when the JSON update fails, because
                    // they sit outside the try.
                    editor.putString("CommunityName",searchList.get(position).getDisplayInfo());
                    editor.putString("CommunityID",id1);
                    editor.commit();
                    // The upload runs on its own thread and posts back through handler to reach
                    // the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = Helper.urls+"/User/UpdateUserInfo";
                            url += Helper.token(Helper.userID, Helper.password,"UpdateUserInfo") ;
                            try {
                                // The stored JSON is posted as the UserInfo form field; on an
                                // exception, results keeps whatever value it had before.
                                results = HttpPostUtils.readContentFromPost(getJson, url, "UserInfo=");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the exact reply true counts as success.
                                    if ("true".equals(results)) {
                                        Intent intent = new Intent();
                                        intent.setClass(CommunityChooseActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // Finishes every activity of this flow registered in
                                        // PublicWay.activityList, this one included, then clears
                                        // the registry so it holds no finished activities.
                                        for(int i=0;i<PublicWay.activityList.size();i++) {
                                            PublicWay.activityList.get(i).finish();
                                        }
                                        PublicWay.activityList.clear();
                                    } else {
                                        Toast.makeText(CommunityChooseActivity.this, "网络出现问题", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        }
        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            communityNameList = new ArrayList<Map<String, Object>>();
            String json = "";
            // Without a connection no request is made.
            if( Helper.checkConnection(mContext) ){
                // loading data from web
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed download returns the still-empty map list early and leaves list as
                    // it was.
                    return communityNameList;
                }
            }
            if(json!=null){
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // list is created before the loop, so a parse error midway keeps the entries
                    // already added.
                    list = new ArrayList<ContactItemInterface>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // 创建一个新的Map对象
                        Map<String, Object> map = new HashMap<String, Object>();
                        // 获取JSON数组中的每一项
                        JSONObject reader = jsonArray.getJSONObject(i);
                        String communtryName= "";
                        if(!reader.isNull("CommunityName")){
                            communtryName = reader.getString("CommunityName");
                        }
                        // Names of exactly one character are skipped and go into neither list; a
                        // missing name becomes an empty string and is kept.
                        if(communtryName.length() != 1){
                            // 获取每一项中的每一个值
                            map.put("CommunityName", reader.isNull("CommunityName")?"":reader.getString("CommunityName"));
                            map.put("CommunityID", reader.isNull("CommunityID")?"":reader.getString("CommunityID"));
                            map.put("Orderby", reader.isNull("Orderby")?"":reader.getString("Orderby"));
                            communityNameList.add(map);
                            // Each item pairs the name with its PinYin.getPinYin form for the
                            // search to match against.
                            list.add(new CityItem(communtryName, PinYin.getPinYin(communtryName)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return communityNameList;
        }
    }
    private class SearchListTask extends AsyncTask<String, Void, String> {
        private List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching = false;
        @Override
        protected String doInBackground(String... params) {
            // Builds its own result off the main thread; onPostExecute hands it to inSearchMode
            // and filterList, which onItemClick reads.
            String keyword = params[0];

            // An empty keyword leaves found empty and searching false, and onPostExecute then
            // restores the full list.
            searching =(keyword.length() > 0);
            // Read once into a local; a contactList that is still null, before the load finishes,
            // gives no matches.
            List<ContactItemInterface> source = contactList;
            if(searching && source != null){
                for (ContactItemInterface item : source) {
                    CityItem contact = (CityItem)item;
                    // A hit in either the uppercased full name or the nickname keeps the item,
                    // e.g. keyword AB matches a full name containing ab.
                    boolean isPinyin = contact.getFullName().toUpperCase().indexOf(keyword)>-1;
                    boolean isNickName = contact.getNickName().indexOf(keyword)>-1;
                    if (isPinyin || isNickName) {
                        found.add(item);
                    }
                }
            }
            // The result travels through the found and searching fields, not through the return
            // value.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            synchronized(searchLock){
                inSearchMode = searching;
                filterList = found;
                if(inSearchMode){
                    // A new adapter is built for each result, and both the adapter and the list
                    // view are switched to the matching search mode.
                    CityAdapter adapter = new CityAdapter(context_, R.layout.city_item,filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    CityAdapter adapter = new CityAdapter(context_, R.layout.city_item, contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }
}
