/*
 * Shows a pull-to-refresh, paged list of goods for one community, fetched as JSON from a remote
 * service, and opens SellInfoActivity when a row is tapped. Every load goes through
 * AddItemToContainer, which starts a GetFGoodsMainInfo task whose result either replaces (type 1)
 * or extends (type 2) the shared mInfos list behind MyBaseAdapter. curMinGoodsID carries the last
 * GoodsInfoID of the previous page into the next load-more query. Only one task may run at a time,
 * and each bound row is also written to the debug log.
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
import com.lidroid.xutils.util.LogUtils;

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

public class TiaoZao_New extends Fragment implements XListViewSingle.IXListViewListener {
    private XListViewSingle listView;
    private MyBaseAdapter Adapter;
    private SharedPreferences sharedPreferences;
    private String communityID;
    /**
     * Rows shown by MyBaseAdapter; changed only by addItemTop or addItemLast, each followed by
     * notifyDataSetChanged on the UI thread.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<>();
    /**
     * Written on the worker thread by doInBackground and not read anywhere else in this class.
     */
    private List<Map<String, Object>> myGoodsMain;
    private ImageView imageView;
    private View view;
    /**
     * GoodsInfoID of the last row of the latest non-empty page, used as the load-more cursor; null
     * before any page arrives.
     */
    private String curMinGoodsID;
    /**
     * The latest load; while it is RUNNING, AddItemToContainer starts no other request.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(), 1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiao_zao__new, container, false);
        // Looked up before any load starts, because both the offline branch and onPostExecute show
        // or hide it.
        imageView = (ImageView) view.findViewById(R.id.pic);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Prefers the community held by CommuntryTaoActivity and falls back to the saved
        // preference; with neither, communityID is null and goes into the query as the text null.
        Map<String, Object> communityMap = ((CommuntryTaoActivity) getActivity()).getCommunityMap();
        if (communityMap != null && (communityMap.get("CommunityID") != null)) {
            communityID = communityMap.get("CommunityID").toString();
        } else {
            communityID = sharedPreferences.getString("CommunityID", null);
        }
        Adapter = new MyBaseAdapter();
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        // First page with an empty cursor, giving CurMinGoodsID=&CommunityID=... in the query.
        AddItemToContainer(communityID, "", 1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //Fragment的方法
    public void setCommunityID(String communityId) {
        communityID = communityId;
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts from an empty cursor with type 1, so the result replaces all rows.
        AddItemToContainer(communityID, "", 1);
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the current cursor with type 2, so the result is appended below the
        // existing rows.
        AddItemToContainer(communityID, curMinGoodsID, 2);
    }


    /**
     * type 1 replaces the list and type 2 appends to it; the type also picks the pull indicator
     * that is stopped.
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // The field's first task is never executed and stays PENDING, so the first call passes;
        // during a RUNNING load the gesture is closed without a second request.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // Fixed GoodsTypeID filter and 10 rows per page.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID + "&GoodsTypeID=10000102&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            // A new task each time, since an AsyncTask instance can only be executed once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(url);
        } else {
            // Both indicators are stopped, since this branch can follow either gesture, and the
            // no-network picture replaces the list.
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }
    }

    @Override
    public void onDestroy() {
        // Nulled on destruction; onPostExecute here tests getActivity() instead before touching
        // widgets.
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
            // All rows report id 0; clicks are wired per row view rather than by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates the layout and stores its widgets and its own BitmapUtils in a
            // ViewHolder tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                //设置默认加载图片
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                //设置默认加载公导致失败的图片
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // parseMyLifeJSON fills each of these keys, using "" for JSON nulls, so the lookups
            // find a value.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url =
                    mInfos.get(position).get("MImageUrl").toString();
            //给Imageview设置资源

            viewHolder.bitmapUtils.display(viewHolder.imageView, url);
            // Debug log of the bound row's title followed by "flag" and its image URL.
            LogUtils.d(mInfos.get(position).get("InfoTitle").toString() + "flag" + url);


            // Set again on every bind, so a recycled row opens the GoodsInfoID at its current
            // position.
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
         * Appends a load-more page; the caller calls notifyDataSetChanged afterwards.
         */
        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Clears the current rows and copies in the new page, so a refresh shows only the first
         * page.
         */
        public void addItemTop(List<Map<String, Object>> datas) {

            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }
        class ViewHolder {
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
            /**
             * Per-row image loader, configured to show empty_photo while loading and on failure.
             */
            BitmapUtils bitmapUtils;
        }
    }
    /**
     * One request per instance: fetch and parse on a worker thread, then merge on the UI thread
     * according to mType.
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
            // The parser never returns null, so onPostExecute calls size() without a check.
            myGoodsMain = parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // Stops when the fragment is no longer attached to an activity, since the toast and
            // the bitmap loading need it.
            if (getActivity() == null) {
                return;
            }
            if (mType == 1) {
                // An empty first page, also the result of an offline or failed fetch, hides the
                // list and shows the alldata picture; returning here keeps the old cursor.
                if (result.size() == 0) {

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
                        // Brings the list back in case an earlier empty or offline result had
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
                // End of data: a toast and the footer is closed; the cursor stays, so the next
                // load-more repeats the same query.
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
            // Moves the cursor to this page's last row, e.g. a page of 10 ending with GoodsInfoID
            // 8120 makes the next load-more send CurMinGoodsID=8120.
            int count = result.size();
            if (count - 1 >= 0) {
                curMinGoodsID = result.get(count - 1).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * Yields an empty list on every failure: an IOException returns at once, offline leaves
         * strResult as "" which new JSONArray rejects inside the try, and a null response is not
         * parsed. If one element fails mid-array, the rows before it are kept.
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
                        // Image paths are made absolute with Helper.urls; a null path stays "" and
                        // is passed to BitmapUtils unchanged.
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
