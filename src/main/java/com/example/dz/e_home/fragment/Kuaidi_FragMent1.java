/*
 * Lists express parcels received by Helper.userID in pages of 10, using XListViewSingle for
 * pull-to-refresh and load-more. Both gestures and the first view creation call
 * getExpressReceivedList, which POSTs to Express/GetExpressReceivedList, parses the body with Gson
 * and either replaces or appends to mInfos, the list MyBaseAdapter renders; the ExpressID of the
 * last item received becomes the cursor for the next load. Each row shows company, code, date and
 * icon, dials the recipient when its phone area is tapped, and offers a confirm button that calls
 * updateState.
 */
package com.example.dz.e_home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import model.ExpressInfos;

import util.BitMapImage;

import view.XListViewSingle;

public class Kuaidi_FragMent1 extends Fragment implements XListViewSingle.IXListViewListener {
    private XListViewSingle listView;
    private MyBaseAdapter myAdapter;
    /**
     * Holds only the latest page from the server; rows are drawn from mInfos.
     */
    private List<ExpressInfos> expressLists = new ArrayList<>();
    private LinkedList<ExpressInfos> mInfos = new LinkedList<>();
    /**
     * Paging cursor sent as CurMinExpressID on load-more; null until a non-empty page arrives and
     * unchanged by empty pages.
     */
    private String curMinBargainID;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_kuaidi__frag_ment1, container, false);
        listView = (XListViewSingle) view.findViewById(R.id.listView);
        // Enables the footer so onLoadMore can fire; this fragment receives both list callbacks.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        myAdapter = new MyBaseAdapter();
        listView.setAdapter(myAdapter);
        // The first load uses the refresh path: no cursor, type 1.
        getExpressReceivedList(null,1);
        return view;
    }

    @Override
    public void onRefresh() {
        getExpressReceivedList(null,1);
    }

    @Override
    public void onLoadMore() {
        // Before any page has arrived the cursor is null, so this asks for the first page again
        // and appends it.
        getExpressReceivedList(curMinBargainID,2);
    }

    /**
     * type 1 replaces the rows and stops the refresh header; any other value appends and stops the
     * footer.
     */
    public void getExpressReceivedList(String CurMinExpressID,final int type) {
        // Offline, the no_NetConn image shows the nonetwork picture, the list is hidden and no
        // request is sent.
        if (!Helper.checkConnection(getActivity())) {
            ImageView nodate = (ImageView) view.findViewById(R.id.no_NetConn);
            nodate.setVisibility(View.VISIBLE);
            nodate.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.drawable.nonetwork));
            listView.setVisibility(View.GONE);
        } else {
            String method = "Express/GetExpressReceivedList";
            String methodname = "GetExpressReceivedList";
            // Helper.bases64 builds the URL from the credentials and method names; the paging
            // values travel in the POST body.
            String url = Helper.bases64(Helper.userID, Helper.password, method, methodname);

            RequestParams params = new RequestParams();
            params.addBodyParameter("UserID", Helper.userID);
            params.addBodyParameter("CurMinExpressID", CurMinExpressID);
            params.addBodyParameter("QueryCount", "10");
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The response can arrive after the fragment has been detached, so nothing is
                    // touched then.
                    if (getActivity() == null) {
                        return;
                    }

                    try {
                        Gson json = new Gson();
                        // A body that does not parse counts as an empty page.
                        expressLists = json.fromJson(responseInfo.result, new TypeToken<List<ExpressInfos>>() {
                        }.getType());

                    } catch (Exception e) {
                        e.printStackTrace();
                        expressLists = null;
                    }
                    // Gson returns null for a body of JSON null, and the catch above also sets
                    // null; both become an empty page.
                    if (expressLists == null) {
                        expressLists = new ArrayList<>();
                    }
                    // An empty first page shows the alldata picture in place of the list and
                    // returns before any stop call; an empty later page only toasts that there is
                    // no more data and falls through, appending nothing.
                    if (expressLists.size() == 0) {
                        if(mInfos.size()==0) {
                            ImageView nodate = (ImageView) view.findViewById(R.id.no_NetConn);
                            nodate.setVisibility(View.VISIBLE);
                            nodate.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.alldata));
                            listView.setVisibility(View.GONE);
                            return;
                        }else
                        {
                            Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (type == 1) {
                        // addItemTop clears and adds items in server order.
                        myAdapter.addItemTop(expressLists);
                        myAdapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                        myAdapter.addItemLast(expressLists);
                        myAdapter.notifyDataSetChanged();
                    }
                    // The cursor is the last item of the page as received.
                    int count = expressLists.size() - 1;
                    // A page of 10 gives count 9, so the cursor becomes the ExpressID of the tenth
                    // item; an empty page gives -1 and keeps the old cursor.
                    if (count >= 0) {
                        curMinBargainID = expressLists.get(count).getExpressID().toString();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The indicator is stopped before the detach check, so only the toast is
                    // skipped when detached.
                    if (type == 1) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Reads mInfos directly, so callers must call notifyDataSetChanged after addItemTop or
     * addItemLast; every item id is 0.
     */
    public class MyBaseAdapter extends BaseAdapter {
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
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with no parent, so the inflater does not apply the row root's layout
                // parameters.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_kuaidi, null);
                viewHolder = new ViewHolder();
                viewHolder.pic = (ImageView) view.findViewById(R.id.pic);
                viewHolder.complete = (ImageView) view.findViewById(R.id.conplete);
                viewHolder.expressName = (TextView) view.findViewById(R.id.expressName);
                viewHolder.expressNum = (TextView) view.findViewById(R.id.expressNum);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.confirm = (Button) view.findViewById(R.id.confirm);
                viewHolder.telPhone=(LinearLayout)view.findViewById(R.id.telPhone);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.expressName.setText(mInfos.get(position).getExpCompanyName());
            viewHolder.expressNum.setText(mInfos.get(position).getExpCode());
            viewHolder.time.setText(mInfos.get(position).getRecDate());
            String url = mInfos.get(position).getICON();
            // A new BitmapUtils is made for each bind and loads Helper.urls plus the item's ICON
            // path.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(viewHolder.pic, Helper.urls + url);

            // State "0" shows the confirm button; any other value, null included, shows the
            // completed image.
            if("0".equals(mInfos.get(position).getState())){
                viewHolder.confirm.setVisibility(View.VISIBLE);
                viewHolder.complete.setVisibility(View.GONE);
            }else {
                viewHolder.confirm.setVisibility(View.GONE);
                viewHolder.complete.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind so a recycled row captures its current position.
            viewHolder.telPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                    Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mInfos.get(position).getRecTel()));
                    startActivity(intent);
                }
            });
            // A final copy lets the click listener hand this row's two views to updateState.
            final ViewHolder holder = viewHolder;
            viewHolder.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateState(position, holder.confirm,holder.complete);
                }
            });

            return view;
        }

        class ViewHolder {
            ImageView pic;
            ImageView complete;
            TextView expressName;
            TextView expressNum;
            TextView time;
            Button confirm;
            LinearLayout telPhone;
        }

        //底部加载
        public void addItemLast(List<ExpressInfos> datas) {
            mInfos.addAll(datas);
        }

        // 顶部刷新
        public void addItemTop(List<ExpressInfos> datas) {
            mInfos.clear();
            for (ExpressInfos b : datas) {
                mInfos.add(b);
            }
        }
    }
    /**
     * Posts the ExpressID of mInfos at position to Express/FinishExpress; only a body of exactly
     * "true" swaps the given button for the completed image and toasts success, and other replies
     * and failures leave the row as it was.
     */
    public void updateState(final int position,final Button button,final ImageView imageview){
        String method = "Express/FinishExpress";
        String methodname = "FinishExpress";
        String url = Helper.bases64(Helper.userID, Helper.password, method, methodname);
        RequestParams params = new RequestParams();
        params.addBodyParameter("ExpressID",mInfos.get(position).getExpressID());
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url ,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if("true".equals(responseInfo.result)){
                    button.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
