/*
 * Shows a pull-to-refresh list of second-hand goods for one community, loaded page by page.
 * onCreateView works out the community ID and starts the first load. onRefresh and onLoadMore both
 * go through AddItemToContainer, which runs at most one GetFGoodsMainInfo task at a time. The task
 * downloads a JSON array and parses it into string maps off the main thread. onPostExecute then
 * either replaces (type 1) or appends to (type 2) mInfos, the list the adapter reads, and saves
 * the last item's GoodsInfoID in CurMinGoodsID as the cursor for the next load-more.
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
 * 二手商品Tab
 */
public class TiaoZao_Used extends Fragment implements XListViewSingle.IXListViewListener {
    private XListViewSingle listView;
    private MyBaseAdapter Adapter;
    /**
     * Backs MyBaseAdapter: refreshes replace its contents, load-mores append to it, and every row
     * reads from it by position.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<>();
    /**
     * Also written by doInBackground with the latest parsed page; onPostExecute works from its own
     * parameter rather than this field.
     */
    private List<Map<String, Object>> myGoodsMain;
    private View view;
    private String communityID;
    private ImageView imageView;
    /**
     * Paging cursor: the GoodsInfoID of the last item of the most recent non-empty page, sent by
     * onLoadMore. It is null until a page arrives, so the query then carries the text "null".
     */
    private String CurMinGoodsID;
    private SharedPreferences sharedPreferences;

    /**
     * Holds the latest request task. The initial instance is never executed and stays PENDING
     * until the first request replaces it. getActivity() is still null at field-initialisation
     * time, so its context is null.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(), 1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tiai_zao__digitalproducts, container, false);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The host must be a CommuntryTaoActivity or this cast throws. Its community map wins; if
        // the map is missing or has no CommunityID, the stored "CommunityID" preference is used,
        // which may also be null.
        Map<String, Object> mapCommunity = ((CommuntryTaoActivity) getActivity()).getCommunityMap();
        if (mapCommunity != null && mapCommunity.get("CommunityID") != null)
            communityID = mapCommunity.get("CommunityID").toString();
        else
            communityID = sharedPreferences.getString("CommunityID", null);

        Adapter = new MyBaseAdapter();
        imageView = (ImageView) view.findViewById(R.id.pic);
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Pull-to-load is enabled and this fragment receives the refresh and load-more callbacks;
        // the first page is requested at once with type 1.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        AddItemToContainer(communityID, null, 1);

        return view;
    }

    @Override
    public void onRefresh() {
        // A refresh sends no cursor, so the server is asked for the first page; null is
        // concatenated into the query as the text "null".
        AddItemToContainer(communityID, null, 1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last loaded item, using the cursor saved in onPostExecute.
        AddItemToContainer(communityID, CurMinGoodsID, 2);
    }

    /**
     * Changes only the ID used by later requests; items already listed stay until the next
     * refresh.
     */
    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    /**
     * type 1 is a refresh that replaces the list and type 2 a load-more that appends to it; the
     * value is handed to the task and decides which indicator is stopped.
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {

        if (Helper.checkConnection(getActivity())) {
            // Only one request runs at a time: a second pull while one is running just closes its
            // own indicator and is dropped, not queued.
            if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
                if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
                return;
            }
            final String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID="
                    + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000019&QueryCount=10";
            final String methodname = "GetFGoodsMainInfo";
            // Helper.base64 combines the user credentials, this query path and the method name
            // into the URL the task fetches.
            final String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A new task is created for every request because an AsyncTask instance can be
            // executed only once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(url);
        } else {
            // Without a connection no request is made; the list is hidden and the no-network
            // picture is shown in its place.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    @Override
    public void onDestroy() {
        // The view reference is cleared and the running task is cancelled, so its onPostExecute
        // does not run after this.
        getFGoodsMain.cancel(true);
        view = null;
        super.onDestroy();
    }

    /**
     * 条条最新二手商品Adapter
     */
    public class MyBaseAdapter extends BaseAdapter {

        /**
         * Rows are inflated once and then reused through the ViewHolder tag. Every field is read
         * with toString, which relies on parseMyLifeJSON putting all five display keys into each
         * map, with "" for JSON nulls.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TiaoZao_Used.MyBaseAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                // Each newly inflated row gets its own BitmapUtils, which shows empty_photo both
                // while loading and on failure.
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TiaoZao_Used.MyBaseAdapter.ViewHolder) convertView.getTag();
            }

            String url = mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());

            // The listener is set on every bind, not only at inflation, so a reused row opens the
            // item at its current position; GoodsInfoID is passed to SellInfoActivity.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("GoodsInfoID", mInfos.get(position).get("GoodsInfoID").toString());
                    intent.setClass(getActivity(), SellInfoActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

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
            // Every row reports ID 0.
            return 0;
        }

        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Used for refreshes: the old items are dropped and the new page becomes the whole list.
         */
        public void addItemTop(List<Map<String, Object>> datas) {
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }

        class ViewHolder {
            BitmapUtils bitmapUtils;
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
        }
    }

    /**
     * 获取二手商品信息异步类
     */
    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;
        private int mType;

        public GetFGoodsMainInfo(Context context, int type) {
            mContext = context;
            mType = type;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> myGoodsMain) {
            if (mType == 1) {
                // An empty first page hides the list and shows the all-data picture in its place,
                // then stops the refresh without touching the cursor.
                if (myGoodsMain.size() == 0) {
                    imageView = (ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return;
                }
                if (myGoodsMain == mInfos) {
                    listView.stopRefresh();
                    return;
                } else {
                    // The list is made visible again here because an earlier empty or offline
                    // result may have hidden it.
                    listView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    Adapter.addItemTop(myGoodsMain);
                    Adapter.notifyDataSetChanged();
                    listView.stopRefresh();
                }
            }
            if (mType == 2) {
                // An empty load-more leaves the list and the cursor unchanged and only shows a "no
                // more goods" toast.
                if (myGoodsMain.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                } else {
                    listView.stopLoadMore();
                    Adapter.addItemLast(myGoodsMain);
                    Adapter.notifyDataSetChanged();
                }
            }
            // The cursor is updated for both types. A page of 10 gives count 9, so item 9's
            // GoodsInfoID becomes CurMinGoodsID; after a refresh this resets the cursor to the end
            // of the new first page.
            int count = myGoodsMain.size() - 1;
            if (count >= 0) {
                Map<String, Object> map = myGoodsMain.get(count);
                CurMinGoodsID = map.get("GoodsInfoID").toString();
            }
            super.onPostExecute(myGoodsMain);
        }

        /**
         * Returns an empty list on an IOException or a null body. When offline, json stays "",
         * JSONArray throws and the catch also yields an empty list. A malformed object mid-array
         * stops the loop but keeps the maps already added; for example, a failure at index 4
         * returns items 0 to 3.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            String json = "";
            List<Map<String, Object>> myLifeLists = new ArrayList<>();
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return myLifeLists;
                }
            }

            Map<String, Object> map;
            JSONArray jsonArray;
            if (json != null) {
                try {
                    jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map = new HashMap<>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // Null fields become "" so getView can call toString. Only a present
                        // MImageUrl is prefixed with Helper.urls, so a null one stays "" rather
                        // than becoming a bare prefix.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls + jsonObject.getString("MImageUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        map.put("Price", jsonObject.isNull("Price") ? "" : jsonObject.getString("Price"));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo") ? "" : jsonObject.getString("SendDateTimeAgo"));
                        myLifeLists.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return myLifeLists;
        }
    }
}
