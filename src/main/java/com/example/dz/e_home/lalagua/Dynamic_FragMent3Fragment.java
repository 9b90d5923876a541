/*
 * Shows a paged feed of circle-of-friends messages of type 3 in a pull-to-refresh list, and opens
 * a message's detail screen when its row is tapped. onCreateView resets the list and the cursor,
 * then getDataFromWeb posts a query. Its success callback hands the JSON to initListSource, which
 * appends the parsed items to uInfos, notifies the adapter and sets CurCurMinMesID to the last
 * item's MessageID for the next request. The inner adapter reads uInfos directly, so that list is
 * the state shared between fetching and drawing. Both success and failure end by stopping the
 * list's refresh and load-more indicators.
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

// 拉啦呱 - 动态3fragment
/**
 * 拉啦呱-动态3
 *
 */
public class Dynamic_FragMent3Fragment extends Fragment implements XListViewSingle.IXListViewListener {
    //下拉刷新2
    private XlistViewAdapter Adapter;//adapter
    // 下拉刷新3
    private XListViewSingle listView;
    // 下拉刷新4
    private String CurCurMinMesID = "";
    // 下拉刷新5
    private ArrayList<CircleOfFriends> uInfos = new ArrayList<>();

    // 当没有数据时显示
    private ImageView imageView;
    // 偏好设置，共享区域化， 判断值
    private SharedPreferences sharedPreferences;

