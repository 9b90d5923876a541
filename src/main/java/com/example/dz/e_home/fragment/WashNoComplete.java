/*
 * Lists the user's washing orders, minus those whose server state is "5", in a pull-to-refresh,
 * load-more list, and lets orders still in user state "0" be cancelled. getMyWashingOrderList
 * posts a paged query for ten orders below curMinWashingID. Its callback filters the page into
 * noComplete, then either replaces the adapter's backing list mInfos (type "0", refresh) or
 * appends to it (type "1", load more). The paging cursor comes from the last order of the
 * unfiltered page, so paging moves on even when every order on a page was filtered out. Confirming
 * a cancel calls UpdateOrderState, which drops the row from mInfos when the server replies "true".
 */
package com.example.dz.e_home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.dz.e_home.washclothes.WashOrderDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import model.WashingInfo;

import util.BitMapImage;
import util.PublicWay;

import view.XListViewSingle;

public class WashNoComplete extends Fragment implements XListViewSingle.IXListViewListener{
    private View parentView;
    private XListViewSingle listView;
    private MyBaseAdapter myAdapter;
    /**
     * Backing list that the adapter renders; it is changed only by the request callbacks and by a
     * successful cancel.
     */
    private LinkedList<WashingInfo> mInfos=new LinkedList<>();
    /**
     * The most recent page exactly as parsed, before filtering; the paging cursor is read from it.
     */
    private List<WashingInfo> allOrder=new ArrayList<>();
    /**
     * Orders from the latest page that are not in server state "5"; this list is cleared and
     * refilled on each response.
     */
    private List<WashingInfo> noComplete=new ArrayList<>();
    /**
     * OrderID of the last order in the latest page, sent as the cursor on load-more; it stays
     * empty until a page arrives, and a refresh always sends an empty cursor.
     */
    private String curMinWashingID="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView=inflater.inflate(R.layout.fragment_wash_no_complete,container,false);
        listView=(XListViewSingle)parentView.findViewById(R.id.listview);
        myAdapter=new MyBaseAdapter();

        listView.setXListViewListener(this);
        listView.setAdapter(myAdapter);
        listView.setPullLoadEnable(true);

        // The first load runs as a refresh with an empty cursor, so the first page replaces the
        // list.
        getMyWashingOrderList("","0");

