/*
 * Shows a paged list of special-offer goods for the community ID kept in default shared
 * preferences, fetched from a server endpoint as JSON. onCreate and pull-to-refresh request the
 * first page with type "1". Loading more requests the next page with type "2", passing the ID of
 * the last item received as a cursor. The HTTP callback parses each page into list, records that
 * cursor in curMinGoodsID, and then either replaces or appends the adapter's backing mInfos before
 * notifying it. Tapping a row passes its item to GoodsDeatilActivity as a Parcelable extra.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.SpGoodsMainInfo;

import util.BitMapImage;

import view.XListViewSingle;

/**
 * 每日特供
 */

public class DailySuppliesActivity extends Activity implements XListViewSingle.IXListViewListener {
    private Activity context;
    private XListViewSingle listview;
    private MyAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Backing list for every row the adapter shows; list below only holds the most recently
     * received page.
     */
    private LinkedList<SpGoodsMainInfo> mInfos = new LinkedList<>();
    private List<SpGoodsMainInfo> list = new ArrayList<>();
    /**
     * Paging cursor: the SpGoodsID of the last item in the latest non-empty response, or null
     * until such a response arrives.
     */
    private String curMinGoodsID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BitMapImage.initColor (context);
        setContentView (R.layout.activity_daily_supplies);

