/*
 * Shows a pull-to-refresh, load-more list of goods listings for one community, fetched ten at a
 * time for the fixed goods type 10000018. onCreateView takes the community ID from the hosting
 * activity or from shared preferences, wires the list to the adapter and starts a first load.
 * onRefresh and onLoadMore both go through AddItemToContainer, which allows only one
 * GetFGoodsMainInfo task at a time. That task fetches and parses JSON off the main thread; its
 * onPostExecute then replaces mInfos on refresh or appends to it on load more, and stores the last
 * item's GoodsInfoID as the cursor for the next page. MyBaseAdapter renders mInfos and opens
 * SellInfoActivity for a tapped row.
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
import util.ImageFetcher;

import view.XListViewSingle;

/**
 * Acts as its own XListViewSingle listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class TiaoZao_Toys extends Fragment implements  XListViewSingle.IXListViewListener{
    private View view = null;
    private ImageView imageView;
    private XListViewSingle listView;
    private ImageFetcher mImageFetcher;
    /**
     * Rows shown by the adapter; they change only in onPostExecute, on the main thread, and each
     * change is followed by notifyDataSetChanged.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
    private MyBaseAdapter Adapter;
    /**
     * This first instance is never executed, so its status stays PENDING and the first
     * AddItemToContainer call passes the running check; every request replaces it with a new task.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(),1);
    private List<Map<String, Object>> myGoodsMain;
    
    /**
     * Paging cursor: the GoodsInfoID of the last entry of the latest non-empty page. An empty page
     * leaves it unchanged.
     */
    private String curMinGoodsID;
    private String communityID;//小区id
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiao_zao__toys, container, false);
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The cast requires the host to be a CommuntryTaoActivity. Its community map wins over the
        // stored preference, and the preference gives null if no ID was ever saved.
        Map communityMap=((CommuntryTaoActivity)getActivity()).getCommunityMap();
        if(communityMap!=null&&communityMap.get("CommunityID")!=null){
            communityID=communityMap.get("CommunityID").toString();
        }else{
            communityID=sharedPreferences.getString("CommunityID",null);
        }
        Adapter = new MyBaseAdapter();
        imageView= (ImageView) view.findViewById(R.id.pic);
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        AddItemToContainer(communityID, null, 1);//开始进来初始化
        return view;
    }

    @Override
    public void onRefresh() {
        AddItemToContainer(communityID, null, 1);//刷新时传null,从头开始刷新
    }

    @Override
    public void onLoadMore() {
        AddItemToContainer(communityID, curMinGoodsID, 2);//加载更多
    }
    /**
     * Only stores the ID; nothing reloads until the next refresh or load more uses it.
     */
    public void setCommunityID(String communityId){
        communityID=communityId;
    }
    /**
     * @param CommunityID    小区ID
     * @param curMinGoodsID 当前已加载的最小商品ID，刷新时为null
     * @param type        1 为刷新，2 为加载更多
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // Only one request at a time: while a task runs, a new pull just stops its own indicator
        // and is dropped, so pages cannot be merged twice or out of order.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // Concatenating a null cursor writes the text null into the query, which is what the
            // first load and every refresh send. QueryCount=10 sets the page size.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000018&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            // Helper.base64 builds the request URL from the stored user ID and password plus the
            // method path and name.
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A fresh task per request, since an AsyncTask instance can be executed only once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(new String[]{url});
        } else {
            // Offline, no task starts: the list is hidden and the no-network image takes its
            // place.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so that a task finishing after the fragment is destroyed sees null and skips all
        // UI work in onPostExecute.
        view = null;
        super.onDestroy();
    }

    /**
     * mType tells onPostExecute how to merge the page: 1 replaces the list, 2 appends to it.
     */
    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext = null;
        private int mType;

        public GetFGoodsMainInfo(Context context, int mType) {
            super();
            mContext = context;
            this.mType = mType;
        }


        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {

            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            if (view == null) {
                return;
            }
            if (mType == 1) {
                // parseMyLifeJSON returns an empty list both when there are no goods and when the
                // request fails, so either case swaps the list for the all-data image.
                if (result.size() == 0) {
                    imageView= (ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                } else {
                    if(result == mInfos){
                        listView.stopRefresh();
                        return;
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        // addItemTop empties mInfos before copying, so a refresh discards every
                        // page loaded earlier.
                        Adapter.addItemTop(result);
                        Adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    }

                }

            }
            if (mType == 2) {
                // An empty page on load more keeps the current rows and the cursor and only shows
                // a toast.
                if (result.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                } else {

                        listView.stopLoadMore();
                        Adapter.addItemLast(result);
                        Adapter.notifyDataSetChanged();
                }

            }
            // Example: a page of 10 gives count 9, so the cursor becomes the tenth item's
            // GoodsInfoID, which the next onLoadMore sends as CurMinGoodsID. An empty page gives
            // -1 and the cursor stays.
            int count = result.size() - 1;

            if (count >= 0) {
                curMinGoodsID = result.get(count).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * 请求商品列表并解析为Map列表，失败时返回空列表
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            // The method never returns null; on any failure the caller gets this list, possibly
            // empty.
            List<Map<String, Object>> myLifeLists = new ArrayList<Map<String, Object>>();
            String json = "";
            // Without a connection no request is made and json keeps its initial value.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure returns the empty list at once, before any parsing.
                    return myLifeLists;
                }
            }
            // A null response skips parsing, so the empty list is returned.
            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        // isNull is true for missing keys as well as JSON nulls, and both become
                        // empty strings. Every map therefore holds all six keys, which lets
                        // getView call toString on each one without a null check.
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // Image paths get the Helper.urls prefix to form the full address; a
                        // missing path stays empty instead of becoming the bare prefix.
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
    /**
     * Reads mInfos directly and keeps no copy of its own.
     */
    public class MyBaseAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // Row views are inflated and looked up once per new view; recycled views reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();

                // Each holder gets its own BitmapUtils, which shows empty_photo while loading and
                // also when loading fails.
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                // 加载中显示的图片
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                // 加载失败显示的图片
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url=mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            // The listener is set again on every bind so that the captured position matches the
            // row now shown. The ID is read from mInfos when the row is tapped.
            convertView.setOnClickListener(new View.OnClickListener(){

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
            // Appends the next page after the existing rows and keeps their order.
            mInfos.addAll(datas);

        }

        public void addItemTop(List<Map<String, Object>> datas) {
           // Replaces rather than prepends: mInfos is emptied and the new page is copied in order.
           mInfos.clear();
            for (Map<String, Object> data : datas) {
                mInfos.add(data);
            }
        }

        /**
         * Caches a row's views and image loader so that getView avoids repeated findViewById
         * calls.
         */
        class  ViewHolder
        {
            BitmapUtils bitmapUtils;
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
        }

    }


}