        return parentView;

    }

    /**
     * CurMinWashingID is the cursor sent to the server; type "0" replaces the list, and any other
     * value appends to it. type also picks which loading indicator stopLoading ends.
     */
    public void getMyWashingOrderList(String CurMinWashingID,final String type){

        String url = Helper.bases64(Helper.userID, Helper.password, "Washing/GetMyWashingOrderList", "GetMyWashingOrderList");

        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("CurMinWashingID", CurMinWashingID);
        // The page size is fixed at ten orders per request.
        params.addBodyParameter("QueryCount", "10");

        // Connectivity is checked before any request; when offline, the no-network image replaces
        // the list and nothing is sent.
        if (!Helper.checkConnection(getActivity())){

            Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
            // Offline, the no-data image is looked up in parentView, as on the empty-result path.
            ImageView nodata=(ImageView)parentView.findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
            nodata.setImageBitmap( BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
            listView.setVisibility(View.GONE);

        }else {

            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here keeps a null context out of the toast and bitmap calls.
                    if (getActivity() == null) {
                        return;
                    }

                    String result = responseInfo.result;
                    try {
                        Gson json = new Gson();
                        // The whole page goes into allOrder. If parsing fails or yields nothing
                        // usable, the loading indicator is stopped and the page is skipped.
                        allOrder = json.fromJson(result, new TypeToken<LinkedList<WashingInfo>>() {
                        }.getType());

                        // The no-data image appears only when the page is empty and nothing is
                        // listed yet. An empty load-more page with rows already shown falls
                        // through and keeps the list visible.
                        if ((allOrder.size() == 0) && mInfos.size()==0) {

                            ImageView nodata = (ImageView) parentView.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                            listView.setVisibility(View.GONE);
                            stopLoading(type);
                            return;

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        stopLoading(type);
                        return;
                    }

                    // Orders whose server state is "5" are dropped. A null state is kept, because
                    // equals is called on the literal.
                    noComplete.clear();
                    for (WashingInfo list : allOrder) {
                        if (!"5".equals(list.getServerState())) {
                            noComplete.add(list);
                        }
                    }

                    // On refresh, addItemTop clears mInfos and copies the filtered page, so after
                    // a refresh only the newest page is shown.
                    if(type=="0") {

                        myAdapter.addItemTop(noComplete);
                        myAdapter.notifyDataSetChanged();
                        listView.stopRefresh();

                    }else {

                        // noComplete can be empty even when the server returned orders, for
                        // example ten orders all in state "5"; the toast still shows and nothing
                        // is appended.
                        if(noComplete.size()==0){
                            noComplete.clear();
                            Toast.makeText(getActivity(),"已经没有更多订单了",Toast.LENGTH_SHORT).show();
                        }
                        listView.stopLoadMore();
                        myAdapter.addItemLast(noComplete);
                        myAdapter.notifyDataSetChanged();

                    }

                    // Example: a page of ten orders whose last OrderID is X makes the next
                    // onLoadMore send X. An empty page gives count -1 and leaves the old cursor in
                    // place.
                    int count=allOrder.size()-1;
                    if(count>=0) {
                        curMinWashingID = allOrder.get(count).getOrderID().toString();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (getActivity() == null) {
                        return;
                    }

                    // The failure toast is followed by stopping whichever indicator this request
                    // started.
                    Toast.makeText(getActivity(),"连接失败",Toast.LENGTH_SHORT).show();
                    stopLoading(type);
                }
            });
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh restarts from an empty cursor and replaces the list.
        getMyWashingOrderList("","0");
    }

    @Override
    public void onLoadMore() {

       // Load-more sends the cursor saved by the previous successful page.
       getMyWashingOrderList(curMinWashingID,"1");

    }

    /**
     * Type "0" ends the refresh indicator; any other type ends the load-more indicator.
     */
    private void stopLoading(String type) {
        if ("0".equals(type)) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * Reads mInfos directly. addItemTop and addItemLast only change the data, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    private class MyBaseAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Row views are inflated once and reused; the ViewHolder stored in the tag saves
            // repeated findViewById calls.
            if(convertView==null){

                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_washno_complete,null);
                ViewHolder holder=new ViewHolder();
                holder.wash_order=(TextView)convertView.findViewById(R.id.wash_order);
                holder.quyi_time=(TextView)convertView.findViewById(R.id.quyi_time);
                holder.xiyi_way=(TextView)convertView.findViewById(R.id.xiyi_way);
                holder.state=(TextView)convertView.findViewById(R.id.state);
                holder.xiyi_tb=(ImageView)convertView.findViewById(R.id.xiyi_tb);
                holder.cancel=(Button)convertView.findViewById(R.id.cancel);
                convertView.setTag(holder);
            }
            ViewHolder holder=(ViewHolder)convertView.getTag();
            holder.wash_order.setText(mInfos.get(position).getOrderID());
            holder.quyi_time.setText(mInfos.get(position).getBeginTime());
            // Order type "0" gets the per-bag label and icon; any other value, null included, gets
            // the per-item ones.
            if("0".equals(mInfos.get(position).getOrderType())){
                holder.xiyi_way.setText("按袋洗衣");
                holder.xiyi_tb.setImageBitmap( BitMapImage.readBitMap(getActivity(), R.drawable.andaixiaa));
            }else{
                holder.xiyi_way.setText("按件洗衣");
                holder.xiyi_tb.setImageBitmap( BitMapImage.readBitMap(getActivity(), R.drawable.anjianxiaa));
            }
            // Only user state "0" wires the cancel button to a confirmation dialog. States "1",
            // "2", "3" and "9" grey the button and make it unclickable, each with its own status
            // text.
            if("0".equals(mInfos.get(position).getUState())) {
                holder.state.setText("已提交");
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                        builder.setMessage("你确定要取消洗衣吗?")
                                .setCancelable(false)
                                .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Confirming passes this row's position to
                                        // UpdateOrderState, which removes that index from mInfos
                                        // on success.
                                        UpdateOrderState(position);
                                    }
                                })
                                .setNegativeButton("取消",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                }).show();


                    }
                });
            }else if("1".equals(mInfos.get(position).getUState())) {
                    holder.state.setText("正在洗涤");
                holder.cancel.setBackgroundColor(Color.parseColor("#B3B3B3"));
                holder.cancel.setClickable(false);
            }else if("2".equals(mInfos.get(position).getUState())) {
                holder.state.setText("回家途中");
                holder.cancel.setBackgroundColor(Color.parseColor("#B3B3B3"));
                holder.cancel.setClickable(false);
            }else if("3".equals(mInfos.get(position).getUState())) {
                holder.state.setText("送回成功");
                holder.cancel.setBackgroundColor(Color.parseColor("#B3B3B3"));
                holder.cancel.setClickable(false);
            }else if("9".equals(mInfos.get(position).getUState())) {
                holder.state.setText("订单已取消");
                holder.cancel.setBackgroundColor(Color.parseColor("#B3B3B3"));
                holder.cancel.setClickable(false);
            }


            // Tapping a row hands its order to the detail screen through the shared static field
            // PublicWay.washingInfo, then starts WashOrderDetailActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PublicWay.washingInfo=mInfos.get(position);
                    startActivity(new Intent(getActivity(),WashOrderDetailActivity.class));
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return mInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class ViewHolder{

            TextView wash_order;
            TextView quyi_time;
            TextView xiyi_way;
            TextView state;
            Button cancel;
            ImageView xiyi_tb;
        }

        /**
         * Appends a load-more page after the existing rows, keeping their order.
         */
        public void addItemLast(List<WashingInfo> datas) {
            mInfos.addAll(datas);

        }
        /**
         * Replaces all rows with datas, in the order given.
         */
        public void addItemTop(List<WashingInfo> datas) {
            mInfos.clear();
            for(WashingInfo list:datas){
                mInfos.add(list);
            }
        }
    }

    /**
     * Asks the server to set the order at position to WashServerState "9", sending its single
     * OrderID as OrderIDList. Only a reply that is exactly "true" removes the row and shows the
     * success toast.
     */
    public void UpdateOrderState(final int position){

        String url = Helper.bases64(Helper.userID, Helper.password, "Washing/UpdateOrderState", "UpdateOrderState");

        RequestParams params=new RequestParams();
        params.addBodyParameter("OrderIDList",mInfos.get(position).getOrderID());
        params.addBodyParameter("WashServerState", "9");

        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) {
                    return;
                }

                String result=responseInfo.result;
                if("true".equals(result)){

                    mInfos.remove(position);
                    myAdapter.notifyDataSetChanged();
                    // When the last row has been cancelled, the no-data image takes the list's
                    // place.
                    if(mInfos.size()==0) {
                        ImageView nodata = (ImageView) getActivity().findViewById(R.id.nodata);
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                        listView.setVisibility(View.GONE);
                    }

                    Toast.makeText(getActivity(),"取消成功",Toast.LENGTH_SHORT).show();
                }

            }

            // A failed cancel request shows no message and leaves the row in place.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
