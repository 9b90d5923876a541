/*
 * Shows the user's special-goods orders in a pull-to-refresh list, loaded from the server ten at a
 * time, and lets the user open an order's logistics page or confirm receipt. onCreateView and
 * onRefresh ask for the first page with an empty cursor and type "0", which replaces the adapter's
 * rows. onLoadMore sends the ID of the last order from the previous response with type "1", which
 * appends rows. Each response is parsed by Gson into allOrder, copied into noComplete and handed
 * to the adapter, whose only backing list is mInfos. Confirming receipt posts the order ID and, on
 * a "true" reply, removes that row. The nodata image and the list swap visibility for no network,
 * no orders, and all orders confirmed.
 */
package com.example.dz.e_home.fragment;

import android.content.Intent;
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

import menu.newdialogwindows.SweetAlertDialog;

import model.SpGoodsOrder;

import util.BitMapImage;
import util.PublicWay;

import view.XListViewSingle;

public class TGNoComplete extends Fragment implements XListViewSingle.IXListViewListener{

    private XListViewSingle listView;
    private MyBaseAdapter myAdapter;
    /**
     * Rows the adapter displays; getCount, getItem, getView and FinishSpGoodsOrder all index into
     * this list.
     */
    private LinkedList<SpGoodsOrder> mInfos = new LinkedList<>();
    /**
     * Reassigned to the parsed list of every successful response, so it holds only the latest
     * page.
     */
    private List<SpGoodsOrder> allOrder = new ArrayList<>();
    private List<SpGoodsOrder> noComplete = new ArrayList<>();
    /**
     * Paging cursor: the order ID of the last item in the most recent non-empty page, sent as
     * CurMinOrderID on load-more.
     */
    private String curMinWashingID = "";

