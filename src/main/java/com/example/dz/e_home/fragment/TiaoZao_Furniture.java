/*
 * Shows a pull-to-refresh, paged list of goods for one community, fetched as JSON from a remote
 * service, and opens SellInfoActivity with the tapped row's GoodsInfoID. onCreateView, onRefresh
 * and onLoadMore all go through AddItemToContainer, which starts a GetFGoodsMainInfo task. The
 * task parses the response off the UI thread, then in onPostExecute either replaces (type 1) or
 * appends to (type 2) the shared mInfos list that MyBaseAdapter renders. The last GoodsInfoID of
 * each page is kept in curMinGoodsID and sent as the cursor for the next page, and a request made
 * while a task is running only closes the pull gesture.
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

public class TiaoZao_Furniture extends Fragment implements XListViewSingle.IXListViewListener {
    private XListViewSingle listView;
    private MyBaseAdapter Adapter;
    private SharedPreferences sharedPreferences;
    private String communityID;
    /**
     * Backing list for MyBaseAdapter; its contents change only through addItemTop and addItemLast,
     * each followed by notifyDataSetChanged on the UI thread.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<>();
    /**
     * Last parsed page, written on the worker thread in doInBackground; nothing in this class
     * reads it back.
     */
    private List<Map<String, Object>> myGoodsMain;
    private ImageView imageView;
    private View view;
    /**
     * Paging cursor: GoodsInfoID of the last row of the most recent non-empty page, null until one
     * arrives.
     */
    private String curMinGoodsID;
    /**
     * The latest load; while it is RUNNING, AddItemToContainer starts no other request.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(), 1);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tiao_zao__furniture, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The community held by the hosting CommuntryTaoActivity wins and the saved preference is
        // the fallback; if neither has a value communityID stays null and is sent as the text
        // null.
        Map<String, Object> communityMap = ((CommuntryTaoActivity) getActivity()).getCommunityMap();
        if (communityMap != null && (communityMap.get("CommunityID") != null)) {
            communityID = communityMap.get("CommunityID").toString();
        } else {
            communityID = sharedPreferences.getString("CommunityID", null);
        }
        Adapter = new MyBaseAdapter();
        imageView = (ImageView) view.findViewById(R.id.pic);
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);


        // First page with a null cursor; string concatenation turns it into CurMinGoodsID=null in
        // the query.
        AddItemToContainer(communityID, null, 1);
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads from the start with type 1, so the result replaces the whole list.
        AddItemToContainer(communityID, null, 1);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the page after curMinGoodsID with type 2, so the result is appended.
        AddItemToContainer(communityID, curMinGoodsID, 2);
    }

    /**
     * Only changes the community for later loads; the rows already shown are not reloaded here.
     */
    public void setCommunityID(String communityId) {
        communityID = communityId;
    }

    /**
     * type 1 means replace from the top and type 2 means append; the type picks which pull
     * indicator is stopped and how onPostExecute merges the rows.
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // The field starts as a task that is never executed, so its status is PENDING and the
        // first call passes; while a load is RUNNING the new gesture is just closed, so two tasks
        // do not write mInfos at once.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // Fixed GoodsTypeID filter and a page size of 10 rows per request.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000013&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A new task every time, because an AsyncTask instance can execute only once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(url);
        } else {
            // Offline: the list is hidden and the no-network picture is shown in its place.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so that a task finishing after destruction sees view == null in onPostExecute
        // and leaves the widgets alone.
        view = null;

        super.onDestroy();
    }

    // 系统的baseAdapter 有ListView 关联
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
            // Every row reports id 0; clicks are handled by a listener on each row view, not
            // through ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled: a new row inflates the layout and caches its widgets and its own
            // BitmapUtils in a ViewHolder tag, and a reused row reads that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                //设置默认加载图片
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                //设置默认加载公导致失败的图片
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // parseMyLifeJSON puts every key read here into each map, with "" for JSON nulls, so
            // these lookups find a value.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url =
                    mInfos.get(position).get("MImageUrl").toString();
            //给Imageview设置资源
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position.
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

        /**
         * Appends a load-more page after the existing rows; the caller then calls
         * notifyDataSetChanged.
         */
        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Clears the list and copies in the new page, so after a refresh only the first page is
         * shown.
         */
        public void addItemTop(List<Map<String, Object>> datas) {
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }

        /*
         * 自定义控件集合
         */
        class ViewHolder {
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
            /**
             * One BitmapUtils per row view, showing empty_photo both while loading and on failure.
             */
            BitmapUtils bitmapUtils;
        }
    }
    /**
     * Runs one request: doInBackground fetches and parses on a worker thread, and onPostExecute
     * merges the rows on the UI thread according to mType.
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
            // parseMyLifeJSON returns an empty list rather than null, so onPostExecute can call
            // size() directly.
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // The fragment may be destroyed while the request runs, and onDestroy nulls view, so
            // nothing is touched then.
            if (view == null) {
                return;
            }
            if (mType == 1) {
                // An empty first page, which is also what an offline or failed fetch parses to,
                // shows the alldata picture instead of the list; the early return leaves
                // curMinGoodsID unchanged.
                if (result.size() == 0) {
                    imageView = (ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return;
                } else {
                    if (result == mInfos) {
                        listView.stopRefresh();
                        return;
                    } else {
                        // Shows the list again in case an earlier empty or offline result had
                        // hidden it.
                        listView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        Adapter.addItemTop(result);
                        Adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    }
                }
            }
            if (mType == 2) {
                // No more rows: a toast and the footer is closed; the cursor is kept, so a later
                // load-more asks for the same page again.
                if (result.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                } else {
                    listView.stopLoadMore();
                    Adapter.addItemLast(result);
                    Adapter.notifyDataSetChanged();
                }
            }


            // Moves the cursor to the last row of this page: a page ending with GoodsInfoID 9057
            // makes the next onLoadMore send CurMinGoodsID=9057.
            int count = result.size();
            if (count - 1 >= 0) {
                curMinGoodsID = result.get(count - 1).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * Every failure gives an empty list, not null: an IOException returns at once, offline
         * leaves strResult as "" which new JSONArray rejects and the catch swallows, and a null
         * response skips parsing. A bad element mid-array keeps the rows parsed before it.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            String strResult = "";
            List<Map<String, Object>> myLifeLists = new ArrayList<>();
            if (Helper.checkConnection(mContext)) {
                try {

                    strResult = Helper.getStringFromUrl(url);

                } catch (IOException e) {
                    e.printStackTrace();
                    return myLifeLists;
                }
            }
            if (strResult != null) {
                try {
                    JSONArray jsonArray = new JSONArray(strResult);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        // The relative image path is prefixed with Helper.urls; a null path stays
                        // "" and the row passes that to BitmapUtils as is.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls + jsonObject.getString("MImageUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        map.put("Price", jsonObject.isNull("Price") ? "" : (jsonObject.getString("Price")));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo") ? "" : (jsonObject.getString("SendDateTimeAgo")));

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
