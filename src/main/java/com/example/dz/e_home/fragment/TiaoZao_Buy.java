/*
 * Shows a pull-to-refresh, paged list of second-hand goods for one community, and opens a detail
 * screen when a row is tapped. In browse mode, AddItemToContainer builds a GET url and runs a
 * GetFGoodsMainInfo task, which downloads and parses a JSON array off the main thread. Its
 * onPostExecute then either replaces the rows (refresh) or appends to them (load more) in the
 * shared mInfos list that MyBaseAdapter draws. In search mode, getMySearchInfo posts the search
 * string through HttpUtils_2 and parses the reply in its callback into the same mInfos. Each
 * load-more sends the last GoodsInfoID saved by the previous load, and setIsSou and setStrSearch
 * decide what the next refresh fetches.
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
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

/**
 * TiaoZao_Buy:二手-我要买
 */
public class TiaoZao_Buy extends Fragment implements XListViewSingle.IXListViewListener {
    private XListViewSingle listView;//列表
    private List<Map<String, Object>> myGoodsMain;//列表数据集合
    /**
     * Single backing list for every MyBaseAdapter instance; both the browse task and the search
     * callback write into it, so replacing the adapter keeps the rows.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<>();
    private MyBaseAdapter Adapter;//列表适配器
    private MyBaseAdapter adpter;
    private String communityID; //小区编号
    /**
     * Set from the last row of each non-empty browse result and sent as CurMinGoodsID on
     * load-more; it stays null until the first such result.
     */
    private String curMinGoodsID;//当前最小GoodsInfoID
    private SharedPreferences sharedPreferences;//sp参数
    /**
     * Same role for search: set from the last row of each search reply and sent as CurMinTipoffID
     * on a search load-more.
     */
    private String lastQueryID;//搜索结果最后一条的GoodsInfoID
    /**
     * Only the search request uses this; the browse url writes QueryCount=10 directly.
     */
    private int queryCount = 10;//每次查询的数量
    private View view;//view
    private ImageView imageView;
    private String strSearch = "";//搜索字符串
    /**
     * Chooses which loader onRefresh and onLoadMore call.
     */
    private boolean isSou = false;//是否进入Search模式

    /**
     * 异步获取my_life list data
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(), 1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tiao_zao__buy, container, false);
        // The community id comes from the host activity's map first and falls back to the value
        // stored in default shared preferences; the cast requires the host to be a
        // CommuntryTaoActivity.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        CommuntryTaoActivity activity = (CommuntryTaoActivity) getActivity();
        Map map = activity.getCommunityMap();
        if (map != null && map.get("CommunityID") != null) {
            communityID = map.get("CommunityID").toString();
        } else {
            communityID = sharedPreferences.getString("CommunityID", null);
        }
        imageView = (ImageView) view.findViewById(R.id.pic);
        //初始化列表
        Adapter = new MyBaseAdapter();
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Enables the load-more footer; the list reports pulls back to onRefresh and onLoadMore
        // through this fragment.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);
        // The first load is a browse refresh with a null cursor, whatever isSou holds.
        AddItemToContainer(communityID, null, 1);


        return view;
    }

    @Override
    public void onRefresh() {

        // Type 1 means refresh (replace rows) and 2 means load more (append); both loaders use
        // these codes.
        if (isSou) {
            getMySearchInfo(1);
        } else {
            AddItemToContainer(communityID, null, 1);
        }
    }

    /**
     * 设置接收到的搜索字符串
     *
     * @param tempStr 搜索字符串
     */
    public void setStrSearch(String tempStr) {
        // Only stored; it takes effect on the next search request.
        strSearch = tempStr;
    }

    @Override
    public void onLoadMore() {
        if (isSou) {
            getMySearchInfo(2);
        } else {
            // Passes the cursor saved by the last browse result.
            AddItemToContainer(communityID, curMinGoodsID, 2);
        }
    }

    /**
     * 设置是否为搜索模式
     *
     * @param tempissou 是否为搜索模式
     */
    public void setIsSou(boolean tempissou) {
        isSou = tempissou;
    }


    /**
     * 设置CommunityID
     *
     * @param communityId 重新获取到的CommunityID
     */
    public void setCommunityID(String communityId) {
        this.communityID = communityId;
    }

