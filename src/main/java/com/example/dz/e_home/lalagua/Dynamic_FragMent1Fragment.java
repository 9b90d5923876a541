/*
 * Shows a paged list of community message entries, each with text, like and reply counts, labels
 * and up to four pictures. getDataFromWeb POSTs to GetCofMessageList with the cursor
 * CurCurMinMesID and a page size of 10. Its callback passes the JSON to initListSource, which
 * appends the parsed entries to uInfos, moves the cursor to the last entry's MessageID and stops
 * the list's indicators. Loading more repeats the request from the new cursor, while
 * pull-to-refresh only stops its indicator. The inner adapter renders uInfos, and tapping a row
 * opens DynamicDetail with that entry as JSON; when that screen returns, onRefresh is called.
 */
package com.example.dz.e_home.lalagua;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import java.util.List;

import model.CircleOfFriends;
import model.ImageInfo;

import util.BitMapImage;

import view.XListViewSingle;

public class Dynamic_FragMent1Fragment extends Fragment implements XListViewSingle.IXListViewListener {

    private XListViewSingle listView;
    private XlistViewAdapter Adapter;
    private SharedPreferences sharedPreferences;
    /**
     * This is empty at the start of each onCreateView, so the first request carries no cursor.
     * initListSource then sets it to the MessageID of the last entry held.
     */
    private String CurCurMinMesID = "";  //主要用于抓取从哪一条ID开始返回
    /**
     * This holds every page loaded so far. Each response is appended, and the list is only cleared
     * in onCreateView.
     */
    private ArrayList<CircleOfFriends> uInfos = new ArrayList<CircleOfFriends>();  //提取数据
    /**
     * A placeholder image, shown in place of the list when no entries have been loaded.
     */
    private ImageView imageView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic__frag_ment3, container, false);
        // The fragment instance and this field can outlive its view. Clearing here keeps a
        // recreated view from showing the first page twice once it is appended again.
        uInfos.clear();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        imageView = (ImageView)view.findViewById(R.id.nodata) ;
        listView = (XListViewSingle)view.findViewById(R.id.listview_dt);
        listView.setPullLoadEnable(true);  //可以进行上拉加载
        listView.setXListViewListener(this);
        Adapter = new XlistViewAdapter();
        listView.setAdapter(Adapter);
        // The cursor is reset together with the list, so the first request starts from the top.
        CurCurMinMesID = "";
        getDataFromWeb();
        return view;
    }



    /**
     * 从服务器获取数据
     */
    public void getDataFromWeb(){
        String url = Helper.urls + "/CircleOfFriends/GetCofMessageList";
        RequestParams params = new RequestParams();
        // The token is built by joining a fixed prefix, the getBASE64 form of Helper.password and
        // the method name with '#', then passing the whole string through getBASE64 again.
        params.addBodyParameter("accesstoken", Helper.getBASE64("mrshan#" + Helper.getBASE64(Helper.password) + "#GetCofMessageList"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        // If no CommunityID has ever been stored in the default preferences, an empty string is
        // sent.
        params.addBodyParameter("CommunityID",sharedPreferences.getString("CommunityID",""));
        params.addBodyParameter("CurCurMinMesID", CurCurMinMesID);
        params.addBodyParameter("UserId",Helper.userID);
        params.addBodyParameter("QueryCount","10");//默认查询10条数据
        params.addBodyParameter("MessageType","1");//消息为社区消息
        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response can arrive after the fragment is detached. getActivity is then
                // null, so the views and context must not be touched.
                if (getActivity() == null) return;
                initListSource(responseInfo.result);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                // Stopping the indicators here keeps a failed request from leaving a spinner
                // running.
                stopRefreshAndLoad();
            }
        });

    }


    /**
     * 将获取的数据放入列表中
     * @param listJson   数据列表json
     */
    public void initListSource(String listJson){
        // If fromJson throws, the assignment never happens, so this empty list remains and nothing
        // is appended.
        ArrayList<CircleOfFriends> uTempInfos = new ArrayList<CircleOfFriends>();
        Gson gson = new Gson();
        try {
            uTempInfos = gson.fromJson(listJson, new TypeToken<List<CircleOfFriends>>(){}.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson can return null, for example for an empty response body, so null is treated as "no
        // entries".
        if (uTempInfos != null) {
            uInfos.addAll(uTempInfos);
        }
        Adapter.notifyDataSetChanged();
        stopRefreshAndLoad();
        if(uInfos.size()>0){
            // The cursor comes from the whole accumulated list, not just this page. After two full
            // pages it is the MessageID of uInfos[19]. An empty page leaves it unchanged, so the
            // next load-more sends the same cursor again.
            CurCurMinMesID = uInfos.get(uInfos.size()-1).getMessageID(); //记录下本次返回的最后一条数据ID
        }
        // The placeholder appears only when no entries are held at all. getActivity is non-null
        // here because the success callback already checked it.
        if(uInfos.size()==0){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
            listView.setVisibility(View.GONE);
        }

    }


    /**
     * 停止刷新和加载
     */
    public void stopRefreshAndLoad(){
        // The same callback ends both a pull-to-refresh and a load-more, so both indicators are
        // stopped without checking which one is running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // No request is sent, so pulling down only ends the indicator and the list stays as it is.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The request uses the current cursor, so the next page is appended after the entries
        // already shown.
        getDataFromWeb();
    }

    /**
     * Binds each entry of uInfos to a row, caching the row's child views in a ViewHolder stored as
     * the row's tag.
     */
    public class XlistViewAdapter extends BaseAdapter {

        /**
         * Holds the looked-up child views, so a recycled row can skip findViewById.
         */
        class ViewHolder {
            TextView textNickName;  //用户昵称
            TextView textMessageInfo; //消息内容
            ImageView imgUser;   //用户头像
            ImageView imgDt0; //动态图片一
            ImageView imgDt1;
            ImageView imgDt2;
            ImageView imgDt3;
            ImageView imgGood; //点赞按钮
            TextView textDisCount;  //回复条数
            TextView textGoodCount; //点赞个数
            TextView textBq0; //个人标签
            TextView textBq1;
            TextView textBq2;
            TextView textBq3;
            TextView textAgo;  //发布的距离时间
            LinearLayout linTitle;
            LinearLayout linContent;
        }


        @Override
        public int getCount() {
            return uInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return uInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and BaseAdapter's hasStableIds defaults to false.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when the list offers no recycled view. Otherwise the
            // holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_lalagua_dt, null);
                viewHolder = new ViewHolder();
                viewHolder.textNickName = (TextView)convertView.findViewById(R.id.text_nickname);
                viewHolder.textMessageInfo = (TextView)convertView.findViewById(R.id.text_messageinfo);
                viewHolder.textDisCount = (TextView)convertView.findViewById(R.id.text_discount);
                viewHolder.textGoodCount = (TextView)convertView.findViewById(R.id.text_goodcount);
                viewHolder.imgUser = (ImageView)convertView.findViewById(R.id.img_user);
                viewHolder.imgDt0 = (ImageView)convertView.findViewById(R.id.img_dt0);
                viewHolder.imgDt1 = (ImageView)convertView.findViewById(R.id.img_dt1);
                viewHolder.imgDt2 = (ImageView)convertView.findViewById(R.id.img_dt2);
                viewHolder.imgDt3 = (ImageView)convertView.findViewById(R.id.img_dt3);
                viewHolder.imgGood = (ImageView)convertView.findViewById(R.id.img_good);
                viewHolder.linContent = (LinearLayout)convertView.findViewById(R.id.lin_content);
                viewHolder.linTitle = (LinearLayout)convertView.findViewById(R.id.lin_title);
                viewHolder.textBq0 = (TextView)convertView.findViewById(R.id.text_bq0);
                viewHolder.textBq1 = (TextView)convertView.findViewById(R.id.text_bq1);
                viewHolder.textBq2 = (TextView)convertView.findViewById(R.id.text_bq2);
                viewHolder.textBq3 = (TextView)convertView.findViewById(R.id.text_bq3);
                viewHolder.textAgo = (TextView)convertView.findViewById(R.id.text_ago);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textNickName.setText(uInfos.get(position).getNickName());
            viewHolder.textMessageInfo.setText(uInfos.get(position).getMessageInfo());
            // equals is called on the entry's value, so getAlreadyGood must not be null. "1"
            // selects the dtdzh icon, and anything else selects dtdz.
            if(uInfos.get(position).getAlreadyGood().equals("1")){
                viewHolder.imgGood.setImageResource(R.drawable.dtdzh);
            }
            else{
                viewHolder.imgGood.setImageResource(R.drawable.dtdz);
            }

            viewHolder.textDisCount.setText(uInfos.get(position).getDisCount());
            viewHolder.textGoodCount.setText(uInfos.get(position).getGoodCount());
            viewHolder.textAgo.setText(uInfos.get(position).getTimeAgo());

            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // Photo and picture URLs from the server are joined to Helper.urls before loading.
            bitmapUtils.display(viewHolder.imgUser,Helper.urls+uInfos.get(position).getUserPhotoUrl());
            List<ImageInfo> tempImg =  uInfos.get(position).getImageList();

            // With no pictures all four slots are hidden; with any pictures all four are shown.
            // Each count from 1 to 4 loads that many slots and passes null for the rest. For
            // example, 2 pictures load slots 0 and 1, while slots 2 and 3 stay visible and are
            // given null.
            if(tempImg.size()==0){
                viewHolder.imgDt0.setVisibility(View.GONE);
                viewHolder.imgDt1.setVisibility(View.GONE);
                viewHolder.imgDt2.setVisibility(View.GONE);
                viewHolder.imgDt3.setVisibility(View.GONE);
            } else {
                viewHolder.imgDt0.setVisibility(View.VISIBLE);
                viewHolder.imgDt1.setVisibility(View.VISIBLE);
                viewHolder.imgDt2.setVisibility(View.VISIBLE);
                viewHolder.imgDt3.setVisibility(View.VISIBLE);
            }

            if(tempImg.size()==1){
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls+tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,null);
                bitmapUtils.display(viewHolder.imgDt2,null);
                bitmapUtils.display(viewHolder.imgDt3,null);
            }

            if(tempImg.size()==2){
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls+tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,Helper.urls+tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2,null);
                bitmapUtils.display(viewHolder.imgDt3,null);

            }

            if(tempImg.size()==3){
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls+tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,Helper.urls+tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2,Helper.urls+tempImg.get(2).getImageURL());
                bitmapUtils.display(viewHolder.imgDt3,null);

            }

            if(tempImg.size()==4){
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls+tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,Helper.urls+tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2,Helper.urls+tempImg.get(2).getImageURL());
                bitmapUtils.display(viewHolder.imgDt3,Helper.urls+tempImg.get(3).getImageURL());
            }

            String strULabelList = uInfos.get(position).getULabelList();
            // A recycled row may still show another entry's labels, so the text is cleared before
            // the new labels are set.
            viewHolder.textBq0.setText("");
            viewHolder.textBq1.setText("");
            viewHolder.textBq2.setText("");
            viewHolder.textBq3.setText("");
            if (strULabelList != null) {
                //去掉末尾多余的','后再拆分
                try {
                    // "a,b," becomes "a,b" and splits into ["a","b"]. An empty string makes
                    // charAt(-1) throw, and the catch below then leaves all labels blank.
                    if (strULabelList.charAt(strULabelList.length() - 1) == ',') {
                        strULabelList = strULabelList.substring(0, strULabelList.length() - 1);
                    }
                    String[] uLabels = strULabelList.split(",");
                    // Counts from 1 to 4 fill that many label slots and give them the
                    // layout_border3 background. Five or more labels match no branch, so every
                    // slot keeps the blank text set above.
                    if (uLabels.length == 1) {
                        viewHolder.textBq0.setText(uLabels[0]);
                        viewHolder.textBq0.setBackgroundResource(R.drawable.layout_border3);
                    }
                    if (uLabels.length == 2) {
                        viewHolder.textBq0.setText(uLabels[0]);
                        viewHolder.textBq1.setText(uLabels[1]);
                        viewHolder.textBq0.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq1.setBackgroundResource(R.drawable.layout_border3);
                    }
                    if (uLabels.length == 3) {
                        viewHolder.textBq0.setText(uLabels[0]);
                        viewHolder.textBq1.setText(uLabels[1]);
                        viewHolder.textBq2.setText(uLabels[2]);
                        viewHolder.textBq0.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq1.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq2.setBackgroundResource(R.drawable.layout_border3);
                    }
                    if (uLabels.length == 4) {
                        viewHolder.textBq0.setText(uLabels[0]);
                        viewHolder.textBq1.setText(uLabels[1]);
                        viewHolder.textBq2.setText(uLabels[2]);
                        viewHolder.textBq3.setText(uLabels[3]);
                        viewHolder.textBq0.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq1.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq2.setBackgroundResource(R.drawable.layout_border3);
                        viewHolder.textBq3.setBackgroundResource(R.drawable.layout_border3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //点击进入单条信息的界面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Gson gson = new Gson();
                    // The entry is serialized when the row is tapped and passed as the "cof"
                    // extra.
                    String strCof = gson.toJson(uInfos.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("cof",strCof);
                    intent.setClass(getActivity(),DynamicDetail.class);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent,1);
                }
            });
            return convertView;
        }
    }


    //重写接收信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from DynamicDetail, including a cancel,
        // calls onRefresh. That only stops the refresh indicator.
        if(requestCode == 1){
            onRefresh();//接收信息更新列表
        }
    }
}
