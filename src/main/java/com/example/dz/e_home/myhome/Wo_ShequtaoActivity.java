/*
 * Shows the current user's own posted goods in a pull-to-refresh list and lets each row be paused,
 * resumed or deleted on the server. onCreate and onRefresh ask for the newest page of ten (type
 * 1), and onLoadMore asks for the page after the saved cursor (type 2). GetMyFleaListTask fetches
 * and parses that page off the UI thread, then onPostExecute either replaces or appends rows in
 * mInfos and saves the last item's GoodsInfoID as the next cursor. mInfos is the single list
 * behind the adapter, row clicks and the pause, resume and delete requests, all of which index
 * into it by position.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import briletra.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import listview.waterfalllistview.PLA_AdapterView;

import menu.newdialogwindows.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

/*
*发布的商品列表
*
* */
public class Wo_ShequtaoActivity extends Activity implements XListViewSingle.IXListViewListener {

    // 记录当前，最小的团购id，如果再次刷新，则，向服务器请求小于该id的团购信息
    private String curMinBargainID;
    /**
     * Holds the last page parsed by the background task; doInBackground writes it and also returns
     * it.
     */
    private List<Map<String,Object>> lists;
    /**
     * Backing data for MyBaseAdapter; each map is one goods item keyed by the JSON field names
     * filled in parseMyLifeJSON.
     */
    private LinkedList<Map<String,Object>> mInfos = new LinkedList<>();
    private MyBaseAdapter simpleAdapter;
    /**
     * Shown in place of the list, with a no-network or no-data picture, whenever there is nothing
     * to display.
     */
    private ImageView nodata;
    private XListViewSingle listView;
    /**
     * Copied from Helper.userID in onCreate and sent as UserID on every list request.
     */
    private String userID;

    // 调用请求我的商城列表的数据的AsynTask
    GetMyFleaListTask myFleaListTask = new GetMyFleaListTask(this,1);

    /**
     * A null cursor with type 1 asks for the newest page and makes onPostExecute replace all
     * current rows.
     */
    @Override
    public void onRefresh() {
        AddItemToContainer(userID, null, 1);
    }

