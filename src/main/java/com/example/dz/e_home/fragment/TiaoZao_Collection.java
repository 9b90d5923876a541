/*
 * Shows a pull-to-refresh, paged list of goods for one community, using a different goods type in
 * the query, and opens a detail screen for the tapped item. onCreateView resolves the community
 * ID, binds the list to the adapter and requests the first page through AddItemToContainer. That
 * method starts a GetFGoodsMainInfo task, which downloads and parses a JSON array on a worker
 * thread. Back on the main thread, the task replaces (type 1) or extends (type 2) the shared
 * mInfos list. It also stores the last row's GoodsInfoID in curMinGoodsID as the cursor for the
 * next page.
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
 * Implements the list's listener so a pull-down calls onRefresh and a pull-up calls onLoadMore.
 */
public class TiaoZao_Collection extends Fragment implements XListViewSingle.IXListViewListener {


    /**
     * Set to null in onDestroy. onPostExecute checks it to skip updates that arrive after the
     * fragment is gone.
     */
    private View view;// 缓存页面

    //----获取本地社区ID

    private SharedPreferences sharedPreferences;

    //------展示数据
    private List<Map<String, Object>> myGoodsMain;

    /**
     * Becomes the CommunityID query parameter. If it is still null when a request is built, the
     * literal text "null" is sent.
     */
    private String communityID;



    //listview
    private XListViewSingle listView;
    /**
     * Rows shown by the adapter. Each map holds GoodsInfoID, InfoTitle, MImageUrl, CommunityName,
     * Price and SendDateTimeAgo as strings. It is replaced on refresh, appended on load-more, and
     * changed only on the main thread.
     */
    private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
    private MyBaseAdapter Adapter;
    /**
     * Placeholder picture that takes the list's place for an empty first page or no network.
     */
    private ImageView imageView;

    private ImageFetcher mImageFetcher;

    //记录最下面的ID
    private String curMinGoodsID;
    /**
     * The most recently started load; while it is RUNNING new requests are not started.
     */
    GetFGoodsMainInfo getFGoodsMain=new GetFGoodsMainInfo(getActivity(),1);
    /**
     * imageView and the adapter are set up before the first AddItemToContainer call, because its
     * offline branch uses imageView right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiao_zao__collection, container, false);
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        //获取社区ID
        Map<String,Object> mapCommunity=((CommuntryTaoActivity) getActivity()).getCommunityMap();
        // A community ID from the host activity takes priority over the one stored in default
        // SharedPreferences.
        if (mapCommunity!=null&& mapCommunity.get("CommunityID")!=null){
            communityID= mapCommunity.get("CommunityID").toString();
        }else {
            communityID = sharedPreferences.getString("CommunityID", null);
        }

        imageView =(ImageView) view.findViewById(R.id.pic);
        //---------------listview-----------
        Adapter = new MyBaseAdapter();
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Without this the footer never triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(Adapter);

        //进入加载首列数据
        AddItemToContainer(communityID,null,1);

        return view;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A null cursor requests the newest page, and type 1 replaces every row.
        AddItemToContainer(communityID,null,1);
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Continues from the last row's ID recorded by the previous successful load.
        AddItemToContainer(communityID,curMinGoodsID,2);
    }

    /**
     * Only affects requests made after this call. Nothing is reloaded here.
     */
    public void setCommunityID(String communityId){
            communityID=communityId;
    }



    //-----lisitview-

    public class MyBaseAdapter extends BaseAdapter{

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
            // All rows share id 0. Clicks find their item through GoodsInfoID instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated and their child views cached in a ViewHolder. Recycled rows
            // reuse that holder from their tag.
            if(convertView ==null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tz_new, null);
                viewHolder = new ViewHolder();
                // Per-row image loader that shows empty_photo while loading and when loading
                // fails.
                viewHolder.bitmapUtils=new BitmapUtils(getActivity());
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // MImageUrl is already absolute (prefixed in parseMyLifeJSON) or "".
            String url = (String) mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            // All values are non-null strings, because parsing stores "" for null fields.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());

