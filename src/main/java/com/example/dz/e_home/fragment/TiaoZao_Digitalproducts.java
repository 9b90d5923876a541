/*
 * Shows second-hand goods of the GoodsTypeID 10000010 type for the current community in a list
 * that refreshes on pull and pages on scroll. XListViewSingle callbacks call AddItemToContainer
 * with type 1 for refresh or 2 for more. That starts one GetFGoodsMainInfo task, which fetches and
 * parses a JSON page in the background and, on the main thread, replaces or extends mInfos and
 * redraws MyBaseAdapter. curMinGoodsID carries the last received GoodsInfoID into the next
 * load-more request. A single task runs at a time, and an image view replaces the list when
 * offline or when the first page is empty.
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
 * 数码产品
 */
public class TiaoZao_Digitalproducts extends Fragment implements XListViewSingle.IXListViewListener {
    private View view;
    private XListViewSingle listView;

    /**
     * Data behind the adapter, one map of six string fields per goods row; modified only in
     * onPostExecute.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
    private MyBaseAdapter Adapter;

    /**
     * Community sent with every request; from onCreateView or setCommunityID.
     */
    private String communityID;
    private SharedPreferences sharedPreferences;
    /**
     * GoodsInfoID of the last row of the newest non-empty page, used as CurMinGoodsID when loading
     * more.
     */
    private String curMinGoodsID;

    /**
     * Image shown in place of the list for no network or no data.
     */
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiai_zao__digitalproducts, container, false);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Casting requires a CommuntryTaoActivity host; its map's CommunityID is preferred, then
        // the saved preference, otherwise communityID stays null.
        Map<String ,Object> community= ((CommuntryTaoActivity) getActivity()).getCommunityMap();
        if(community!=null&&community.get("CommunityID")!=null){
            communityID=community.get("CommunityID").toString();

        }else {
            communityID=sharedPreferences.getString("CommunityID", null);
        }
        Adapter = new MyBaseAdapter();

        imageView = (ImageView) view.findViewById(R.id.pic);

        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Enables the footer that fires onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);

        // Opening load uses type 1, so its result replaces whatever rows exist.
        AddItemToContainer(communityID, null, 1);
        return view;
    }

    @Override
    public void onRefresh() {
        AddItemToContainer(communityID, null,1);

    }

    @Override
    public void onLoadMore() {
        // Sends the cursor so the next page continues after the last row shown.
        AddItemToContainer(communityID, curMinGoodsID,2);
    }

    /**
     * Affects only later requests; it does not trigger a reload.
     */
    public void setCommunityID(String communityId){
        this.communityID=communityId;

    }


    /**
     * Assigned on the background thread; onPostExecute receives the same list as its result.
     */
    private List<Map<String, Object>> myGoodsMain;
    /**
     * Starting task that is never executed, so getStatus reports PENDING until a real request
     * replaces it.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(), 1);

    private void AddItemToContainer(String CommunityID, String curMinGoodsID,int type) {
        // A request arriving while a task is still running is ignored, but its pull indicator is
        // stopped so the list does not stay loading; each real request gets a new task because an
        // AsyncTask runs once.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
         String method;
        String methodname;
        String url;
        if (Helper.checkConnection(getActivity())) {
            // A null cursor on refresh is concatenated as the text null; the query also fixes the
            // goods type and count.
            method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000010&QueryCount=10";
            methodname = "GetFGoodsMainInfo";
            // The string from Helper.base64 is the address handed to the task.
            url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(new String[]{url});

        } else {
            // No connection: hide the list and show the no-network picture.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    /**
     * One page fetch: download and parse in doInBackground, apply in onPostExecute by mType, 1
     * replacing rows and 2 appending.
     */
    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;
        private int mType;

        public GetFGoodsMainInfo(Context context, int type) {
            this.mContext = context;
            this.mType = type;

        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;

        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // After onDestroy view is null, and without an activity no views or toasts can be
            // shown, so the result is ignored.
            if (view == null || getActivity() == null) {
                return;
            }

            if(mType==1){
                // An empty refresh shows the no-data image and returns before the cursor changes.
                if(result.size()==0){
                    imageView=(ImageView)view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return;
                }
                if(result==mInfos){
                    listView.stopRefresh();
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // addItemTop empties mInfos and then copies the page in.
                Adapter.addItemTop(result);
                Adapter.notifyDataSetChanged();
                listView.stopRefresh();

            }
            if(mType==2){
                // An empty further page means nothing is left: toast, close the footer, keep the
                // cursor.
                if(result.size()==0){
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                }
                listView.stopLoadMore();
                Adapter.addItemLast(result);
                Adapter.notifyDataSetChanged();

            }
            // Index of the last row, e.g. 10 rows give 9, whose GoodsInfoID becomes curMinGoodsID;
            // an empty page gives -1 and leaves it as it was.
            int resultCount = result.size() - 1;
            if(resultCount>=0){
                curMinGoodsID=result.get(resultCount).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            List<Map<String, Object>> myLifeLists = new ArrayList<Map<String, Object>>();

            String json = "";
            // The network is checked again in case it changed since the request was queued.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A download failure gives an empty list, handled downstream as no rows.
                    return myLifeLists;
                }
            }
            if (json != null) {
                try {
                    // Expects a JSON array of goods; a parse error stops the loop and keeps the
                    // rows parsed so far.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();

                        // Missing or null keys become empty strings, so each map always has all
                        // six keys for getView.
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // The relative image path is joined to Helper.urls to make the loadable
                        // address.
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

    public class MyBaseAdapter extends BaseAdapter {

        /**
         * New rows inflate the item layout and build a ViewHolder with their own BitmapUtils using
         * empty_photo while loading or on failure; recycled rows take the holder from the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());

            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());

            String url = mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            // The listener is replaced on each bind so the click uses the current position and
            // opens SellInfoActivity for that row's GoodsInfoID.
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

        public int getCount() {
            return mInfos.size();
        }

        public Object getItem(int position) {
            return mInfos.get(position);
        }

        /**
         * All rows share id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Adds a load-more page to the end.
         */
        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        public void addItemTop(List<Map<String, Object>> datas) {
            mInfos.clear();
            for (Map<String, Object> data : datas) {
                mInfos.add(data);
            }
        }

        class ViewHolder {


            BitmapUtils bitmapUtils;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
            ImageView imageView;

        }
    }

    /**
     * Nulling view lets a pending onPostExecute see that the fragment is gone.
     */
    @Override
    public void onDestroy() {
        view = null;
        super.onDestroy();
    }
}
