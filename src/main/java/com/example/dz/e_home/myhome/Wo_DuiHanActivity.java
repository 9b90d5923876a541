/*
 * Shows the current user's bargain log as a paged, pull-to-refresh list that is fetched from the
 * server six rows at a time. onCreate and a pull-down refresh call AddItemToContainer with type 1
 * and no cursor, and load-more calls it with type 2 and curMinBargainID. AddItemToContainer starts
 * a new ContentTask only when the previous task is not running. The task downloads and parses the
 * JSON page on a worker thread, then onPostExecute either replaces or appends rows in mInfos
 * through the adapter. It also stores the last row's BargainID as the cursor for the next page.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;

import briletra.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

public class Wo_DuiHanActivity extends Activity implements view.XListViewSingle.IXListViewListener {
    private XListViewSingle listView;
    private MyBaseAdapter simpleAdapter;
    /**
     * Holds the most recent page parsed by ContentTask and is assigned on the worker thread in
     * doInBackground.
     */
    private List<Map<String, Object>> lists;
    private String userID;
    private ImageView nodata;
    /**
     * Paging cursor, set to the BargainID of the last row of the most recent non-empty page; it
     * stays null until then, and string concatenation turns null into the text "null" in the
     * query.
     */
    private String curMinBargainID;
    /**
     * Backing rows for MyBaseAdapter, changed only in onPostExecute on the UI thread.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
    /**
     * A fresh AsyncTask is PENDING, so this initial instance lets the first status check pass;
     * each request later gets a new instance because an AsyncTask can execute only once.
     */
    ContentTask task = new ContentTask(this, 1);

    @Override
    public void onRefresh() {
        AddItemToContainer(userID, null, 1);

    }
    @Override
    public void onLoadMore() {
        AddItemToContainer(userID, curMinBargainID, 2);

    }
    private void AddItemToContainer(String UserID, String CurMinBargainID, int type) {
        if (Helper.checkConnection(this)) {
            // A request made while one is still running is dropped rather than queued.
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                // For example, UserID "42" and cursor "17" give
                // User/GetMyBargainLogList?UserID=42&QueryCount=6&CurMinBargainID=17.
                String method="User/GetMyBargainLogList?UserID="+UserID+"&QueryCount=6&CurMinBargainID="+CurMinBargainID;
                String methodname="GetMyBargainLogList";
                // The result of Helper.base64 is passed to the task as the URL to fetch.
                String url= Helper.base64(Helper.userID, Helper.password, method, methodname);
                task = new ContentTask(this, type);
                task.execute(url);
            }
        }else {
            // With no connection, no task starts; the nonetwork image replaces the list.
            nodata.setImageBitmap(BitMapImage.readBitMap(this,R.drawable.nonetwork));
            nodata.setVisibility(View. VISIBLE);
            listView.setVisibility(View. GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
          setContentView(R.layout.activity_wo__duih_han);
        listView = (XListViewSingle) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        simpleAdapter=new MyBaseAdapter();
        listView.setAdapter(simpleAdapter);
        // getStringExtra returns null when the launching intent has no UserID extra.
        userID=this.getIntent().getStringExtra("UserID");
        nodata= (ImageView) findViewById(R.id.nodata);
        AddItemToContainer(userID, null, 1);
        ImageView reback= (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wo_DuiHanActivity.this.finish();
            }
        });

    }

    /**
     * Each instance runs once; mType 1 replaces the list (first page or refresh) and mType 2
     * appends a further page.
     */
    private class ContentTask extends AsyncTask<String, Integer, List<Map<String, Object>>>{

        private Context mContext;
        private int mType ;
        public ContentTask(Context context, int type) {
            mContext = context;
            mType = type;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            List<Map<String, Object>> list = null;
            try {
                // Runs off the UI thread, so only the parsed list is returned for onPostExecute to
                // apply to views.
                lists = parseNewsJSON(params[0]);
                list = lists;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return list;
        }
        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {

            // An empty first page shows the alldata image. An empty load-more page falls through
            // to the else branch, which stops the footer and appends nothing.
            if(result.size()==0&&mType==1){
                nodata.setVisibility(View.VISIBLE);
                nodata.setImageBitmap(BitMapImage.readBitMap(Wo_DuiHanActivity.this, R.mipmap.alldata));
                listView.setVisibility(View.GONE);
            }else {
                if (mType == 1) {
                    simpleAdapter.addItemTop(result);
                    simpleAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                } else if (mType == 2) {
                    listView.stopLoadMore();
                    simpleAdapter.addItemLast(result);
                    simpleAdapter.notifyDataSetChanged();
                }
                //记录最小项的ID，以作为下一次的开始项
                int count=result.size()-1;
                // With six rows, count is 5 and the sixth row's BargainID becomes the cursor; an
                // empty page gives -1 and keeps the previous cursor.
                if(count>=0) {
                    curMinBargainID = result.get(count).get("BargainID").toString();
                }
            }
        }
        /**
         * Returns an empty list when there is no connection, because json stays "", the JSONArray
         * constructor throws, and the catch swallows it. It also returns empty when the fetch
         * throws. A parse error partway through keeps only the rows added before it.
         */
        public List<Map<String, Object>> parseNewsJSON(String url) throws IOException {
            List<Map<String, Object>> newsLists = new ArrayList<Map<String, Object>>();
            String json = "";
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return newsLists;
                }
            }

            if (json != null) {
                try {

                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map.put("BargainID", jsonObject.isNull("BargainID") ? "" : jsonObject.getString("BargainID"));
                        // Keeps the first ten characters of the date; a shorter non-null value
                        // throws and ends parsing for the remaining rows.
                        map.put("BargainDate", jsonObject.isNull("BargainDate") ? "" : jsonObject.getString("BargainDate").substring(0,10));
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        // GoodsInfo is required; a row without it throws and stops the loop at
                        // that row.
                        JSONObject jsonObject1=jsonObject.getJSONObject("GoodsInfo");
                        map.put("InfoTitle", jsonObject1.isNull("InfoTitle")?"":jsonObject1.getString("InfoTitle"));
                        map.put("NeedPoints", jsonObject1.isNull("NeedPoints")?"":jsonObject1.getString("NeedPoints"));
                        // Image and detail paths are prefixed with Helper.urls to form full
                        // addresses.
                        map.put("MImageUrl", jsonObject1.isNull("MImageUrl")?"": Helper.urls+jsonObject1.getString("MImageUrl"));
                        map.put("DetailUrl", jsonObject1.isNull("DetailUrl")?"":Helper.urls+jsonObject1.getString("DetailUrl"));
                        map.put("TotalQuantity", jsonObject1.isNull("TotalQuantity")?"":jsonObject1.getString("TotalQuantity"));
                        newsLists.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newsLists;
        }
    }

    /**
     * Reads mInfos directly, so callers must call notifyDataSetChanged after addItemTop or
     * addItemLast.
     */
    public class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a holder, including its own BitmapUtils, is built only when a new
            // row view is inflated.
            if(convertView == null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_wo_duihuan, null);
                holder=new ViewHolder();
                holder.imageView= (ImageView)convertView.findViewById(R.id.activityPic);
                holder.infoTitle= (TextView) convertView.findViewById(R.id.title);
                holder.totalQuantity = (TextView) convertView.findViewById(R.id.num);
                holder.needPoints = (TextView)  convertView.findViewById(R.id.jifen);
                holder.bargainDate= (TextView)  convertView.findViewById(R.id.time);
                holder.bitmapUtils=new BitmapUtils(Wo_DuiHanActivity.this);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            holder.totalQuantity.setText(mInfos.get(position).get("TotalQuantity").toString());
            holder.needPoints.setText(mInfos.get(position).get("NeedPoints").toString());
            holder.bargainDate.setText(mInfos.get(position).get("BargainDate").toString());
            String url = mInfos.get(position).get("MImageUrl").toString();
            // Loads the image from the row's MImageUrl asynchronously into the recycled ImageView.
            holder.bitmapUtils.display(holder.imageView,url);				//从网络加载指定路径图片，并显示在ImageView上
            holder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
            holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
            return convertView;
        }

        public void addItemLast(List<Map<String, Object>> datas) {
            // Appends after the existing rows for load-more.
            mInfos.addAll(datas);
        }

        public void addItemTop(List<Map<String, Object>> datas) {
            // Replaces all rows for the first page or a refresh.
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }
        class ViewHolder{
            ImageView imageView;
            TextView infoTitle, totalQuantity, needPoints, bargainDate;
            BitmapUtils bitmapUtils;
        }

    }



}
