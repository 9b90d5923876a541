/*
 * Shows a paged list of goods of type 10000011 for one community, loaded from a web service.
 * onCreateView takes the community ID from the host activity's map or from default preferences,
 * wires the adapter and starts the first load. Pull-to-refresh and load-more both go through
 * AddItemToContainer, which builds the request and starts a GetFGoodsMainInfo task. The task
 * parses JSON into maps in the background; on the UI thread it either replaces or appends to
 * mInfos, which the adapter reads directly. It then saves the last item's GoodsInfoID as the
 * cursor for the next page, and a new load is dropped while a task is still running.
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

import listview.waterfalllistview.PLA_AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.ImageFetcher;

import view.XListViewSingle;

/**
 * 物品交换，租房
 */
public class TiaoZao_Rent extends Fragment implements XListViewSingle.IXListViewListener {
    /**
     * Shared backing list for MyBaseAdapter: a refresh replaces its contents and a load-more
     * appends to it. Every map in it carries the six string keys that parseMyLifeJSON puts.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();   //待展示数据
    /**
     * Built while the fragment is constructed, before it is attached, so getActivity() gives null
     * here; this instance is never executed, and each load replaces it with the task it starts.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(),1);
    /**
     * Assigned on the background thread in doInBackground and holds the most recently parsed page.
     */
    private List<Map<String, Object>> myGoodsMain;
    private MyBaseAdapter Adapter;             //适配器
    /**
     * GoodsInfoID of the last item of the latest non-empty page. It is null until a page arrives,
     * and string concatenation then writes "null" into the query.
     */
    private String curMinGoodsID;               //用于分页加载功能
    private XListViewSingle listView;
    private ImageView imageView;
    private View view;
    private String communityID;
    private SharedPreferences sharedPreferences;
    private ImageFetcher mImageFetcher;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tiao_zao__rent, container, false);
        sharedPreferences =PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The cast requires the host to be a CommuntryTaoActivity; any other host throws
        // ClassCastException here.
        CommuntryTaoActivity activity = (CommuntryTaoActivity) getActivity();
        Map<String,Object>communityMap = activity.getCommunityMap();
        // The activity's map takes priority; the stored preference is the fallback and may itself
        // be null.
        if(communityMap != null &&  communityMap.get("CommunityID")!= null) {
            communityID = communityMap.get("CommunityID").toString();
        }else{
            communityID = sharedPreferences.getString("CommunityID",null);
        }
        Adapter = new MyBaseAdapter();
        imageView = (ImageView) view.findViewById(R.id.pic);
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        // The first load is treated as a refresh (type 1) with no cursor.
        AddItemToContainer(communityID, null,1);
        return view;
    }
   //下拉刷新方法
    @Override
    public void onRefresh() {
        AddItemToContainer(communityID, null, 1);
    }
    //上拉加载方法
    @Override
    public void onLoadMore() {
        // Asks for the page after the last item already shown, using the cursor saved by the
        // previous task.
        AddItemToContainer(communityID, curMinGoodsID, 2);
    }

    /**
     * Only changes the ID used by later loads; it does not start a reload itself.
     */
    public void setCommunityID(String communityId) {
        communityID =communityId;

    }

    /**
     * type 1 means refresh (replace the list) and type 2 means load more (append). While a task is
     * running the request is dropped, but the matching header or footer indicator is stopped so it
     * does not stay spinning.
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID,int type) {
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // For example, cursor "123" and community "5" give
            // "Flea/GetFGoodsMainInfo?CurMinGoodsID=123&CommunityID=5&GoodsTypeID=10000011&QueryCount=10",
            // so each page asks for 10 items.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" +
                    CommunityID + "&GoodsTypeID=" + "10000011&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A fresh task is built for every load because an AsyncTask instance can be executed
            // only once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(),type);
            getFGoodsMain.execute(new String[]{url});
        } else {
            // With no connection, the list is swapped for the no-network image.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    public class MyBaseAdapter extends BaseAdapter {
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View inflate;
             // A recycled row already holds its ViewHolder as its tag, so the lookups and
             // BitmapUtils setup run only for newly inflated rows.
             if (convertView == null) {
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) inflate.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) inflate.findViewById(R.id.title);
                viewHolder.price = (TextView) inflate.findViewById(R.id.price);
                viewHolder.communityName = (TextView) inflate.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) inflate.findViewById(R.id.time);
               // Each inflated row gets its own BitmapUtils, with the same placeholder used both
               // while loading and on failure.
               viewHolder.bitmapUtils = new BitmapUtils(getActivity());
               viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
               viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
               inflate.setTag(viewHolder);
            } else {
                inflate = convertView;
                viewHolder = (ViewHolder) inflate.getTag();
            }
            // toString() needs each key to be present; parseMyLifeJSON always puts all of them,
            // using an empty string for JSON nulls.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url = mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView,url);

            // The listener is attached again on every bind so it captures the row's current
            // position.
            inflate.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent();
                     intent.putExtra("GoodsInfoID", mInfos.get(position).get("GoodsInfoID").toString());
                     intent.setClass(getActivity(), SellInfoActivity.class);
                     startActivity(intent);
                 }
             });

            return inflate;
        }

        class ViewHolder {
            BitmapUtils bitmapUtils;
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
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
            return 0;
        }

        /**
         * Appends in place; the caller must call notifyDataSetChanged afterwards.
         */
        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Clears the list and then copies every map in, so the list ends up holding only the new
         * page.
         */
        public void addItemTop(List<Map<String, Object>> datas) {
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }
    }

    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;
        private int mType;

        public GetFGoodsMainInfo(Context context,int  type) {
            mContext = context;
            mType = type;
        }

        /**
         * Runs off the UI thread, so the network fetch and parsing do not block the UI.
         */
        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(final List<Map<String, Object>> result) {
            // Skips all UI work if onDestroy has cleared view or the fragment is no longer
            // attached.
            if (view == null || getActivity() == null) {
                return;
            }
            if(mType == 1 ) {
                // An empty refresh hides the list and shows the alldata image in its place.
                if (result.size() == 0) {
                    imageView = (ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return ;
                }else if (result == mInfos) {
                    listView.stopRefresh();
                    return;
                }else {
                    // Shows the list again in case an earlier empty result or missing connection
                    // had hidden it.
                    listView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    Adapter.addItemTop(result);
                    Adapter.notifyDataSetChanged();
                    listView.stopRefresh();
                }
            }
            if(mType == 2 ){
                 // An empty load-more leaves the list unchanged, shows a short toast and stops the
                 // footer.
                 if(result.size() == 0){
                     Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                     listView.stopLoadMore();
                     return ;
                 }else{
                     listView.stopLoadMore();
                     Adapter.addItemLast(result);
                     Adapter.notifyDataSetChanged();
                 }
            }

            // Set again after every successful load. Each click opens SellInfoActivity with the
            // GoodsInfoID found at that position in this task's result.
            listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("GoodsInfoID", result.get(position).get("GoodsInfoID").toString());
                    intent.setClass(getActivity(), SellInfoActivity.class);
                    startActivity(intent);
                }
            });
            // For a page of 10 items count is 9, so the cursor becomes the 10th item's
            // GoodsInfoID. Empty pages of type 1 or 2 have already returned above.
            int count = result.size()-1;
            if(count >= 0 ) {
                curMinGoodsID = result.get(count).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * The URL is fetched only when a connection exists, and an IOException returns the empty
         * list at once. Any parse error is printed, and the maps added before the failure are
         * returned.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            String json = "";
            List<Map<String, Object>> myLifeLists = new ArrayList<Map<String, Object>>();
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return myLifeLists;
                }
            }
            try {
                if (json == null) {
                } else {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // A non-null image path gets Helper.urls put in front of it; a null one
                        // stays an empty string with no prefix.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls + jsonObject.getString("MImageUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        map.put("Price", jsonObject.isNull("Price") ? "" : jsonObject.getString("Price"));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo") ? "" : jsonObject.getString("SendDateTimeAgo"));
                        myLifeLists.add(map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myLifeLists;
        }
    }

    /**
     * Drops the inflated view reference; a task finishing after this finds view null and returns
     * without touching the list.
     */
    public void onDestroy() {
        view=null;
        super.onDestroy();
    }
}