            // Rebound on every call because recycled rows change position. The captured position
            // must match the row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("GoodsInfoID",mInfos.get(position).get("GoodsInfoID").toString());
                    intent.setClass(getActivity(), SellInfoActivity.class);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
            BitmapUtils bitmapUtils;

        }

//        adapter末尾添加数据
        public void addItemLast(List<Map<String,Object>> datas) {
            // The caller is responsible for notifyDataSetChanged after appending.
            mInfos.addAll(datas);
        }


//        adapter加载数据
        public void addItemTop(List<Map<String,Object>> datas) {
            // Clears the old rows first so a refresh shows only the new page.
            mInfos.clear();
            for (Map<String,Object> info : datas) {
                mInfos.add(info);
            }
        }
    }
    private class GetFGoodsMainInfo extends AsyncTask< String,Integer, List<Map<String, Object>> > {
        /**
         * Used only for the connection check inside parseMyLifeJSON.
         */
        private Context mContext;
        /**
         * 1 replaces the list, 2 appends to it.
         */
        private int mType;
        /**
         * A context is given by the caller. AddItemToContainer passes the current activity.
         */
        public GetFGoodsMainInfo(Context context,int type){
            mContext=context;
            mType=type;
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            // Runs off the main thread, using the URL built by AddItemToContainer as params[0].
            myGoodsMain=parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }
        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {

            // Stops here if the view was released in onDestroy or the fragment has lost its
            // activity. In that case no UI is touched and the cursor is left as it was.
            if (view==null||getActivity()==null){
                return;
            }
            if(mType==1){
                // An empty first page swaps the list for the alldata picture and returns before
                // the cursor update.
                if (result.size()==0){
                    imageView =(ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    return;
                }

                // Compares object identity. The parsed result is always a newly built list.
                if (result==mInfos){
                    listView.stopRefresh();
                    return;
                }

                listView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Adapter.addItemTop(result);
                Adapter.notifyDataSetChanged();
                listView.stopRefresh();
            }
            // An empty load-more shows a toast and leaves curMinGoodsID untouched, so a later pull
            // asks from the same cursor.
            if(mType==2){
                if (result.size()==0){
                    Toast.makeText(getActivity(),"没有更多商品了",Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                }
                listView.stopLoadMore();
                Adapter.addItemLast(result);
                Adapter.notifyDataSetChanged();
            }
            // Example: 10 rows ending with GoodsInfoID "871" set the cursor to "871", and the next
            // load-more sends CurMinGoodsID=871. A refresh resets it to the last row of the new
            // first page.
            final int lastIndex=result.size()-1;
            if (lastIndex>=0){
                curMinGoodsID=result.get(lastIndex).get("GoodsInfoID").toString();
            }
            super.onPostExecute(result);
        }

        /**
         * The result is never null. A failure gives an empty list or a partial one.
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url){
            List<Map<String,Object>>MyLifeLists=new ArrayList<Map<String,Object>>();
            String json="";
            // When offline, json stays "". new JSONArray("") then throws, the catch below absorbs
            // it, and the method returns an empty list.
            if(Helper.checkConnection(mContext)){
                try {
                    json=Helper.getStringFromUrl(url);

                } catch (IOException e) {
                    e.printStackTrace();
                    return MyLifeLists;
                }
            }
            // A null response skips parsing and returns an empty list.
            if(json!=null){
                try {
                    JSONArray jsonArray=new JSONArray(json);
                    // One bad element ends the loop through the outer catch. Rows added before it
                    // are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject= jsonArray.getJSONObject(i);
                        HashMap<String, Object> map=new HashMap<String, Object>();
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID")?"":jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle")?"":jsonObject.getString("InfoTitle") );
                        // Relative image paths are turned into full URLs by prepending
                        // Helper.urls. A null path becomes "" without the prefix.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl")?"":Helper.urls+ jsonObject.getString("MImageUrl"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName")?"":jsonObject.getString("CommunityName"));
                        map.put("Price", jsonObject.isNull("Price")==true?"":jsonObject.getString("Price"));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo")?"":jsonObject.getString("SendDateTimeAgo"));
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

    private void AddItemToContainer(String CommunityID,String curMinGoodsID,int type) {
        // Only one load runs at a time. A second request just ends its own refresh or load-more
        // indicator and returns.
        if (getFGoodsMain.getStatus()== AsyncTask.Status.RUNNING){
            if (type==1){
                listView.stopRefresh();
            }else{
                listView.stopLoadMore();
            }
            return;
        }

        if (Helper.checkConnection(getActivity())){
            // With a null cursor the query contains CurMinGoodsID=null, through string
            // concatenation. Each page asks for 10 rows.
            String method="Flea/GetFGoodsMainInfo?CurMinGoodsID="+curMinGoodsID+"&CommunityID="+CommunityID+"&GoodsTypeID=10000016&QueryCount=10";
            String methodname="GetFGoodsMainInfo";
            String url=Helper.base64(Helper.userID,Helper.password,method,methodname);
            // A new task is created for every load, because an AsyncTask instance cannot be
            // executed twice.
            getFGoodsMain=new GetFGoodsMainInfo(getActivity(),type);
            getFGoodsMain.execute(url);
        }else{
            // Without a connection the list is hidden and the nonetwork picture is shown instead.
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.drawable.nonetwork));
        }
    }
    @Override
    public void onDestroy() {
        // Clearing view lets a task still running see, in onPostExecute, that the fragment is
        // gone.
        view = null;
        super.onDestroy();
    }
}
