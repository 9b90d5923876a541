/*
 * Shows the current user's tip-off entries for the saved community in a pull-to-refresh list that
 * pages in more on demand, opens an entry's detail screen on tap and deletes it after a confirm
 * dialog on long press. getMyTipInfo posts the query, keeps only entries whose TipState equals
 * strState, appends them to itemDatalist, and onLoad then picks between the list and a placeholder
 * image. The adapter, the request callbacks and the delete path all read and change the same
 * itemDatalist, and the dialog reaches the delete code through position_map. Refresh empties the
 * list before its request goes out, while load-more sends lastTipoffId as a paging cursor.
 */
package com.example.dz.e_home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.example.dz.e_home.myhome.Baoliao_detailActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

public class MyTipoffFragment_2 extends Fragment implements XListViewSingle.IXListViewListener {
    private View view;
    XListViewSingle tipoffList;
    private MyBaseAdapter adpter;
    /**
     * TipoffID of the last element in the most recent response, filtered out or not; sent as
     * CurMinTipoffID on load-more.
     */
    private String lastTipoffId;
    /**
     * Rows backing the adapter; each map holds TipoffID, TipTime, TipContent, CommunityID and
     * ImageList as strings, empty when the JSON field is null.
     */
    List<Map<String, Object>> itemDatalist;
    private String CommunityID;
    private int queryCount = 10;
    private AlertDialog.Builder builder;
    /**
     * Carries the long-pressed row index from the adapter's long-click handler to the dialog's
     * confirm button under the key "position".
     */
    private Map position_map;
    /**
     * Only entries whose TipState equals this value are kept, and the same value is also sent to
     * the server as the State parameter.
     */
    private String strState="1";
    private ImageView nodata_pic;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_tipoff_, container, false);
        nodata_pic = (ImageView)view.findViewById(R.id.nodate_pic_wbl2);
        // Without a connection only the no-network image is set up; the list, adapter and listener
        // stay unset, so no refresh or load-more callbacks can arrive.
        if(!Helper.checkConnection(getActivity())){
            nodata_pic.setVisibility(View.VISIBLE);
            nodata_pic.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
            return view;
        }
        CommunityID= PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("CommunityID","");
        position_map=new HashMap();
        builder=new AlertDialog.Builder(getActivity());
        tipoffList= (XListViewSingle) view.findViewById(R.id.listview_tipoff2);
        tipoffList.setPullLoadEnable(true);
        tipoffList.setXListViewListener(this);
        adpter=new MyBaseAdapter();
        builder.setMessage("你确定要删除爆料吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The index was stored when the row was long-pressed, so it refers to itemDatalist
                // as it was at that moment.
                int position=Integer.parseInt(position_map.get("position").toString());
                deleteTipOff(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create();
        itemDatalist=new ArrayList<Map<String, Object>>();
        adpter = new MyBaseAdapter();
        tipoffList.setAdapter(adpter);
        // First load uses direction 1, which clears the (already empty) list before the request.
        getMyTipInfo(1);
        return view;
    }

    //获取我的爆料信息  1刷新 2加载更多
    public void getMyTipInfo(final int direction){
        RequestParams params = new RequestParams();
        // The token is the Base64 of a fixed prefix, the Base64 of the stored password and the API
        // method name, joined by '#'; deleteTipOff builds it the same way with its own method
        // name.
        params.addBodyParameter("accesstoken", Helper.getBASE64("jdoe#" + Helper.getBASE64(Helper.password) + "#"+"GetMyTipoffList"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("UserID",Helper.userID);
        params.addBodyParameter("CommunityID", CommunityID);
        params.addBodyParameter("State", strState);
        params.addBodyParameter("QueryCount", ""+queryCount);
        // Only load-more sends the cursor; a refresh asks for the newest QueryCount entries.
        if(direction==2){
            params.addBodyParameter("CurMinTipoffID", ""+lastTipoffId);
        }
        // Refresh empties the list and redraws before the request, so the old rows vanish even if
        // the request then fails.
        if(direction==1){
            itemDatalist.clear();
            adpter.notifyDataSetChanged();
        }

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls+"/User/GetMyTipoffList",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        List<Map<String, Object>> resultItemDatalist=new ArrayList<>();//临时数据列表
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(responseInfo.result);
                            // Example: a response of 10 entries, 7 of them with TipState "1", adds
                            // 7 rows and sets lastTipoffId to the 10th entry's ID, so the next
                            // page starts after all 10.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String,Object> map0=new HashMap<String,Object>();
                                String TipState="";//筛选爆料的状态
                                TipState=jsonObject.isNull("TipState")?"":jsonObject.getString("TipState");
                                if(strState.equals(TipState)){
                                    String TipoffID=jsonObject.isNull("TipoffID")?"":jsonObject.getString("TipoffID");
                                    String TipTime=jsonObject.isNull("TipTime")?"":jsonObject.getString("TipTime");
                                    String TipContent=jsonObject.isNull("TipContent")?"":jsonObject.getString("TipContent");
                                    String CommunityID=jsonObject.isNull("CommunityID")?"":jsonObject.getString("CommunityID");
                                    String ImageList = jsonObject.isNull("ImageList")?"":jsonObject.getString("ImageList");
                                    map0.put("TipoffID", TipoffID);
                                    map0.put("TipTime", TipTime);
                                    map0.put("TipContent", TipContent);
                                    map0.put("CommunityID", CommunityID);
                                    map0.put("ImageList", ImageList);
                                    resultItemDatalist.add(map0);
                                }
                                if(i==jsonArray.length()-1){
                                    lastTipoffId=jsonObject.isNull("TipoffID")?"":jsonObject.getString("TipoffID");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The no-more-data toast appears only on load-more when nothing survived
                        // the state filter, which also happens if the server did return entries
                        // but none of them had the wanted state.
                        if(direction==2){
                            int beforL=resultItemDatalist.size();
                            if(beforL==0){
                                Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Both directions append; refresh relies on the earlier clear to end up
                        // with only the new page.
                        adpter.addItemLast(resultItemDatalist);
                        adpter.notifyDataSetChanged();
                        onLoad();
                    }
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // The list is not restored on failure; after a failed refresh onLoad finds
                        // it empty and shows the placeholder.
                        Toast.makeText(getActivity(), "请求数据失败请检查网络", Toast.LENGTH_SHORT).show();
                        LogUtils.d("Wo_QiugouActivity picture upload success");
                        onLoad();
                    }
                });
    }
    //设置是否提示
    public void setNodataVis(boolean visable){
        if(visable){
            tipoffList.setVisibility(View.VISIBLE);
            nodata_pic.setVisibility(View.GONE);
        }else{
            tipoffList.setVisibility(View.GONE);
            nodata_pic.setVisibility(View.VISIBLE);
            nodata_pic.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
        }
    }
    /**
     * Run after each fetch finishes, successful or not, and after a failed delete: chooses list or
     * placeholder from the current row count and stops both pull indicators.
     */
    private void onLoad() {

        if(itemDatalist.size()==0){
            setNodataVis(false);
        }else{
            setNodataVis(true);
        }
        tipoffList.stopLoadMore();
        tipoffList.stopRefresh();
    }
    @Override
    public void onRefresh() {
        getMyTipInfo(1);
    }
    @Override
    public void onLoadMore() {
        getMyTipInfo(2);
    }

    public class MyBaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return itemDatalist.size();
        }

        @Override
        public Object getItem(int position) {
            return itemDatalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the holder stored in the view tag, so findViewById runs
            // only when a new row view is inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tipoff,null);
                viewHolder = new ViewHolder();

                viewHolder.tipoffTime = (TextView) convertView.findViewById(R.id.tipoff_time);
                viewHolder.tipoffContent = (TextView) convertView.findViewById(R.id.tipoff_title);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Time is shown in square brackets, for example "[" + TipTime + "]".
            viewHolder.tipoffTime.setText("["+itemDatalist.get(position).get("TipTime").toString()+"]");
            viewHolder.tipoffContent.setText(itemDatalist.get(position).get("TipContent").toString());
            // Listeners are set again on every bind, so a recycled view always opens or deletes
            // the row at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the time, content and the raw ImageList string;
                    // TipoffID and CommunityID are not passed.
                    Intent intent=new Intent(getActivity(), Baoliao_detailActivity.class);
                    intent.putExtra("TipTime",itemDatalist.get(position).get("TipTime").toString());
                    intent.putExtra("TipContent",itemDatalist.get(position).get("TipContent").toString());
                    intent.putExtra("ImageList",itemDatalist.get(position).get("ImageList").toString());
                    startActivity(intent);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog only asks; the delete happens in its positive-button handler,
                    // which reads the index stored on the next line.
                    builder.show();
                    position_map.put("position",position);
                    return true;
                }
            });
            return convertView;
        }
        /**
         * Appends without checking for duplicates; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void addItemLast(List<Map<String,Object>> datas) {
            itemDatalist.addAll(datas);
        }

        class ViewHolder{
            TextView tipoffTime;
            TextView tipoffContent;
        }
    }
    /**
     * Looks up the TipoffID by index when the request is built, then removes that same index once
     * the server confirms.
     */
    private void deleteTipOff(final int position) {
        final int delPosition=position;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accesstoken", Helper.getBASE64("jdoe#" + Helper.getBASE64(Helper.password) + "#"+"RemoveTipoffInfo"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("TipoffID",itemDatalist.get(position).get("TipoffID").toString());

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, Helper.urls+"/Helper/RemoveTipoffInfo",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a response body that is exactly "true" counts as success; any other
                        // text shows the failure toast and leaves the list as it is.
                        if(responseInfo.result.equals("true")){
                            Toast.makeText(getActivity(), "删除爆料成功", Toast.LENGTH_SHORT).show();
                            // Removal by index assumes the list has not been cleared or reordered,
                            // for example by a refresh, while the request was in flight.
                            itemDatalist.remove(delPosition);
                            adpter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getActivity(), "删除爆料失败请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        Toast.makeText(getActivity(), "删除爆料失败请检查网络", Toast.LENGTH_SHORT).show();
                        LogUtils.d("Wo_QiugouActivity picture upload success");
                        // A failed delete also runs onLoad, which re-checks the empty state and
                        // stops any pull indicators.
                        onLoad();
                    }
                });
    }
}