    /**
     * The fragment object, and so these fields, can outlive its view when the view is torn down
     * and rebuilt. Clearing uInfos and resetting the cursor here keeps a rebuilt view from
     * appending a second copy of the feed, or from sending the old cursor on its first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_dynamic__frag_ment3, container, false);
        // 移出数据
        uInfos.clear();
        // 默认拿指定的一个
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // initListSource makes this placeholder visible, and hides the list, once a response
        // leaves uInfos empty.
        imageView = (ImageView) view.findViewById(R.id.nodata);
        listView = (XListViewSingle)  view.findViewById(R.id.listview_dt);// 网址列表 实例
        // 设置布尔类型 可以上拉刷新
        listView.setPullLoadEnable(true);
        // 下拉刷新的初始化
        listView.setXListViewListener(this);
        // 实例化
        Adapter = new XlistViewAdapter();
        // 把值给list
        listView.setAdapter(Adapter);
        // The cursor starts empty for the first request and is replaced only in initListSource, by
        // the MessageID of the last item held.
        CurCurMinMesID = "";
        // 初次写ID 为空，加值
        getDataFromWeb();
        return view;
    }

    // 从服务器获取数据
    public void getDataFromWeb()
    {
        // Fixed endpoint under Helper.urls, the same base that the adapter puts in front of every
        // avatar and picture path.
        String  url = Helper.urls + "/CircleOfFriends/GetCofMessageList";
        // 前台向后台传入的值
        RequestParams params = new RequestParams();
        // The token is a '#'-joined string of a fixed prefix, Helper.getBASE64 of the password and
        // the endpoint name GetCofMessageList, with Helper.getBASE64 applied again to the whole
        // string.
        params.addBodyParameter("accesstoken",Helper.getBASE64("mrshan#" + Helper.getBASE64(Helper.password) + "#GetCofMessageList"));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
		// Community number from the default shared preferences; an empty string is sent when none
		// was stored.
		params.addBodyParameter("CommunityID",sharedPreferences.getString("CommunityID",""));// 区域化编号
        // Sends the current cursor: either the empty start value, or the MessageID of the last
        // item in uInfos after a load that left the list non-empty.
        params.addBodyParameter("CurCurMinMesID", CurCurMinMesID);// 获取ID编号
        params.addBodyParameter("UserId", Helper.userID);// 用户编号ID
        // Page size and message type are sent as strings, as every body parameter here is.
        params.addBodyParameter("QueryCount", "10");// 每次显示10条数据，可以修改
        params.addBodyParameter("MessageType", "3");// 动态3
        // send returns at once; one of the two callbacks below handles the outcome later, after
        // this method has returned.
        HttpUtils_2 http = new HttpUtils_2();
        // 访问函数
        http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){
            /**
             * 成功的时候
             * @param responseInfo 返回的信息
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 初始化数据
                initListSource(responseInfo.result);
            }
            /**
             * 失败的时候
             * @param error 错误信息
             * @param msg 消息
             */
            @Override
            public void onFailure(HttpException error, String msg) {
                // The fragment may be detached by the time the response arrives, which leaves
                // getActivity() null and no context for a toast. The indicators are stopped in
                // either case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
                // 停止刷新
                stopRefreshAndLoad();
            }
        });
    }
    /**
     * 停止刷新
     */
    public void stopRefreshAndLoad()
    {
        // 停止刷新
        listView.stopRefresh();
        // 停止加载
        listView.stopLoadMore();
    }
    /**
     * 填充数据
     * @param listJson 返回的JSON数据
     */
    public void initListSource(String listJson)
    {
        List<CircleOfFriends> tempInfos = new ArrayList<>();
        // The body is read as a JSON array of CircleOfFriends; the anonymous TypeToken subclass
        // keeps the element type that erasure would otherwise drop.
        Gson gson1 = new Gson();
        // 把json字符串解析成对象列表
        ArrayList<CircleOfFriends> uTempInfos = gson1.fromJson(listJson, new TypeToken<List<CircleOfFriends>>(){}.getType());
        // 添加所有数据
        uInfos.addAll(uTempInfos);
        // Items are appended, never replaced, so the list grows with every successful load; for
        // example, two pages of 10 give 20 rows.
        Adapter.notifyDataSetChanged();
        stopRefreshAndLoad();// 停止刷新和加载
        // Taking the last element means that after two pages of 10 the cursor is the MessageID at
        // index 19, which the next onLoadMore sends.
        if (uInfos.size() > 0) {// 返回的数据大于0
            // 取出最后面一条记录ID
            CurCurMinMesID = uInfos.get(uInfos.size() -1).getMessageID();
        }
        // 如果没有值的化，显示没有记录的图片,把列表隐藏
        if (uInfos.size() == 0) {
            // uInfos is cleared only in onCreateView and otherwise only grows. So this empty state
            // is reached only when no response since the view was created has brought any item.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
            listView.setVisibility(View.GONE);
        }
    }
   /**
     * 下拉刷新的adapter
     */
    public class XlistViewAdapter extends BaseAdapter {
        /**
         * The row count and the rows come straight from uInfos, so every change to that list needs
         * a notifyDataSetChanged, as initListSource does.
         */
        @Override
        public int getCount() {
            return uInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return uInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; rows are told apart by position, which is also what the
            // click handler captures.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. A row is inflated and its children looked up only when
            // convertView is null; otherwise the ViewHolder kept in its tag is reused. That is why
            // every field below is set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listview_item_lalagua_dt, null);
                viewHolder = new ViewHolder();
                // 根据对应的id获取组件
                viewHolder.textNickName = (TextView) convertView.findViewById(R.id.text_nickname);
                viewHolder.textMessageInfo = (TextView) convertView.findViewById(R.id.text_messageinfo);
                viewHolder.textDisCount = (TextView) convertView.findViewById(R.id.text_discount);
                viewHolder.textGoodCount = (TextView) convertView.findViewById(R.id.text_goodcount);
                viewHolder.imgUser = (ImageView) convertView.findViewById(R.id.img_user);
                viewHolder.imgDt0 = (ImageView) convertView.findViewById(R.id.img_dt0);
                viewHolder.imgDt1 = (ImageView) convertView.findViewById(R.id.img_dt1);
                viewHolder.imgDt2 = (ImageView) convertView.findViewById(R.id.img_dt2);
                viewHolder.imgDt3 = (ImageView) convertView.findViewById(R.id.img_dt3);
                viewHolder.imgGood = (ImageView) convertView.findViewById(R.id.img_good);
                viewHolder.linContent = (LinearLayout) convertView.findViewById(R.id.lin_content);
                viewHolder.linTitle = (LinearLayout) convertView.findViewById(R.id.lin_title);
                viewHolder.textBq0 = (TextView) convertView.findViewById(R.id.text_bq0);
                viewHolder.textBq1 = (TextView) convertView.findViewById(R.id.text_bq1);
                viewHolder.textBq2 = (TextView) convertView.findViewById(R.id.text_bq2);
                viewHolder.textBq3 = (TextView) convertView.findViewById(R.id.text_bq3);
                viewHolder.textAgo = (TextView) convertView.findViewById(R.id.text_ago);
                /* 将ViewHolder存储在View中   （View可以看做是一个容器）*/
                convertView.setTag(viewHolder);
            } else {
                /* 重新获取ViewHolder */
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textNickName.setText(uInfos.get(position).getNickName());
            viewHolder.textMessageInfo.setText(uInfos.get(position).getMessageInfo());

            // Only the exact value "1" picks the filled icon. Both branches set an image, so a
            // recycled row never keeps the previous item's icon.
            if (uInfos.get(position).getAlreadyGood().equals("1")) {// 已经点过好
                viewHolder.imgGood.setImageResource(R.drawable.dtdzh);
            } else {
                viewHolder.imgGood.setImageResource(R.drawable.dtdz);
            }

            viewHolder.textDisCount.setText(uInfos.get(position).getDisCount());
            viewHolder.textGoodCount.setText(uInfos.get(position).getGoodCount());
            viewHolder.textAgo.setText(uInfos.get(position).getTimeAgo());

            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());


            // 加载用户的头像
            bitmapUtils.display(viewHolder.imgUser, Helper.urls + uInfos.get(position).getUserPhotoUrl());
            // There are up to four picture slots. For n images, slots 0 to n-1 get Helper.urls
            // plus the image path and the remaining slots are passed null. For example, two images
            // fill imgDt0 and imgDt1 and pass null to imgDt2 and imgDt3.
            List<ImageInfo> tempImg = uInfos.get(position).getImageList();
            if (tempImg.size() == 0) {
                bitmapUtils.display(viewHolder.imgDt0,null);
                bitmapUtils.display(viewHolder.imgDt1,null);
                bitmapUtils.display(viewHolder.imgDt2,null);
                bitmapUtils.display(viewHolder.imgDt3,null);
            }
            if (tempImg.size() == 1) {
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls + tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,null);
                bitmapUtils.display(viewHolder.imgDt2,null);
                bitmapUtils.display(viewHolder.imgDt3,null);
            }

            if (tempImg.size() == 2) {
                bitmapUtils.display(viewHolder.imgDt0,Helper.urls + tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,Helper.urls + tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2,null);
                bitmapUtils.display(viewHolder.imgDt3,null);
            }

            if (tempImg.size() == 3) {
                bitmapUtils.display(viewHolder.imgDt0, Helper.urls + tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1, Helper.urls + tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2, Helper.urls + tempImg.get(2).getImageURL());
                bitmapUtils.display(viewHolder.imgDt3,null);
            }

            if (tempImg.size() == 4) {
                bitmapUtils.display(viewHolder.imgDt0, Helper.urls + tempImg.get(0).getImageURL());
                bitmapUtils.display(viewHolder.imgDt1,  Helper.urls + tempImg.get(1).getImageURL());
                bitmapUtils.display(viewHolder.imgDt2,Helper.urls + tempImg.get(2).getImageURL());
                bitmapUtils.display(viewHolder.imgDt3,  Helper.urls + tempImg.get(3).getImageURL());
            }

            // Labels arrive as one comma-separated string. All four label views are blanked first
            // so a recycled row drops old text, then one trailing comma is cut and the rest split.
            // For example, "a,b,c," becomes three labels in textBq0 to textBq2 with the border
            // background, while textBq3 stays blank.
            String strULabelList = uInfos.get(position).getULabelList();
            viewHolder.textBq0.setText("");
            viewHolder.textBq1.setText("");
            viewHolder.textBq2.setText("");
            viewHolder.textBq3.setText("");
            if (strULabelList != null) {
                // An empty string makes charAt(-1) throw StringIndexOutOfBoundsException. The
                // catch prints the stack trace, and the row keeps the blank labels set above.
                try {
                    if (strULabelList.charAt(strULabelList.length() - 1) == ',') {
                        strULabelList = strULabelList.substring(0, strULabelList.length() - 1);
                    }
                    String[] uLabels = strULabelList.split(",");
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
            // The listener is set anew on every bind so it captures this call's position. The item
            // is serialized back to JSON with Gson and passed as the "cof" extra, then
            // DynamicDetail is started with request code 1, which onActivityResult checks.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    String strCof =gson.toJson(uInfos.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("cof",strCof);
                    intent.setClass(getActivity(),DynamicDetail.class);
                    startActivityForResult(intent,1);
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            // 用户昵称
            TextView textNickName;
            // 发布内容
            TextView textMessageInfo;
            // 踩数
            TextView textDisCount;
            // 赞数量
            TextView textGoodCount;
            // 用户图片
            ImageView imgUser;
            // 第1张图片
            ImageView imgDt0;
            // 第2张图片
            ImageView imgDt1;
            // 第3张图片
            ImageView imgDt2;
            // 第4张图片
            ImageView imgDt3;
            // 已经赞标志
            ImageView imgGood;
            // 内容区域
            LinearLayout linContent;
            // 标题区域
            LinearLayout linTitle;
            // 第1个标签
            TextView textBq0;
            // 第2个标签
            TextView textBq1;
            // 第3个标签
            TextView textBq2;
            // 第4个标签
            TextView textBq3;
            // 距离现在的时间
            TextView textAgo;
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-down only ends the refresh indicator. It sends no request and leaves uInfos and the
        // cursor as they are, so new rows arrive only through onLoadMore.
        listView.stopRefresh();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // Fetches with the current cursor; initListSource appends the result and stops the
        // load-more indicator.
        getDataFromWeb();
    }

    // 详情页返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returns from the detail screen started with request code 1 are handled, and then
        // only by stopping the refresh indicator; the result code and data are not read.
        if (requestCode == 1) {
            onRefresh();
        }
    }


}
