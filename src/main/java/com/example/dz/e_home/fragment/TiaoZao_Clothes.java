/*
 * Shows a pull-to-refresh, paged list of goods for one community and opens a goods detail screen
 * when a row is tapped. onCreateView picks the community ID and binds the list to the adapter. It
 * then asks AddItemToContainer for the first page. Each load runs a GetFGoodsMainInfo task that
 * downloads and parses a JSON array off the main thread. On the main thread it then either
 * replaces the shared mInfos list (type 1) or appends to it (type 2). It also saves the last row's
 * GoodsInfoID in curMinGoodsID, which the next load-more sends as its cursor.
 */
package com.example.dz.e_home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.CommuntryTaoActivity;
import com.example.dz.e_home.R;
import com.example.dz.e_home.SellInfoActivity;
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

/**
 * The list view calls back into onRefresh on pull-down and onLoadMore on pull-up, through the
 * listener set in onCreateView.
 */
public class TiaoZao_Clothes extends Fragment implements XListViewSingle.IXListViewListener {

    private View view;// 缓存页面

    //----获取本地社区ID

    private SharedPreferences sharedPreferences;

    //------展示数据
    private List<Map<String, Object>> myGoodsMain;

    /**
     * Sent as CommunityID in every request. When neither source in onCreateView has it, it stays
     * null and the query string carries the text "null".
     */
    private String communityID;


    //listview
    private XListViewSingle listView;
    /**
     * Backing data of the adapter, one map per goods row with the six string keys filled by
     * parseMyLifeJSON. Only onPostExecute changes it, on the main thread, so the adapter never
     * sees it change mid-layout.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();

    /**
     * Full-size placeholder shown instead of the list, either for an empty first page or when
     * there is no connection.
     */
    private ImageView imageView;
    private MyBaseAdapter Adapter;

    //记录最下面的ID
    private String curMinGoodsID;
    /**
     * The latest load; while it is RUNNING, AddItemToContainer starts no other request.
     */
    GetFGoodsMainInfo getFGoodsMain=new GetFGoodsMainInfo(getActivity(),1);
    /**
     * Order matters here: the adapter and imageView must be assigned before the first load,
     * because the offline branch of AddItemToContainer touches imageView at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiao_zao__clothes, container, false);
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        //获取社区ID
        Map<String,Object> mapCommunity=((CommuntryTaoActivity) getActivity()).getCommunityMap();
            // The host activity's community map wins. The value saved in default SharedPreferences
            // is only a fallback.
            if (mapCommunity!=null&& mapCommunity.get("CommunityID")!=null){
                communityID= mapCommunity.get("CommunityID").toString();
            }else {
                communityID = sharedPreferences.getString("CommunityID", null);
            }

        //-------------listview_
        Adapter = new MyBaseAdapter();
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Turns on the pull-up footer, so onLoadMore can fire.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        imageView = (ImageView) view.findViewById(R.id.pic);

        //进入加载首列数据
        AddItemToContainer(communityID, null, 1);
        return view;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A null cursor asks for the newest page again, and type 1 makes the result replace the
        // whole list.
        AddItemToContainer(communityID, null, 1);
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Passes the ID of the last row loaded so far, so the server can return the rows after it.
        AddItemToContainer(communityID, curMinGoodsID, 2);
    }

    /**
     * Only changes the ID used by later refreshes and load-mores. It does not start a load itself.
     */
    public void setCommunityID(String communityId) {
        communityID = communityId;
    }

    //-----lisitview-

