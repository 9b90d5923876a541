/*
 * A fragment that searches a community's flea-market goods and shows the matches in a list with
 * pull-to-refresh and load-more. onCreateView reads the community from default preferences and
 * starts a refresh search. getMySearchInfo posts the search and adds the parsed rows to the shared
 * mInfos list, which every MyBaseAdapter instance reads. Refresh (direction 1) empties mInfos
 * first, while load-more (direction 2) sends the last seen GoodsInfoID as a cursor. A second
 * loader, AddItemToContainer with the GetFGoodsMainInfo AsyncTask, fetches goods by GET and merges
 * them into the same list. setCommunityID and setStrSearch only affect requests issued after they
 * are called.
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
 * Acts as the XListViewSingle listener, so pull-to-refresh calls onRefresh and the load-more
 * footer calls onLoadMore.
 */
public class TiaoZao_Sou extends Fragment implements XListViewSingle.IXListViewListener{
    private View view;
    private SharedPreferences sharedPreferences;
    /**
     * Adapter used by the AsyncTask path; it is created in onCreateView but not attached to the
     * list there.
     */
    private MyBaseAdapter Adapter;
    /**
     * Adapter that the search callback attaches to the list. It shares mInfos with Adapter, so
     * notifying either one redraws the same rows.
     */
    private MyBaseAdapter  adpter;
    private List<Map<String, Object>> myGoodsMain;
    private XListViewSingle listView;
    private ImageView imageView;
    private String communityID;
    private String curMinGoodsID;
    /**
     * Backing rows for the list. Each map holds GoodsInfoID, InfoTitle, MImageUrl, CommunityName,
     * Price and SendDateTimeAgo, all Strings, with "" wherever the JSON value was null.
     */
    private  LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
    /**
     * GoodsInfoID of the last element of the most recent non-empty search response, sent as
     * CurMinTipoffID on load-more. An empty response leaves it unchanged.
     */
    private String lastQueryID;
    /**
     * Page size sent as QueryCount with every search.
     */
    private int queryCount=10;
    private  String strSearch="";

    /**
     * Created when the fragment is constructed, so AddItemToContainer can check getStatus before
     * any task has run. A task that was never executed reports PENDING, not RUNNING.
     */
    GetFGoodsMainInfo getFGoodsMain = new GetFGoodsMainInfo(getActivity(),1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tiai_zao__digitalproducts,container,false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null if the preference was never stored; the request then carries that null CommunityID.
        communityID = sharedPreferences.getString("CommunityID",null);

        Adapter = new MyBaseAdapter();

        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Enables the footer, whose pull triggers onLoadMore and so a direction-2 search.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        // The first page is loaded as a refresh, which also clears any rows left from earlier.
        getMySearchInfo(1);

        return view;
    }

    @Override
    public void onRefresh() {
        getMySearchInfo(1);
    }