    /**
     * <p>
     * Title:AddItemToContainer
     * </p>
     * <p>
     * Description:添加数据到列表
     * </p>
     *
     * @param CommunityID    小区id
     * @param curMinGoodsID 当前GoodsInfoID最小值
     */
    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // While a browse task is still running, the new pull only stops the matching spinner and
        // returns, so a second task is not started on top of it.
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {
            // On refresh curMinGoodsID is null, so string concatenation puts the text null into
            // the query; GoodsTypeID is fixed.
            String method="Flea/GetFGoodsMainInfo?CurMinGoodsID="+curMinGoodsID+"&CommunityID="+CommunityID+"&GoodsTypeID=10000101"+"&QueryCount=10";
            String methodname="GetFGoodsMainInfo";
            // The final url is built by Helper.base64 from the stored user id, password, method
            // path and method name.
            String url=Helper.base64(Helper.userID,Helper.password,method,methodname);
            // A new task is created each time because an AsyncTask instance can be executed only
            // once.
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(), type);
            getFGoodsMain.execute(url);
        } else {
            //无网络连接，显示无网络
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
        }

    }

    /**
     * 释放视图引用
     */
    @Override
    public void onDestroy() {
        // Nulling the view makes late HTTP callbacks, which check it, return without touching the
        // destroyed layout.
        view = null;
        super.onDestroy();
    }
    /**
     * 瀑布流（参数access-id,access-token,CommunityID,searchinfo）
     */
    public void getMySearchInfo(final int direction) {

        // Search is a form POST rather than the browse GET url; the access token and access id are
        // built with Helper.getBASE64 from a fixed prefix, the encoded password and the method
        // name.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accesstoken", Helper.getBASE64("exampleuser#" + Helper.getBASE64(Helper.password) + "#SearchFleaGoods"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("CommunityID", communityID);
        params.addBodyParameter("SearchInfo", strSearch);
        params.addBodyParameter("QueryCount", "" + queryCount);

        // Load-more sends the id of the last search row as the cursor.
        if (direction == 2) {
            params.addBodyParameter("CurMinTipoffID", "" + lastQueryID);
        }

        // Refresh empties the rows at once, so the list clears before the reply arrives.
        if (direction == 1) {
            mInfos.clear();
            Adapter.notifyDataSetChanged();
        }

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/Flea/SearchFleaGoods", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The callback can arrive after the fragment is detached or destroyed; it
                        // does nothing then.
                        if (getActivity() == null || view == null) {
                            return;
                        }
                        // Row count before parsing, compared afterwards to find a load-more that
                        // added nothing.
                        final int beforL = mInfos.size();

                        try {
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            // Null JSON fields become empty strings, so the toString calls in
                            // getView never see null; image paths get the server base url as a
                            // prefix.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                Map<String, Object> map = new HashMap<>();
                                map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                                map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                                map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls + jsonObject.getString("MImageUrl"));
                                map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                                map.put("Price", jsonObject.isNull("Price") ? "" : jsonObject.getString("Price"));
                                map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo") ? "" : jsonObject.getString("SendDateTimeAgo"));

                                mInfos.add(map);

                                // Only the last element's id becomes the next cursor; for example,
                                // if the last element has GoodsInfoID 21, the next search
                                // load-more sends 21.
                                if (i == jsonArray.length() - 1) {
                                    lastQueryID = jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID");
                                }
                            }

                            // A new adapter is attached for each non-empty reply so the list
                            // redraws from mInfos; because every adapter reads mInfos, rows
                            // already loaded stay.
                            if (mInfos.size() > 0) {
                                setNodataVis(true);
                                listView.setVisibility(View.VISIBLE);
                                Adapter = new MyBaseAdapter();
                                listView.setAdapter(Adapter);
                            } else {

                                // In search mode an empty reply rebinds the adapter so the list
                                // shows empty; in browse mode the no-data picture is shown
                                // instead.
                                if (isSou) {

                                    Adapter = new MyBaseAdapter();
                                    listView.setAdapter(Adapter);
                                } else {

                                    setNodataVis(false);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // For example, with 20 rows before and 20 after a load-more, the
                        // no-more-data toast appears.
                        if (direction == 2 && beforL == mInfos.size()) {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }

                        // Stops both the header and the footer, because the callback does not
                        // track which one started.
                        onLoad();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure shows a toast and stops the spinners; rows already cleared by
                        // a refresh stay cleared.
                        if (getActivity() == null || view == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "请求数据失败请检查网络", Toast.LENGTH_SHORT).show();
                        LogUtils.d("Wo_QiugouActivity picture upload success");
                        onLoad();
                    }
                });
    }

    /**
     * 设置无数据时提示显示
     *
     * @param yes_no 是否有数据
     */
    public void setNodataVis(boolean yes_no) {

        // Looks up the same R.id.pic view as imageView; true hides it and false shows it. It needs
        // view to be set, which onDestroy undoes.
        ImageView nodata_pic = (ImageView) view.findViewById(R.id.pic);
        if (yes_no) {
            nodata_pic.setVisibility(View.GONE);
        } else {
            nodata_pic.setVisibility(View.VISIBLE);
        }
    }

    private void onLoad() {

        // Stops both indicators, whichever one was active.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * <p>
     * Title:GetFGoodsMainInfo
     * </p>
     * <p>
     * Description: 根据小区id、最小value异步查询后台数据
     * </p>
     */
    private class GetFGoodsMainInfo extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        /**
         * 1 for refresh, 2 for load more, fixed when the task is built.
         */
        private int mType = 1;
        private Context mContext;

        public GetFGoodsMainInfo(Context c, int type) {

            this.mContext = c;
            this.mType = type;

        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            // Runs on the background thread and also stores the list in myGoodsMain.
            myGoodsMain = parseMyLifeJSON(params[0]);

            return myGoodsMain;
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // A result that arrives after the fragment is detached is dropped.
            if (getActivity() == null) {
                return;
            }
            //刷新列表
            if (mType == 1) {
                // An empty refresh shows the all-data picture and hides the list; mInfos keeps its
                // old rows.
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
                    }
                    // A non-empty refresh replaces all rows through addItemTop, then redraws.
                    listView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    //如果结果不为空
                    Adapter.addItemTop(result);
                    //更新视图
                    Adapter.notifyDataSetChanged();
                    listView.stopRefresh();

                }
            }
            //加载更多
            if (mType == 2) {
                // An empty load-more shows a toast and returns before the cursor update, so
                // curMinGoodsID keeps its value.
                if (result.size() == 0) {
                    Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                } else {
                    // A non-empty load-more appends the rows after the existing ones.
                    listView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    listView.stopLoadMore();
                    Adapter.addItemLast(result);
                    //更新视图
                    Adapter.notifyDataSetChanged();
            }

            }

            //保存结果中最小的goodsID
            int count = result.size() - 1;
            // Both empty branches return early, so only non-empty results get here; for example,
            // 10 rows give count 9, and row 9's GoodsInfoID becomes the next cursor.
            if (count >= 0) {
                curMinGoodsID = result.get(count).get("GoodsInfoID").toString();}
            super.onPostExecute(result);
        }

        /**
         * Returns an empty list on an IO error or bad JSON; if parsing fails partway, the rows
         * parsed before the failing element are kept.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {

            List<Map<String, Object>> myLifeLists = new ArrayList<>();
            String json = "";

            // With no connection no request is made and json stays empty, so no rows come back.
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);

                } catch (IOException e) {
                    e.printStackTrace();
                    return myLifeLists;
                }
            }

            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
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
     * 列表适配器
     */
    public class MyBaseAdapter extends BaseAdapter {
        /**
         * A ViewHolder is built once for each newly inflated row; each one gets its own
         * BitmapUtils, with the same placeholder image for loading and for failure.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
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
            // Reads from mInfos by position, relying on both parsers setting all six keys.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url = mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);
            //列表项点击事件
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
            // Every item reports id 0.
            return 0;
        }

        class ViewHolder {

            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
            ImageView imageView;
            BitmapUtils bitmapUtils;
        }


        /**
         * Appends to the shared list; the caller must call notifyDataSetChanged.
         */
        public void addItemLast(List<Map<String, Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Replaces the contents of the shared list with the given rows, keeping their order.
         */
        public void addItemTop(List<Map<String, Object>> datas) {
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }
        }

    }
}
