/*
 * Lists the user's finished washing orders with pull-to-refresh and load-more paging.
 * getMyWashingOrderList posts the user ID, a cursor and a count of 10. On success it parses the
 * JSON body with Gson and keeps only orders whose server state is "5". It then either replaces
 * (type "0") or appends to (any other type) mInfos, the adapter's backing list. The cursor
 * curMinWashingID comes from the last order of the raw page, before filtering. Tapping a row puts
 * that order in PublicWay.washingInfo and opens WashOrderDetailActivity.
 */
package com.example.dz.e_home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * 已完成洗衣订单
 */
public class WashComplete extends Fragment implements XListViewSingle.IXListViewListener {
    private View parentView;
    private XListViewSingle listView;
    private MyBaseAdapter myAdapter;
    /**
     * Backing list of the adapter; it holds only completed orders.
     */
    private LinkedList<WashingInfo> mInfos = new LinkedList<>();
    /**
     * The last raw page from the server, in all states; set to null when parsing fails.
     */
    private List<WashingInfo> allOrder = new ArrayList<WashingInfo>();
    /**
     * A reused scratch list holding the completed orders of the latest page. It is cleared on each
     * response, which is why the adapter copies its elements instead of keeping the list.
     */
    private List<WashingInfo> noComplete = new ArrayList<WashingInfo>();
    /**
     * Empty before any page arrives, so a load-more at that point asks from the start, as a
     * refresh does.
     */
    private String curMinWashingID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_wash_complete, container, false);

        listView = (XListViewSingle) parentView.findViewById(R.id.listview);
        myAdapter = new MyBaseAdapter();
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(myAdapter);

        // The first load is a refresh: an empty cursor and type "0".
        getMyWashingOrderList("", "0");
        return parentView;
    }

    /**
     * 获取我的洗衣订单
     */
    public void getMyWashingOrderList(String CurMinWashingID, final String type) {
        // type "0" is a refresh and anything else a load-more; CurMinWashingID is "" for the first
        // page.
        String method = "Washing/GetMyWashingOrderList";
        String methodname = "GetMyWashingOrderList";
        // Helper.bases64 builds the URL from the credentials, path and method name; the user ID,
        // cursor and page size travel in the POST body.
        String url = Helper.bases64(Helper.userID, Helper.password, method, methodname);

        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("CurMinWashingID", CurMinWashingID);
        params.addBodyParameter("QueryCount", "10");

        // Offline, no request is sent: a toast appears and the no-network picture replaces the
        // list.
        if (!Helper.checkConnection(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            // Looks up the no-data picture in parentView, as the success path does.
            ImageView nodata = (ImageView) parentView.findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
            nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
            listView.setVisibility(View.GONE);
        } else {
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The fragment may have been detached by the time the response
                            // arrives; getActivity is then null and the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            String result = responseInfo.result;
                            try {
                                Gson json = new Gson();
                                allOrder = json.fromJson(result, new TypeToken<LinkedList<WashingInfo>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                                allOrder = null;
                            }
                            // An empty or malformed body ends the load as a failed one does.
                            if (allOrder == null) {
                                // onFailure is called with a null exception, so both indicators
                                // stop and the connection-failed toast shows.
                                onFailure(null, result);
                                return;
                            }
                            // Filtering example: a page of 10 orders with 3 in state "5" lists 3
                            // rows, but all 10 count toward the cursor.
                            noComplete.clear();
                            for (WashingInfo list : allOrder) {
                                if ("5".equals(list.getServerState())) {
                                    noComplete.add(list);
                                }
                            }

                            // The empty picture shows only when the server sent no orders and
                            // nothing is already listed; a page without completed orders still
                            // moves the cursor below, so a load-more reaches the later pages.
                            if (allOrder.size() == 0 && mInfos.size() == 0) {
                                ImageView nodata = (ImageView) parentView.findViewById(R.id.nodata);
                                nodata.setVisibility(View.VISIBLE);
                                nodata.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
                                listView.setVisibility(View.GONE);
                            } else {
                                // A refresh replaces everything listed with this page's completed
                                // orders. A load-more appends them and, for an empty page, shows a
                                // "no more orders" toast.
                                if (type == "0") {
                                    myAdapter.addItemTop(noComplete);
                                    myAdapter.notifyDataSetChanged();
                                    listView.stopRefresh();
                                } else {
                                    if (allOrder.size() == 0) {
                                        noComplete.clear();
                                        Toast.makeText(getActivity(), "已经没有更多订单了", Toast.LENGTH_SHORT).show();
                                    }
                                    listView.stopLoadMore();
                                    myAdapter.addItemLast(noComplete);
                                    myAdapter.notifyDataSetChanged();
                                }
                                // The cursor is the OrderID of the last raw order, for example the
                                // 10th of a full page, whatever its state; each refresh resets it.
                                int count = allOrder.size() - 1;
                                if (count >= 0) {
                                    WashingInfo info = allOrder.get(count);
                                    curMinWashingID = info.getOrderID().toString();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Both indicators are stopped because the failing call may have been
                            // either a refresh or a load-more.
                            listView.stopLoadMore();
                            listView.stopRefresh();
                            Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }

    @Override
    public void onRefresh() {
        getMyWashingOrderList("", "0");
    }

    @Override
    public void onLoadMore() {
        getMyWashingOrderList(curMinWashingID, "1");
    }

    /**
     * 适配器
     */
    private class MyBaseAdapter extends BaseAdapter {

        public MyBaseAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0.
            return 0;
        }

        /**
         * Rows are inflated once and then reused; the holder is read back from the tag on both
         * paths.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_wash_complete, null);
                holder = new ViewHolder();
                holder.wash_order = (TextView) convertView.findViewById(R.id.wash_order);             //订单号
                holder.quyi_time = (TextView) convertView.findViewById(R.id.quyi_time);               //下单时间
                holder.xiyi_way = (TextView) convertView.findViewById(R.id.xiyi_way);                 //洗衣方式
                holder.finishTime = (TextView) convertView.findViewById(R.id.finishTime);             //洗衣时间
                holder.state = (TextView) convertView.findViewById(R.id.state);                       //订单状态
                holder.xiyi_tb = (ImageView) convertView.findViewById(R.id.xiyi_tb);                  //图标
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.wash_order.setText(mInfos.get(pos).getOrderID());
            holder.quyi_time.setText(mInfos.get(pos).getEndTime());
            holder.finishTime.setText(mInfos.get(pos).getFinishDate());
            // OrderType "0" shows bag washing with its icon; any other value, including null,
            // shows per-piece washing.
            if ("0".equals(mInfos.get(pos).getOrderType())) {
                holder.xiyi_way.setText("按袋洗衣");
                holder.xiyi_tb.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.andaixiaa));
            } else {
                holder.xiyi_way.setText("按件洗衣");
                holder.xiyi_tb.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.anjianxiaa));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen order is passed through the static PublicWay.washingInfo rather
                    // than an Intent extra, and the detail screen is started right after.
                    PublicWay.washingInfo = mInfos.get(pos);
                    startActivity(new Intent(getActivity(), WashOrderDetailActivity.class));
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        public void addItemLast(List<WashingInfo> datas) {
            // Appends copies of the given list's elements, so later clearing of noComplete does
            // not remove them.
            mInfos.addAll(datas);
        }

        /**
         * Clears the listed orders and copies in the new page.
         */
        public void addItemTop(List<WashingInfo> datas) {
            mInfos.clear();
            for (WashingInfo info : datas) {
                mInfos.add(info);
            }
        }

        class ViewHolder {
            TextView wash_order;
            TextView quyi_time;
            TextView xiyi_way;
            TextView finishTime;
            TextView state;
            ImageView xiyi_tb;
        }
    }

}
