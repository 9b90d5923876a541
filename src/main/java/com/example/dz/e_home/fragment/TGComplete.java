/*
 * Shows the user's finished special-goods orders in a list that can be pulled to refresh or to
 * load more. onCreateView connects the XListViewSingle to an inner adapter that reads from mInfos,
 * then either shows a no-network image or requests the first page. Refresh and load-more both call
 * GetMySpGoodsOrderList, which POSTs the user ID, a cursor and a page size. Its callback parses
 * the JSON into SpGoodsOrder objects. It then replaces mInfos (type "0") or appends to it (type
 * "1"), and saves the last order's ID as the cursor for the next load-more.
 */
package com.example.dz.e_home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.yipintegong.LogisticsInfoActivity;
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

import model.SpGoodsOrder;

import util.BitMapImage;
import util.PublicWay;

import view.XListViewSingle;

public class TGComplete extends Fragment implements XListViewSingle.IXListViewListener {

    private XListViewSingle listView;
    private MyBaseAdapter myAdapter;
    /**
     * Backing list for the adapter. It is changed only by addItemTop and addItemLast, which run
     * from the HTTP success callback.
     */
    private LinkedList<SpGoodsOrder> mInfos = new LinkedList<SpGoodsOrder>();
    /**
     * Holds the page most recently parsed from the server and is reassigned on each successful
     * response.
     */
    private List<SpGoodsOrder> allOrder = new ArrayList<SpGoodsOrder>();
    /**
     * Copy of the current page that is handed to the adapter. It is cleared at the start of every
     * successful response.
     */
    private List<SpGoodsOrder> noComplete = new ArrayList<SpGoodsOrder>();
    /**
     * Paging cursor. An empty string asks for the first page; otherwise it holds the order ID of
     * the last order received.
     */
    private String curMinWashingID = "";
    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_wash_complete, container, false);

        //listview
        listView = (XListViewSingle) parentView.findViewById(R.id.listview);
        myAdapter = new MyBaseAdapter();

        // Turns on the pull-up gesture that calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(myAdapter);

        // When offline, no request is sent here: the list is hidden and the no-network image takes
        // its place.
        if(!Helper.checkConnection(getActivity())){
            Toast.makeText(getActivity(),"请检查网络", Toast.LENGTH_SHORT).show();
            ImageView nodata=(ImageView) parentView.findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
            Bitmap bmp=BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork);
            nodata.setImageBitmap(bmp);
            listView.setVisibility(View.GONE);
        }else{
            //加载数据
            GetMySpGoodsOrderList("", "0");
        }

        return parentView;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from an empty cursor, and type "0" makes the callback replace the
        // whole list.
        GetMySpGoodsOrderList("", "0");
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the saved cursor, and type "1" makes the callback append the new page.
        GetMySpGoodsOrderList(curMinWashingID, "1");
    }

    private class MyBaseAdapter extends BaseAdapter {

        class ViewHolder {
            private BitmapUtils bitmapUtils;//获取网络图片（网络图片缓存框架）
            private ImageView mainPic;
            private TextView goodsTitle;
            private TextView goodsNum;
            private TextView totalPrice;
            private Button confirm;
            private ImageView zhifuWay;
            private Drawable defaultZhifuWay;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a new row only when no recycled view is given. Each new holder gets its own
            // BitmapUtils that falls back to empty_photo when an image fails to load.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listview_item_wo_tegong, null);
                holder = new ViewHolder();

                holder.bitmapUtils = new BitmapUtils(getActivity());
                holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);

                holder.mainPic = (ImageView) convertView.findViewById(R.id.mainPic);
                holder.goodsTitle = (TextView) convertView.findViewById(R.id.goodsTitle);
                holder.goodsNum = (TextView) convertView.findViewById(R.id.goodsNum);
                holder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
                holder.confirm = (Button) convertView.findViewById(R.id.confirm);
                holder.zhifuWay = (ImageView) convertView.findViewById(R.id.zhifuWay);
                // Keeps the layout's original payment icon, so that a recycled row that last
                // showed a reservation can be put back.
                holder.defaultZhifuWay = holder.zhifuWay.getDrawable();
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            holder.bitmapUtils.display(holder.mainPic,Helper.urls+mInfos.get(position).getSpGoodsImageUrl());
            holder.goodsTitle.setText(mInfos.get(position).getSpGoodsName());
            holder.goodsNum.setText(mInfos.get(position).getQuantity() + "件 × ￥" + mInfos.get(position).getSpPrice());
            holder.totalPrice.setText("￥" + mInfos.get(position).getTotalAmount());

            //如果是预约的话，显示方式有所变化
            if ("0".equals(mInfos.get(position).getOrderType())){
                // For reservation orders (OrderType "0"), the unit price shows YYPrice instead of
                // SpPrice, and the reservation icon replaces the default one.
                holder.goodsNum.setText(mInfos.get(position).getQuantity() + "件 × ￥" + mInfos.get(position).getYYPrice());
                holder.zhifuWay.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.myuyue));
            } else {
                // Restoring the icon is required because convertView may still carry the
                // reservation icon from an earlier row.
                holder.zhifuWay.setImageDrawable(holder.defaultZhifuWay);
            }

            holder.confirm.setBackgroundResource(R.drawable.layout_border5);
            holder.confirm.setText("已收货");
            //详细订单页面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached again on every bind, so position always matches the
                    // row's current order. The order reaches LogisticsInfoActivity through the
                    // static PublicWay field.
                    PublicWay.spGoodsOrder = mInfos.get(position);
                    startActivity(new Intent(getActivity(), LogisticsInfoActivity.class));
                }
            });

            return convertView;
        }

        /**
         * Appends a page after the existing rows without clearing them.
         */
        public void addItemLast(List<SpGoodsOrder> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Copies the items one by one, so mInfos never shares a list with noComplete, which is
         * cleared on the next response.
         */
        public void addItemTop(List<SpGoodsOrder> datas) {
            mInfos.clear();
            for (SpGoodsOrder info : datas) {
                mInfos.add(info);
            }
        }
    }

    //获取订单列表
    public void GetMySpGoodsOrderList(String CurMinOrderID, final String type) {
        String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/GetMyFinishSpGoodsOrderList", "GetMyFinishSpGoodsOrderList");
        RequestParams params = new RequestParams();

        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("CurMinOrderID", CurMinOrderID);
        // Asks the server for at most 10 orders per request.
        params.addBodyParameter("QueryCount", "10");

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                try {
                    Gson json = new Gson();
                    allOrder = json.fromJson(result, new TypeToken<LinkedList<SpGoodsOrder>>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Treats a null parse result as an empty page, so the loop and the size checks
                // below still work.
                if (allOrder == null) {
                    allOrder = new ArrayList<SpGoodsOrder>();
                }
                noComplete.clear();
                for (SpGoodsOrder order : allOrder) {
                    noComplete.add(order);
                }

                // The "no orders" image appears only when this page is empty and nothing is shown
                // yet. An empty load-more after earlier rows goes to the else branch instead.
                if (noComplete.size() == 0 && mInfos.size() == 0) {
                    ImageView nodata = (ImageView) parentView.findViewById(R.id.nodata);
                    nodata.setVisibility(View.VISIBLE);
                    Bitmap bmp = BitMapImage.readBitMap(getActivity(), R.mipmap.noorder);
                    nodata.setImageBitmap(bmp);
                    listView.setVisibility(View.GONE);
                } else {
                    if (type == "0") {
                        // Replaces the displayed rows with this page and ends the pull-down
                        // refresh animation.
                        myAdapter.addItemTop(noComplete);
                        myAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    } else {

                        // An empty load-more page shows "no more orders" and appends nothing.
                        if (allOrder.size() == 0) {
                            noComplete.clear();
                            Toast.makeText(getActivity(), "已经没有更多订单了", Toast.LENGTH_SHORT).show();
                        }
                        listView.stopLoadMore();
                        myAdapter.addItemLast(noComplete);
                        myAdapter.notifyDataSetChanged();
                    }
                    // Takes the last order's ID as the next cursor. For example, a page of 10
                    // orders sets the cursor to the 10th order's ID, while an empty page leaves
                    // the cursor unchanged.
                    int count = allOrder.size() - 1;
                    if (count >= 0) {
                        curMinWashingID = allOrder.get(count).getOrderID().toString();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Both indicators are stopped because the callback does not know whether a refresh
                // or a load-more started the request.
                listView.stopLoadMore();
                listView.stopRefresh();
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