    /**
     * Sends the cursor saved from the last page with type 2, so onPostExecute appends the result
     * instead of replacing it.
     */
    @Override
    public void onLoadMore() {
        AddItemToContainer(userID, curMinBargainID,2);
    }
    /**
     * Builds the list query, turns it into a request URL through Helper.base64 and runs a new
     * GetMyFleaListTask with the given type. When CurMinBargainID is null, string concatenation
     * puts the text "null" into CurMinGoodsInfoID, which is how the first page is requested.
     */
    private void AddItemToContainer(String UserID,String CurMinBargainID,int type) {
        if (Helper.checkConnection(Wo_ShequtaoActivity.this)) {
            if (!(myFleaListTask.getStatus() == AsyncTask.Status.RUNNING)) {
                // 这里主要就是看curMinGoodsInfoID是否为null，如果为null，则是请求最新的数据，如果有加载更多，它的值是当前Lvlist存储的数据的的bargainID的最小值
                String method = "User/GetMyFleaList?UserID=" + UserID + "&QueryCount=10&CurMinGoodsInfoID=" + CurMinBargainID;
                String methodname = "GetMyFleaList";
                String urlMyLife = Helper.base64(Helper.userID, Helper.password, method, methodname);
                // A fresh task is created per request because an AsyncTask instance can be
                // executed only once.
                GetMyFleaListTask getMyLife = new GetMyFleaListTask(Wo_ShequtaoActivity.this, type);
                getMyLife.execute(urlMyLife);

            }

        } else {
            // Without a connection no request is sent, so both pull indicators are stopped here;
            // otherwise the refresh header or load-more footer would keep spinning.
            nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            nodata.setImageBitmap(BitMapImage.readBitMap(Wo_ShequtaoActivity.this, R.drawable.nonetwork));
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * The adapter is attached before the first load so that onPostExecute can notify it when the
     * first page arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wo_tiaozao);
        nodata = (ImageView) findViewById(R.id.nodata);
        listView = (XListViewSingle) findViewById(R.id.list_tiaozao);
        // Enables pulling up at the bottom, which triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        simpleAdapter = new MyBaseAdapter();
        listView.setAdapter(simpleAdapter);
        userID=Helper.userID;
        AddItemToContainer(userID,null,1);
        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The clicked position is shifted down by one before indexing mInfos, so the first
                // data row is reported as position 1 here.
                intent.putExtra("GoodsInfoID",mInfos.get(position-1).get("GoodsInfoID").toString());
                intent.setClass(Wo_ShequtaoActivity.this,SellInfoActivity.class);
                startActivity(intent);
            }
        });
        // The back arrow simply finishes this screen.
        ImageView reback=(ImageView)findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Posts userID and fGoodsId to Flea/CloseMyFlea. Only a response body of exactly "true" counts
     * as success. It then switches the tapped row's button to the resume picture and text and sets
     * State to "1" in mInfos, so the next tap calls regain and a later redraw keeps the paused
     * look. Any other body or a network failure shows the busy dialog and changes nothing.
     */
    public void closeMyFlea(final int position, final ImageView stop_pic, final TextView stop_text){
        String url=Helper.bases64(Helper.userID,Helper.password,"Flea/CloseMyFlea", "CloseMyFlea");
        RequestParams params=new RequestParams();
        params.addBodyParameter("userID",Helper.userID);
        params.addBodyParameter("fGoodsId",mInfos.get(position).get("GoodsInfoID").toString());
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String sea=responseInfo.result;
                if("true".equals(sea)){
                    // The row views are updated directly, without notifyDataSetChanged, because
                    // stop_pic and stop_text belong to the row that was tapped.
                    stop_pic.setBackgroundResource(R.drawable.repeat);
                    stop_text.setText("恢复");
                    mInfos.get(position).put("State", "1");
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("暂停成功")
                            .setConfirmText("确定")
                            .show();
                }else{
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器正忙，请稍后再试...")
                            .setConfirmText("确定")
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器正忙，请稍后再试...")
                        .setConfirmText("确定")
                        .show();

            }
        });

    }
    /**
     * Mirror of closeMyFlea for Flea/Regain: on "true" it restores the stop picture and text and
     * sets State to "". getView and the tap handler treat any value other than "1" as active.
     */
    public void regain(final int position,final ImageView stop_pic,final TextView stop_text){
        String url=Helper.bases64(Helper.userID, Helper.password, "Flea/Regain", "Regain");
        RequestParams params=new RequestParams();
        params.addBodyParameter("userID",Helper.userID);
        params.addBodyParameter("fGoodsId", mInfos.get(position).get("GoodsInfoID").toString());
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String sea=responseInfo.result;
                if("true".equals(sea)){
                    stop_pic.setBackgroundResource(R.drawable.tingzhi);
                    stop_text.setText("停止");
                    mInfos.get(position).put("State", "");
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("恢复成功")
                            .setConfirmText("确定")
                            .show();

                }else{
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器正忙，请稍后再试...")
                            .setConfirmText("确定")
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器正忙，请稍后再试...")
                        .setConfirmText("确定")
                        .show();

            }
        });

    }
    /**
     * Sends only fGoodsId to Flea/DeleteFGoodsInfo. On a "true" body it removes the row at the
     * position captured when the row was drawn and refreshes the adapter; otherwise the list is
     * left as it was.
     */
    public void deleteFGoodsInfo(final int position){
        String url=Helper.bases64(Helper.userID, Helper.password, "Flea/DeleteFGoodsInfo", "DeleteFGoodsInfo");
        RequestParams params=new RequestParams();
        params.addBodyParameter("fGoodsId", mInfos.get(position).get("GoodsInfoID").toString());
        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String sea=responseInfo.result;
                if("true".equals(sea)){
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("删除成功")
                            .setConfirmText("确定")
                            .show();
                    // The removal comes after the request succeeds, so a failed delete never drops
                    // the row locally.
                    mInfos.remove(position);
                    simpleAdapter.notifyDataSetChanged();
                }else{
                    new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("服务器正忙，请稍后再试...")
                            .setConfirmText("确定")
                            .show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("服务器正忙，请稍后再试...")
                        .setConfirmText("确定")
                        .show();
            }
        });

    }

    /**
     * Runs one list request. mType is 1 for refresh and 2 for load more, and decides how
     * onPostExecute merges the page into mInfos.
     */
    private class GetMyFleaListTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
        private Context mContext;
        private int mType;
        public GetMyFleaListTask(Context context,int type) {
            super();
            this.mContext = context;
            mType=type;

        }

        @Override
        protected List<Map<String, Object>> doInBackground(String... params) {
            // Parsing runs here on the background thread; any exception returns null instead of a
            // list.
            try {
                lists = this.parseMyLifeJSON(params[0]);


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return lists;
        }

        /**
         * Runs on the UI thread. If the new page is empty and mInfos is empty as well, the no-data
         * picture replaces the list. For example, a load more that returns 0 items while 10 rows
         * are shown takes the else branch, shows the no-more-data toast and returns before the
         * cursor is touched.
         */
        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {

            //如果没有任何数据，直接显示无数据界面

                if (result.size() == 0&&mInfos.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setImageBitmap(BitMapImage.readBitMap(Wo_ShequtaoActivity.this, R.mipmap.alldata));
                    listView.setVisibility(View.GONE);
                    listView.stopRefresh();
                    listView.stopLoadMore();

                }else {
                    nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // 如果是刷新
                    if (mType == 1) {

                        // 在这里我们需要判断一下，刷新后得到的集合是否就是当前的集合
                        if (mInfos == result) {
                            listView.stopRefresh();
                            return;

                        }
                        // 清空mInfos集合后放入新数据
                        simpleAdapter.addItemTop(result);
                        // addItemTop clears mInfos first, so a refresh that returns an empty page
                        // while rows exist leaves the list visible but empty. The count check
                        // below then leaves the cursor unchanged.
                        simpleAdapter.notifyDataSetChanged();
                        listView.stopRefresh();

                        // 加载更多
                    } else if (mType == 2) {
                        // 如果已经到最后一页，就停止加载数据
                        if (result.size() == 0) {
                            listView.stopLoadMore();
                            Toast.makeText(Wo_ShequtaoActivity.this,
                                    "没有更多数据了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listView.stopLoadMore();

                        // 将集合数据放到mInfos末尾；
                        simpleAdapter.addItemLast(result);
                        simpleAdapter.notifyDataSetChanged();
                    }
                    // 取获取数据中最后一条的GoodsInfoID，作为下次加载更多的CurMinBargainID的值，由此值，决定下次服务器返回的数据
                    int count = result.size() - 1;
                    if (count >= 0) {

                        curMinBargainID = result.get(count).get("GoodsInfoID").toString();
                    }

                }
        }
        /**
         * 网络请求返回数据的解析
         */
        public List<Map<String, Object>> parseMyLifeJSON(String url) {
            // Text is fetched only when connected; otherwise json stays "", new JSONArray("")
            // throws, and the catch below returns the empty list. An IOException while fetching
            // also returns an empty list.
            List<Map<String, Object>> myFleaLists = new ArrayList<Map<String, Object>>();
            String json = "";
            if (Helper.checkConnection(mContext)) {
                try {
                    json = Helper.getStringFromUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    return myFleaLists;
                }
            }
            if(json!=null) {
                try {
                    Map<String, Object> map;
                    // The response must be a JSON array of objects. A parse error part way through
                    // keeps the maps already added and returns them.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        map = new HashMap<String, Object>();
                        // Each missing or JSON-null field is stored as "", so getView can call
                        // toString on any of these keys without a null check.
                        map.put("GoodsInfoID", jsonObject.isNull("GoodsInfoID") ? "" : jsonObject.getString("GoodsInfoID"));
                        map.put("GoodsTypeID", jsonObject.isNull("GoodsTypeID") ? "" : jsonObject.getString("GoodsTypeID"));
                        map.put("GoodsTypeName", jsonObject.isNull("GoodsTypeName") ? "" : jsonObject.getString("GoodsTypeName"));
                        map.put("InfoTitle", jsonObject.isNull("InfoTitle") ? "" : jsonObject.getString("InfoTitle"));
                        map.put("SellOrBuy", jsonObject.isNull("SellOrBuy") ? "" : jsonObject.getString("SellOrBuy"));
                        map.put("SendDate", jsonObject.isNull("SendDate") ? "" : jsonObject.getString("SendDate"));
                        map.put("Price", jsonObject.isNull("Price") ? "" : jsonObject.getString("Price"));
                        // The server's image path is prefixed with Helper.urls only when present,
                        // so a missing image stays "" rather than the bare prefix.
                        map.put("MImageUrl", jsonObject.isNull("MImageUrl") ? "" : Helper.urls+jsonObject.getString("MImageUrl"));
                        map.put("CommunityID", jsonObject.isNull("CommunityID") ? "" : jsonObject.getString("CommunityID"));
                        map.put("CommunityName", jsonObject.isNull("CommunityName") ? "" : jsonObject.getString("CommunityName"));
                        // State is "1" for a paused item. closeMyFlea and regain later overwrite
                        // it locally.
                        map.put("State", jsonObject.isNull("State") ? "" : jsonObject.getString("State"));
                        myFleaLists.add(map);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return myFleaLists;
        }
    }
    /**
     * Reads mInfos directly, so callers must call notifyDataSetChanged after changing it through
     * addItemTop, addItemLast or removal.
     */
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
            // Row ids are just positions, so they change when rows are removed.
            return position;
        }

        // 往集合的末尾添加数据
        public void addItemLast(List<Map<String, Object>> datas) {
            // Used by load more; pages arrive in server order and are added after existing rows.
            mInfos.addAll(datas);
        }

        // 清空集合后添加数据
        public void addItemTop(List<Map<String, Object>> datas) {
            // Used by refresh: the old rows are dropped and replaced by the new page in its order.
            mInfos.clear();
            for (Map<String, Object> info : datas) {
                mInfos.add(info);
            }

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // This flag array is created fresh on every getView call and sized to the current
            // mInfos. It is shared only by the listeners created in that same call.
            final boolean[] flag=new boolean[mInfos.size()];
            if(convertView==null){
                for(int i=0;i<mInfos.size();i++){
                    flag[i]=false;
                }
                // Inflated without a parent; a recycled convertView skips this block and reuses
                // the views cached in its tag.
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_wo_tiaozao, null);
                viewHolder= new ViewHolder();
                // Each new row gets its own BitmapUtils, with empty_photo shown both while loading
                // and when loading fails.
                viewHolder.bitmapUtils = new BitmapUtils(Wo_ShequtaoActivity.this);
                viewHolder.bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
                viewHolder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activityPic);
                viewHolder.infoTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.bargainDate = (TextView) convertView.findViewById(R.id.time);
                viewHolder.stop=(LinearLayout)convertView.findViewById(R.id.stop);
                viewHolder.stop_pic=(ImageView)convertView.findViewById(R.id.stop_pic);
                viewHolder.stop_text=(TextView)convertView.findViewById(R.id.stop_text);
                viewHolder.change=(LinearLayout)convertView.findViewById(R.id.change);
                viewHolder.delete=(LinearLayout)convertView.findViewById(R.id.delete);
                viewHolder.arraw=(LinearLayout)convertView.findViewById(R.id.arraw);
                viewHolder.arrawImage=(ImageView)convertView.findViewById(R.id.arrawImage);
                viewHolder.bottom_layout=(LinearLayout)convertView.findViewById(R.id.bottom_layout);
                // Caching the holder in the tag saves the findViewById calls when this row view is
                // recycled.
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // State "1" marks an item as paused. The button then shows "恢复", and the next tap
            // calls regain instead of closeMyFlea.
            if("1".equals(mInfos.get(position).get("State"))){
                viewHolder.stop_pic.setBackgroundResource(R.drawable.repeat);
                viewHolder.stop_text.setText("恢复");
            }else{
                viewHolder.stop_pic.setBackgroundResource(R.drawable.tingzhi);
                viewHolder.stop_text.setText("停止");
            }
            // A final copy is needed so the anonymous listeners below can reach this row's views.
            final ViewHolder holder=viewHolder;
            // Listeners are set on every bind, so on a recycled view they are replaced and use the
            // position being drawn now.
            viewHolder.stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is read at tap time, so a pause or resume that has already succeeded
                    // decides which request this tap sends.
                    if(!"1".equals(mInfos.get(position).get("State"))){

                        closeMyFlea(position,holder.stop_pic,holder.stop_text);

                    }else{
                        regain(position,holder.stop_pic,holder.stop_text);

                    }
                }
            });
            // Toggles the row's bottom action bar and flips the arrow picture between up and down,
            // tracking open or closed in flag.
            viewHolder.arraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(flag[position]==false){
                        holder.arrawImage.setImageBitmap(BitMapImage.readBitMap(Wo_ShequtaoActivity.this, R.drawable.shang));
                        holder.bottom_layout.setVisibility(View.VISIBLE);
                    }else{
                        holder.arrawImage.setImageBitmap(BitMapImage.readBitMap(Wo_ShequtaoActivity.this, R.drawable.xia));
                        holder.bottom_layout.setVisibility(View.GONE);
                    }
                    flag[position]=!flag[position];
                }
            });
            viewHolder.change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Delete first asks for confirmation; only the confirm button sends the request, and
            // cancel just closes the dialog.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SweetAlertDialog sweet= new SweetAlertDialog(Wo_ShequtaoActivity.this, SweetAlertDialog.WARNING_TYPE);
                    sweet.setTitleText("你确定要删除当前商品吗？");
                    sweet.setConfirmText("确定");
                    sweet.setCancelText("取消");
                    sweet.showCancelButton(true);
                    sweet.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                      @Override
                                                      public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                          // The dialog is closed before the request, and the
                                                          // result is reported in a separate dialog by
                                                          // deleteFGoodsInfo.
                                                          sweet.dismiss();
                                                          deleteFGoodsInfo(position);
                                                      }
                                                  }
                    );

                    sweet.show();
                }
            });
            // Title, date and price are shown exactly as the server sent them, or empty when the
            // field was missing.
            viewHolder.infoTitle.setText(mInfos.get(position).get("InfoTitle").toString());
            viewHolder.bargainDate.setText(mInfos.get(position).get("SendDate").toString());
            viewHolder.price.setText(mInfos.get(position).get("Price").toString());
            String url=mInfos.get(position).get("MImageUrl").toString();
            // BitmapUtils loads the image into imageView in the background, showing the configured
            // placeholder meanwhile.
            viewHolder.bitmapUtils.display(viewHolder.imageView,url);
            return convertView;
        }
        /**
         * Caches the child views of one inflated row so rebinding does not look them up again.
         */
        class  ViewHolder{
            BitmapUtils bitmapUtils;
            ImageView imageView;
            TextView infoTitle;
            TextView price;
            TextView bargainDate;
            LinearLayout stop;
            ImageView stop_pic;
            TextView stop_text;
            LinearLayout change;
            LinearLayout delete;
            LinearLayout arraw;
            ImageView arrawImage;
            LinearLayout bottom_layout;
        }
    }
}