        progressDialog = new ProgressDialog (context);
        progressDialog.setMessage ("数据加载中，请稍后...");
        // Shown once here and dismissed in both the success and failure callbacks.
        progressDialog.show ();
        adapter = new MyAdapter ();
        listview = (XListViewSingle) findViewById (R.id.listView);
        // Enables the footer that triggers onLoadMore when the list is pulled up.
        listview.setPullLoadEnable (true);
        listview.setXListViewListener (this);
        listview.setAdapter (adapter);
        //获取特供商品列表
        getSpGoodsMainInfoList ("", "1");
        ImageView reback= (ImageView) findViewById (R.id.reback);
        reback.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish ();
            }
        });

    }

    @Override
    public void onRefresh() { //向下刷新时调用
        getSpGoodsMainInfoList ("", "1");
    }

    @Override
    public void onLoadMore() { //向上滑动加载时调用
        getSpGoodsMainInfoList (curMinGoodsID, "2");
    }

    /**
     * Posts one request for up to 10 goods. A type of "1" marks a first load or refresh and
     * replaces the shown rows; any other value appends them. CurMinGoodsID is empty for a first
     * page and holds the previous page's last ID otherwise.
     */
    public void getSpGoodsMainInfoList(String CurMinGoodsID, final String type) {
        // The same image view serves both the no-data and the no-network states.
        final ImageView imageView = (ImageView) findViewById (R.id.nodata);
        String url = Helper.bases64 (Helper.userID, Helper.password, "SpecialGoods/GetSpGoodsMainInfoList", "GetSpGoodsMainInfoList");
        // 构建传参
        RequestParams params = new RequestParams ();
        final SharedPreferences Pres = PreferenceManager.getDefaultSharedPreferences (this);
        params.addBodyParameter ("CommunityID", Pres.getString ("CommunityID", ""));
        params.addBodyParameter ("GoodsTypeID", "");
        params.addBodyParameter ("CurMinGoodsID", CurMinGoodsID);
        // Page size, so a full page yields 10 items and the 10th item's ID becomes the next
        // cursor.
        params.addBodyParameter ("QueryCount", "10");

        HttpUtils_2 httpUtils = new HttpUtils_2 ();
        httpUtils.send (HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String> () {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss ();
                Gson gson = new Gson ();
                // Replaces the field with the new page only; the rows already shown stay in
                // mInfos.
                list = gson.fromJson (responseInfo.result, new TypeToken<List<SpGoodsMainInfo>> () {
                }.getType ());
               // Only a non-empty page moves the cursor. For example, after pages of 10 and 3
               // items the cursor is the 13th item's ID, and an empty load-more leaves it there,
               // so the next load-more sends the same request again.
               if(list.size()>0){
                   curMinGoodsID = list.get (list.size () - 1).getSpGoodsID ();
               }


                //初次加载时为1，
                if ("1".equals (type)) {
                    if (list.size () == 0) {
                        //无数据
                        imageView.setVisibility (View.VISIBLE);
                        listview.setVisibility (View.GONE);
                        imageView.setImageBitmap (BitMapImage.readBitMap (context, R.mipmap.nodata_tegon));
                    } else {
                        //添加到顶部
                        adapter.addItemTop (list);
                        adapter.notifyDataSetChanged ();
                        // Closes the pull-to-refresh header once the new rows are in place.
                        listview.stopRefresh ();


                    }

                } else {
                    // The footer is closed before the empty check, so it also stops when no more
                    // data comes back.
                    listview.stopLoadMore ();
                    if (list.size () == 0) {
                        Toast.makeText (DailySuppliesActivity.this, "没有数据了", Toast.LENGTH_SHORT).show ();
                    } else {
                        adapter.addItemLast (list);
                        adapter.notifyDataSetChanged ();
                    }

                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Stops whichever pull indicator matches the kind of request that failed.
                if ("1".equals (type)) {
                    listview.stopRefresh ();
                } else {
                    listview.stopLoadMore ();
                }
                // The list is hidden behind the no-network image only while no items are shown.
                if (mInfos.isEmpty ()) {
                    //无网络
                    imageView.setImageBitmap (BitMapImage.readBitMap (context, R.drawable.nonetwork));
                    imageView.setVisibility (View.VISIBLE);
                    listview.setVisibility (View.GONE);
                }
                progressDialog.dismiss ();
            }
        });

    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from mInfos, so adapter changes must go through addItemTop or
            // addItemLast before notifyDataSetChanged.
            return mInfos.size ();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the item; getView reads mInfos directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void addItemLast(List<SpGoodsMainInfo> datas) {
            mInfos.addAll (datas);
        }

        /**
         * Clears and refills mInfos, so a refresh replaces every row instead of adding duplicates
         * above them.
         */
        public void addItemTop(List<SpGoodsMainInfo> datas) {
            mInfos.clear ();
            for (SpGoodsMainInfo info : datas) {
                mInfos.add (info);
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row reuses its ViewHolder from the tag; only new rows inflate the layout
            // and look up their views.
            if (view == null) {
                view = getLayoutInflater ().inflate (R.layout.listview_item_daily_supplies, null);
                holder = new ViewHolder ();
                holder.mainPic = (ImageView) view.findViewById (R.id.mainPic);
                holder.goodsTitle = (TextView) view.findViewById (R.id.goodsTitle);
                holder.nowPrice = (TextView) view.findViewById (R.id.nowPrice);
                holder.oldPrice = (TextView) view.findViewById (R.id.oldPrice);
                // Each inflated row gets its own BitmapUtils, with the same placeholder shown
                // while loading and on failure.
                holder.bitmapUtils = new BitmapUtils (context);
                holder.bitmapUtils.configDefaultLoadingImage (R.drawable.empty_photo);
                holder.bitmapUtils.configDefaultLoadFailedImage (R.drawable.empty_photo);
                holder.biaozhi = (TextView) view.findViewById (R.id.biaozhi);
                view.setTag (holder);
            } else {
                holder = (ViewHolder) view.getTag ();
            }
            // The image path from the server is relative and is prefixed with Helper.urls.
            holder.bitmapUtils.display (holder.mainPic, Helper.urls + mInfos.get (position).getSpGoodsImageUrl ());
            holder.oldPrice.setText (mInfos.get (position).getGoodsPrice ());
            holder.nowPrice.setText ("¥" + mInfos.get (position).getSpPrice ());
            holder.goodsTitle.setText (mInfos.get (position).getSpGoodsName ());
            holder.biaozhi.setText (mInfos.get (position).getSpGoodsTypeName ());
            // The strike-through marks the original price and is applied on every bind.
            holder.oldPrice.getPaint ().setFlags (Paint.STRIKE_THRU_TEXT_FLAG);
            // The listener is set again on each bind, so a recycled row opens the item at its
            // current position.
            view.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    SpGoodsMainInfo spGoodsMainInfo = new SpGoodsMainInfo ();
                    spGoodsMainInfo = mInfos.get (position);
                    Intent it = new Intent ();
                    Bundle bundle = new Bundle ();
                    // GoodsDeatilActivity reads this same key to choose its display branch.
                    bundle.putParcelable ("spGoodsMainInfo", spGoodsMainInfo);
                    it.putExtras (bundle);
                    it.setClass (context, GoodsDeatilActivity.class);
                    startActivity (it);

                }
            });
            return view;
        }

        class ViewHolder {
            // 标题
            TextView goodsTitle;

            //原价
            TextView oldPrice;
            //现价
            TextView nowPrice;
            //标识
            TextView biaozhi;

            //主图
            ImageView mainPic;

            BitmapUtils bitmapUtils;
        }


    }
}