    public class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Row identity comes from GoodsInfoID in the click handler
            // instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder as its tag, so the lookups and
            // BitmapUtils setup run only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                // Each holder gets its own image loader, with empty_photo shown both while loading
                // and when the load fails.
                viewHolder.bitmapUtils=new BitmapUtils(getActivity());
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // The listener is set again on every bind because a recycled row now stands for a
            // different position. The old listener would open the wrong item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("GoodsInfoID",mInfos.get(position).get("GoodsInfoID").toString());
                    intent.setClass(getActivity(), SellInfoActivity.class);
                    startActivity(intent);
                }
            });

            // toString never sees a null here: parseMyLifeJSON stores "" for every null JSON
            // field.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url = (String) mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            BitmapUtils bitmapUtils;
            TextView communityName;
            TextView infoTitle;
            TextView price;
            TextView sendDateTimeAgo;

        }


        //        adapter末尾添加数据
        public void addItemLast(List<Map<String, Object>> datas) {
            // Appends after the rows already shown. The caller must call notifyDataSetChanged
            // afterwards.
            mInfos.addAll(datas);
        }

        //adapter加载数据
        public void addItemTop(List<Map<String, Object>> datas) {
            // Drops all current rows before copying the new page in, so a refresh never keeps
            // stale items.
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }
    }


    //--------------下载商品列表-------------------
    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        /**
         * Used only for the connectivity check in parseMyLifeJSON. It is captured when the task is
         * created.
         */
        private Context mContext;
        /**
         * 1 means replace the list (first load or refresh); 2 means append (load-more).
         */
        private int mType;

        public GetFGoodsMainInfo(Context context, int type) {
            mContext = context;
            mType = type;
        }

        /**
         * Runs on a worker thread. params[0] is the full request URL built in AddItemToContainer.
         */
        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // The fragment may have been detached while the request ran. Then no view is touched
            // and the cursor is left unchanged.
            if (getActivity() == null) {
                return;
            }

            if (mType == 1) {
                // An empty first page hides the list and shows the alldata picture in its place.
                // It returns before the cursor update.
                if (result.size() == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return;
                }

                // This is a reference comparison, not a content comparison. result is a fresh list
                // from parseMyLifeJSON.
                if (result == mInfos) {
                    listView.stopRefresh();
                    return;
                }

                listView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Adapter.addItemTop(result);
                Adapter.notifyDataSetChanged();
                listView.stopRefresh();
            }
            // An empty load-more only shows a toast and stops the footer. curMinGoodsID keeps its
            // old value, so the next pull asks for the same position again.
            if (mType == 2) {
                if (result.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                }
                listView.stopLoadMore();
                Adapter.addItemLast(result);
                Adapter.notifyDataSetChanged();
            }
            // Example: a page of 10 rows whose last GoodsInfoID is "523" sets the cursor to "523",
            // so the next onLoadMore sends CurMinGoodsID=523. A refresh also resets it to the end
            // of the new first page.
            final int lastIndex = result.size() - 1;
            if (lastIndex >= 0) {
                curMinGoodsID = result.get(lastIndex).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * Never returns null. Any failure yields an empty list or the rows parsed before the
         * failure.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            List<Map<String, Object>> MyLifeLists = new ArrayList<Map<String, Object>>();
            String json = "";
            // Without a connection json stays "". new JSONArray("") then throws JSONException,
            // which the catch below absorbs, and the method returns an empty list.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);

                } catch (IOException e) {
                    e.printStackTrace();
                    return MyLifeLists;
                }
            }
            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // The catch sits outside the loop. If item 4 is malformed, items 0 to 3 are
                    // still returned and the rest are dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // The server sends a relative image path, and Helper.urls is prepended to
                        // it. A null path stays "" with no prefix.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls + jsonObject.getString("MImageUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        map.put("Price", jsonObject.isNull("Price") ? "" : jsonObject.getString("Price"));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo") ? "" : jsonObject.getString("SendDateTimeAgo"));
                        MyLifeLists.add(map);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return MyLifeLists;
        }
    }

    //------------加载数据，下拉刷新，上拉加载----------------//

    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // Only one load runs at a time. A second pull just ends its own refresh or load-more
        // animation, so the header or footer does not stay spinning.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // For a refresh the query reads CurMinGoodsID=null, because string concatenation turns
            // a null cursor into "null". QueryCount asks for 10 rows per page.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000015&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A new task object is needed each time, because an AsyncTask instance can be executed
            // only once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(url);
        } else {
            // Offline: the list is hidden and the nonetwork picture is shown. No request is
            // started.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }



    @Override
    public void onDestroy() {
        // Dropping the cached root view reference when the fragment itself is destroyed.
        view = null;
        super.onDestroy();
    }
}