    @Override
    public void onLoadMore() {
        getMySearchInfo(2);
    }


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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The row layout is inflated only when no recycled view is given. Reused views get
            // their holder back from the tag.
            if(convertView == null){
                // 第一次初始化的时候
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.listview_item_tz_new,null);
                viewHolder = new ViewHolder();  // 新建ViewHolder对象,将控件加入ViewHolder对象中,然后 setTag
                // Each holder owns a BitmapUtils that shows empty_photo while an image loads and
                // when loading fails.
                viewHolder.bitmapUtils = new BitmapUtils(getActivity());
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.communityName = (TextView) convertView.findViewById(R.id.address);
                viewHolder.sendDateTimeAgo = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            }else {
                // 将每个holder 保存,通过getTag可以拿到
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // toString is safe on these values because both parsers put every key with a String
            // value.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            viewHolder.communityName.setText(mInfos.get(position).get("CommunityName").toString());
            viewHolder.sendDateTimeAgo.setText(mInfos.get(position).get("SendDateTimeAgo").toString());
            String url = mInfos.get(position).get("MImageUrl").toString();
            viewHolder.bitmapUtils.display(viewHolder.imageView, url);

            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // SellInfoActivity receives only the GoodsInfoID and looks up the details from
                    // it.
                    intent.putExtra("GoodsInfoID",mInfos.get(position).get("GoodsInfoID").toString());
                    intent.setClass(getActivity(), SellInfoActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView infoTitle;
            BitmapUtils bitmapUtils;
            ImageView imageView;
            TextView price;
            TextView communityName;
            TextView sendDateTimeAgo;
        }

        /**
         * Appends after the current rows. The caller must call notifyDataSetChanged for the list
         * to show them.
         */
        public void addItemLast(List<Map<String,Object>> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Replaces all rows with the given ones, keeping their order. The caller must notify
         * afterwards.
         */
        public void addItemTop(List<Map<String,Object>> datas) {
            mInfos.clear();
            for(Map<String,Object> info :datas){
                mInfos.add(info);
            }
        }
    }

    public void setCommunityID(String communityId){  //设置要查询的社区
        communityID = communityId;
    }
    public void setStrSearch(String searchInfo){
        strSearch = searchInfo;

    }


    /**
     * 搜索社区二手商品
     * @param direction 1代表刷新，2代表加载更多
     */
    public void getMySearchInfo(final int direction){
        RequestParams params = new RequestParams();
        // The access token is the Base64 of a string that joins a fixed prefix, the Base64 of
        // Helper.password and the method name SearchFleaGoods. The user ID is sent Base64-encoded.
        params.addBodyParameter("accesstoken",Helper.getBASE64("ACCESS_SALT#"+Helper.getBASE64(Helper.password)+"#SearchFleaGoods"));
        params.addBodyParameter("accessid",Helper.getBASE64(Helper.userID));
        params.addBodyParameter("CommunityID",communityID);
        params.addBodyParameter("SearchInfo",this.strSearch);
        params.addBodyParameter("QueryCount",""+queryCount);
        // Before any response has arrived, lastQueryID is null, and string concatenation sends it
        // as the text "null".
        if (direction==2){
            params.addBodyParameter("CurMinTipoffID",""+lastQueryID);
        }
        // A refresh empties the rows before sending and notifies the attached adapter, so the list
        // never counts rows that have just been removed.
        if(direction==1){
            mInfos.clear();
            if(adpter != null){
                adpter.notifyDataSetChanged();
            }
        }
        HttpUtils_2 http = new HttpUtils_2();

        http.send(HttpRequest.HttpMethod.POST,
                Helper.urls+ "/Flea/SearchFleaGoods",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Row count before this response is parsed, used below to tell whether a
                        // load-more added anything. For example, with 10 rows and an empty array,
                        // the size stays 10 and the "no more data" toast is shown.
                        int beforL = mInfos.size();
                        try{
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("GoodsInfoID",jsonObject.isNull("GoodsInfoID")?"":jsonObject.getString("GoodsInfoID"));
                                map.put("InfoTitle",jsonObject.isNull("InfoTitle")?"":jsonObject.getString("InfoTitle"));
                                // Image paths are relative, so the base address Helper.urls is put
                                // in front of them.
                                map.put("MImageUrl",jsonObject.isNull("MImageUrl")?"":Helper.urls+jsonObject.getString("MImageUrl"));
                                map.put("CommunityName",jsonObject.isNull("CommunityName")?"":jsonObject.getString("CommunityName"));
                                map.put("Price",jsonObject.isNull("Price")?"":jsonObject.getString("Price"));
                                map.put("SendDateTimeAgo",jsonObject.isNull("SendDateTimeAgo")?"":jsonObject.getString("SendDateTimeAgo"));
                                mInfos.add(map);
                                // Only the last element of the array updates the cursor for the
                                // next load-more.
                                if(i==jsonArray.length()-1)
                                    lastQueryID=jsonObject.isNull("GoodsInfoID")?"":jsonObject.getString("GoodsInfoID"); //记住最后一条数据的ID，加载更多时使用
                            }


                            if((mInfos.size()>0) ){
                                setNodataVis(true);
                                // The first successful response, or one that arrives after the
                                // list has lost its adapter, attaches a new adapter. Later
                                // responses only notify the existing one.
                                if(adpter == null || listView.getAdapter() == null){
                                    adpter = new MyBaseAdapter();
                                    listView.setAdapter(adpter);
                                }else{
                                    adpter.notifyDataSetChanged();
                                }
                            }
                            else
                                setNodataVis(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if(direction==2&&beforL==mInfos.size())
                        {
                            Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();

                        }
                        // Stops both indicators whichever one started the request.
                        onLoad();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows a "request failed, check the network" toast, and stops the
                        // indicators so the list can be pulled again.
                        Toast.makeText(getActivity(),"请求数据失败请检查网络",Toast.LENGTH_SHORT).show();
                        LogUtils.d("Wo_QiugouActivity picture upload success");
                        onLoad();
                    }
                });
    }


    /**
     * Passing true hides the placeholder image and false shows it, so true means there is data to
     * show.
     */
    public void setNodataVis(boolean visable)
    {
        ImageView nodata_pic = (ImageView)view.findViewById(R.id.pic);
        if(visable)
        {
            nodata_pic.setVisibility(View.GONE);
        }
        else
        {
            nodata_pic.setVisibility(View.VISIBLE);
        }
    }

    private void onLoad() {
        listView.stopLoadMore();
        listView.stopRefresh();

    }

    private void AddItemToContainer(String CommunityID, String curMinGoodsID, int type) {
        // A task that is still running makes this call return at once. Only the indicator that
        // matches type is stopped (1 refresh, any other value load-more).
        if (getFGoodsMain.getStatus() == AsyncTask.Status.RUNNING) {
            if (type == 1) listView.stopRefresh(); else listView.stopLoadMore();
            return;
        }
        if (Helper.checkConnection(getActivity())) {

            // GET query with the cursor, the community, a fixed goods type and a page size of 10.
            // Helper.base64 wraps it together with the credentials and the method name into the
            // request URL.
            String method = "Flea/GetFGoodsMainInfo?CurMinGoodsID=" + curMinGoodsID + "&CommunityID=" + CommunityID+"&GoodsTypeID=10000101&QueryCount=10";
            String methodname = "GetFGoodsMainInfo";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
            getFGoodsMain = new GetFGoodsMainInfo(getActivity(),type);
            getFGoodsMain.execute(new String[]{url});
        }
        else {
            // When offline, shows the nonetwork image in the same placeholder view that the search
            // uses.
            imageView = (ImageView) view.findViewById(R.id.pic);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));

        }
    }





    @Override
    public void onDestroy() {
        // Clearing view lets onPostExecute detect a destroyed fragment and skip all UI work.
        view = null;
        super.onDestroy();
    }

    private class GetFGoodsMainInfo extends AsyncTask<String,Integer,List<Map<String,Object>>>
    {
        /**
         * 1 refresh, 2 load-more. Any other value updates neither the list nor the indicators.
         */
        private  int mType;//1 代表刷新，2 代表加载更多
        private Context mContext;
        public GetFGoodsMainInfo( Context context,int type)
        {
            mContext = context;
            mType = type;
        }

        @Override
        protected List<Map<String,Object>> doInBackground(String... params) {
            // The result is also kept in myGoodsMain.
            myGoodsMain = this.parseMyLifeJSON(params[0]);
            return myGoodsMain;
        }
        @Override
        protected void onPostExecute(List<Map<String,Object>> result){
            // The task can finish after the fragment is destroyed or detached. Without this check
            // the findViewById and Toast calls below would act on missing views or a null context.
            if (view == null || getActivity() == null) {
                return;
            }
            if(mType==1)
            {
                // An empty refresh hides the list, shows the alldata image and leaves the existing
                // rows and cursor as they were.
                if (result.size() == 0){
                    imageView = (ImageView) view.findViewById(R.id.pic);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                    listView.setVisibility(View.GONE);

                    listView.stopRefresh();
                    return;
                }
                else{
                    if(result == mInfos)
                    {
                        listView.stopRefresh();
                        return;
                    }
                    // Replaces the shared rows, so rows from an earlier search are dropped.
                    Adapter.addItemTop(result);
                    Adapter.notifyDataSetChanged();
                    listView.stopRefresh();
                }
            }

            if(mType==2)
            {
                if (result.size() == 0)
                {
                    // Shows a "no more goods" toast when load-more returns nothing.
                    Toast.makeText(getActivity(),"没有更多商品了",Toast.LENGTH_SHORT).show();
                    listView.stopLoadMore();
                    return;
                }
                else
                {
                    listView.stopLoadMore();
                    Adapter.addItemLast(result);
                    Adapter.notifyDataSetChanged();
                }
            }

            // The last item's ID becomes the cursor for the next fetch. For example, 10 results
            // give count 9, so curMinGoodsID is result.get(9)'s GoodsInfoID. An empty list gives
            // -1, which skips the update.
            int count = result.size()-1;
            if(count>=0){
                curMinGoodsID = result.get(count).get("GoodsInfoID").toString();
            }

            super.onPostExecute(result);
        }

        /**
         * Runs on the background thread. It returns an empty list on an IOException, and also when
         * offline, because "" is not a valid JSON array and the JSONException is caught.
         */
        public List<Map<String,Object>> parseMyLifeJSON(String url){
            List<Map<String, Object>> myLifeLists = new ArrayList<Map<String, Object>>();
            String json ="";
            if(Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return myLifeLists;
                }
            }
            // Guards against getStringFromUrl returning null, which would otherwise reach the
            // JSONArray constructor.
            if(json!=null){
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("GoodsInfoID",jsonObject.isNull("GoodsInfoID")?"":jsonObject.getString("GoodsInfoID"));
                        map.put("InfoTitle",jsonObject.isNull("InfoTitle")?"":jsonObject.getString("InfoTitle"));
                        map.put("MImageUrl",jsonObject.isNull("MImageUrl")?"":Helper.urls+jsonObject.getString("MImageUrl"));
                        map.put("CommunityName",jsonObject.isNull("CommunityName")?"":jsonObject.getString("CommunityName"));
                        map.put("Price",jsonObject.isNull("Price")?"": jsonObject.getString("Price"));
                        map.put("SendDateTimeAgo", jsonObject.isNull("SendDateTimeAgo")?"":jsonObject.getString("SendDateTimeAgo"));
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