    private View parentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_wash_no_complete,container,false);

        listView = (XListViewSingle) parentView.findViewById(R.id.listview);
        myAdapter = new MyBaseAdapter();
        listView.setXListViewListener(this);
        listView.setAdapter(myAdapter);
        // Enables the pull-up gesture that calls onLoadMore.
        listView.setPullLoadEnable(true);
        // The first page loads as soon as the view exists, with an empty cursor and type "0".
        getMyWashingOrderList("","0");
        return parentView;
    }



    public void getMyWashingOrderList(String CurMinOrderID, final String type){
        HttpUtils_2 httpUtils = null;
        RequestParams params;
        // The endpoint URL is built by Helper.bases64 from the stored user ID, password, route and
        // method name; FinishSpGoodsOrder builds its URL the same way.
        String url = Helper.bases64(Helper.userID,Helper.password,"SpecialGoods/GetMySpGoodsOrderList","GetMySpGoodsOrderList");
        params = new RequestParams();
        params.addBodyParameter("UserID",Helper.userID);
        params.addBodyParameter("CurMinOrderID",CurMinOrderID);// 第一页 空
        params.addBodyParameter("QueryCount","10");// 查询的条数
        // Without a connection no request is sent; the list is hidden and the nodata image shows
        // the no-network picture instead.
        if(!Helper.checkConnection(getActivity())){
            Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
            // 设置imageView
            ImageView nodata = (ImageView)parentView.findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
            nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
            listView.setVisibility(View.GONE);
        }else {
            httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    String result = responseInfo.result;
                    try {
                        Gson json = new Gson();
                        allOrder = json.fromJson(result,
                                new TypeToken<LinkedList<SpGoodsOrder>>() {
                                }.getType());

                        // The empty-state picture appears only when this page is empty and no rows
                        // are already shown; an empty load-more page with rows on screen continues
                        // to the "no more orders" toast below.
                        if (allOrder.size() == 0&&mInfos.size()==0) {

                            // 显示无数据
                            // 设置imageView
                            ImageView nodata = (ImageView)parentView.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.nodatayipn));
                            listView.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure, or any exception from the size check, ends here: both
                        // indicators are stopped so the list leaves its loading state, and the
                        // adapter and cursor are left unchanged.
                        e.printStackTrace();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        return;
                    }
                    // Refilled from scratch on each response so only the current page is passed to
                    // the adapter.
                    noComplete.clear();
                    for (SpGoodsOrder o : allOrder) {
                        noComplete.add(o);
                    }

                    // Type "0" is a first load or refresh, whose page replaces every row; any
                    // other type appends the page after the existing rows.
                    if (type == "0") {
                        myAdapter.addItemTop(noComplete);
                        myAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    } else {
                        // 上拉装载
                        if (noComplete.size() == 0) {
                            noComplete.clear();
                            Toast.makeText(getActivity(), "已经没有更多订单了", Toast.LENGTH_SHORT).show();
                        }
                        // The load-more indicator is stopped even when the page is empty, so the
                        // user can pull again.
                        listView.stopLoadMore();
                        myAdapter.addItemLast(noComplete);
                        myAdapter.notifyDataSetChanged();
                    }
                    // The cursor advances to the last order of this page: with 10 orders, count is
                    // 9 and the ID at index 9 is kept; with an empty page, count is -1 and the
                    // cursor stays as it was.
                    int count = allOrder.size() - 1;
                    if (count >= 0)
                        curMinWashingID = allOrder.get(count).getOrderID().toString();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * Reads mInfos directly; addItemTop and addItemLast only change that list, so callers must
     * call notifyDataSetChanged afterwards, as getMyWashingOrderList does.
     */
    private class MyBaseAdapter extends BaseAdapter {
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



            // Rows are inflated only when no recycled view is offered; each new row gets a
            // ViewHolder with its own BitmapUtils set to show empty_photo when an image fails to
            // load.
            if(null==convertView){
                convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.listview_item_wo_tegong,null);
                ViewHolder holder = new ViewHolder();
                holder.bitmapUtils = new BitmapUtils(getActivity());
                holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
                holder.mainPic = (ImageView)convertView.findViewById(R.id.mainPic);
                holder.goodsTitle = (TextView)convertView.findViewById(R.id.goodsTitle);
                holder.goodsNum = (TextView)convertView.findViewById(R.id.goodsNum);
                holder.totalPrice = (TextView)convertView.findViewById(R.id.totalPrice);
                holder.wuliu = (Button)convertView.findViewById(R.id.wuliu);
                holder.confirm = (Button)convertView.findViewById(R.id.confirm);
                holder.zhifuWay =(ImageView)convertView.findViewById(R.id.zhifuWay);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // The image URL is the Helper.urls prefix joined with the order's image path.
            holder.bitmapUtils.display(holder.mainPic, Helper.urls+mInfos.get(position).getSpGoodsImageUrl());

            holder.goodsTitle.setText(mInfos.get(position).getSpGoodsName());
            holder.goodsNum.setText(mInfos.get(position).getQuantity()+"件"+" × ￥"+mInfos.get(position).getSpPrice());
            holder.totalPrice.setText("￥"+mInfos.get(position).getTotalAmount());

            // For OrderType "0" the line is rebuilt with getYYPrice in place of getSpPrice and the
            // zhifuWay icon is set; other types keep the text from the lines above.
            if ("0".equals(mInfos.get(position).getOrderType())) {
                holder.goodsNum.setText(mInfos.get(position).getQuantity() + "件"+" × ￥"+mInfos.get(position).getYYPrice());
                holder.zhifuWay.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.myuyue));

            }

            // 给详情添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                            intent.setClass(getActivity(), LogisticsInfoActivity.class);
                    // The chosen order reaches LogisticsInfoActivity through the static
                    // PublicWay.spGoodsOrder rather than the intent, so it has to be set before
                    // startActivity.
                    PublicWay.spGoodsOrder = mInfos.get(position);
                            startActivity(intent);


                }
            });
            // 给确认收货添加点击事件
            holder.confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Receipt is only confirmed after the warning dialog; cancel just dismisses
                    // it, and confirm calls FinishSpGoodsOrder with this row's position.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确认收货？")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    FinishSpGoodsOrder(position);
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    sweetAlertDialog.show();
                }
            });




            return convertView;
        }

        /**
         * Stored in each row view's tag so recycled rows reuse the looked-up child views and their
         * BitmapUtils.
         */
        class ViewHolder{
            BitmapUtils bitmapUtils;
            ImageView mainPic;
            TextView goodsTitle;
            TextView goodsNum;
            TextView totalPrice;
            Button wuliu;
            Button confirm;
            ImageView zhifuWay;
        }




        /*
        * addItemLast 在集合末尾追加数据
        * addItemTop 用新数据替换集合中的全部数据
        * */
        public void addItemLast(List<SpGoodsOrder> datas){
            mInfos.addAll(datas);
        }

        /**
         * Replaces the contents of mInfos rather than the list itself, so the adapter keeps
         * reading the same LinkedList; passing a 10-order page after 30 rows leaves exactly those
         * 10.
         */
        public void addItemTop(List<SpGoodsOrder> datas){
            mInfos.clear();
            for(SpGoodsOrder info:datas){
                mInfos.add(info);
            }
        }
    }

    /**
     * 下拉刷新和上拉装载的回调
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh restarts from the first page and replaces every row.
        getMyWashingOrderList("", "0");
    }

    @Override
    public void onLoadMore() {
        // If no page has returned orders yet, curMinWashingID is still "", so this requests the
        // same page as a refresh but appends it.
        getMyWashingOrderList(curMinWashingID, "1");//上拉装载时只是查询ID小于last的订单
    }

    /*
    * 确认收货
    * */

    public void FinishSpGoodsOrder(final int position){

        HttpUtils_2 httpUtils;
        RequestParams params;
        String url = Helper.bases64(Helper.userID,Helper.password,"SpecialGoods/FinishSpGoodsOrder","FinishSpGoodsOrder");
        params = new RequestParams();
        // Only the OrderID of the row at this position is sent.
        params.addBodyParameter("OrderID",mInfos.get(position).getOrderID());
        httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a reply body of exactly "true" counts as success; any other reply, like
                // onFailure, leaves the row in place with no message.
                if("true".equals(responseInfo.result)){
                    // Removes by the position captured when the row was bound, then refreshes the
                    // list.
                    mInfos.remove(position);
                    myAdapter.notifyDataSetChanged();
                    // 这里判断数据是否为空
                    if(mInfos.size() == 0){
                        // 显示无数据
                        // 设置imageView
                        ImageView nodata = (ImageView)getActivity().findViewById(R.id.nodata);
                        // Once the last order is confirmed, the list is hidden and the image
                        // changes to alldata; this lookup goes through the activity rather than
                        // parentView.
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                        listView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
