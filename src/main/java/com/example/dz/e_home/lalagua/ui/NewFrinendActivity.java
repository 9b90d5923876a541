/*
 * Shows a paged, pull-to-refresh list of users in the stored community, optionally filtered by a
 * label typed into the search box, and opens a user's profile on tap. Every load goes through
 * GetUserList, and its type argument decides what happens to the list: "1" replaces it and "2"
 * appends the next page. The adapter reads and changes the activity's mInfos. The last user of
 * each received page supplies curMinRegDate, which the next load-more sends as its cursor. The
 * initial load, a pull-down and every edit of the search box all request the first page again.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import model.UserInfo;

import util.BitMapImage;

import view.XListViewSingle;

public class NewFrinendActivity extends Activity implements XListViewSingle.IXListViewListener{

    private XListViewSingle mListView;
    private Adapter mAdapter;
    private List<UserInfo> userInfo = new ArrayList<UserInfo>();
    /**
     * Backing list for the adapter; only the adapter's addItemTop and addItemLast change it, and
     * both are called from the response callback.
     */
    private LinkedList<UserInfo> mInfos = new LinkedList<>();
    /**
     * Registration date of the last user in the most recent non-empty page, sent as CurMinRegDate
     * by onLoadMore; it stays null until a first page arrives.
     */
    private String curMinRegDate;
    private EditText search_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_new_neighbor);
        mAdapter = new Adapter();
        mListView = (XListViewSingle) findViewById(R.id.listview);
        mListView.setPullLoadEnable(true);
        // The activity itself receives the list's refresh and load-more callbacks declared by
        // IXListViewListener.
        mListView.setXListViewListener(this);
        mListView.setAdapter(mAdapter);
        // Initial load with an empty cursor and no label filter, replacing whatever the adapter
        // holds.
        GetUserList("","","1");

        //点击返回
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_edit = (EditText) findViewById(R.id.search_edit);
        // Each change to the search text reloads the first page; see textWatcher below.
        search_edit.addTextChangedListener(textWatcher);
    }


    @Override
    public void onRefresh() {
        GetUserList("","","1");
    }

    @Override
    public void onLoadMore() {
        // Continues after the last registration date received, with the label parameter sent
        // empty.
        GetUserList(curMinRegDate,"","2");
    }

    /**
     * 获取好友列表数据
     */
    private void GetUserList(String CurMinRegDate,final String UserLabelName, final String type) {
        // Builds the request URL from Helper's stored user ID and password plus the service path
        // and method name; each call is a separate POST.
        String url = Helper.bases64(Helper.userID, Helper.password,
                "CircleOfFriends/GetUserList", "GetUserList");
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // CommunityID comes from the default shared preferences and is sent as an empty string if
        // it was never saved.
        String communityID = sharedPreferences.getString("CommunityID","");
        params.addBodyParameter("CommunityID", communityID);
        params.addBodyParameter("UserLabelName", UserLabelName);
        params.addBodyParameter("CurMinRegDate", CurMinRegDate);
        // Asks the server for ten users per page.
        params.addBodyParameter("QueryCount", "10");
        params.addBodyParameter("UserID", Helper.userID);

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Parses the body as a JSON array of UserInfo, replacing the userInfo field
                    // with the new page.
                    userInfo = new Gson().fromJson(responseInfo.result,
                            new TypeToken<List<UserInfo>>() {
                            }.getType());
                    // Type "1" covers the initial load, a refresh and a search, and replaces the
                    // list; anything else appends. An empty first page hides the list and shows
                    // the placeholder image instead.
                    if("1".equals(type)){
                        if(userInfo.size()==0){
                            mListView.setVisibility(View.GONE);
                            ImageView nodata = (ImageView) findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setImageBitmap(BitMapImage.readBitMap(NewFrinendActivity.this, R.mipmap.alldata));
                        }else{
                            // addItemTop clears mInfos and pushes each user to the front, so a
                            // page received as A, B, C is shown as C, B, A.
                            mAdapter.addItemTop(userInfo);
                            mAdapter.notifyDataSetChanged();
                            mListView.stopRefresh();
                        }
                    }else{
                        mListView.stopLoadMore();
                        mAdapter.addItemLast(userInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Updates the cursor. With a page of 10 users, count is 9 and curMinRegDate
                    // takes the tenth user's RegDate. An empty page leaves the previous cursor
                    // unchanged.
                    int count = userInfo.size()-1;
                    if(count>=0){
                        curMinRegDate = userInfo.get(count).getRegDate().toString();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
    }


    /**
     * Adapter over the activity's mInfos; a row position is used directly as the index into that
     * list.
     */
    public class Adapter extends BaseAdapter {
        public void addItemLast(List<UserInfo> datas) {
            mInfos.addAll(datas);
        }

        public void addItemTop(List<UserInfo> datas) {
            mInfos.clear();
            for (UserInfo info : datas) {
                mInfos.addFirst(info);
            }
        }
        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and then reused, with its ViewHolder kept in the view tag
            // so the child views are not looked up again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.listview_item_new_neighbor, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //添加标签
            holder.linear.removeAllViews(); //清空子View
            // ULabelList is a comma-separated string. Each part is trimmed, blank parts are
            // skipped, and only indexes 0 to 3 are considered. For "a, ,b,c,d", parts 0, 2 and 3
            // become the tags a, b and c, while the blank at 1 and d at 4 are dropped.
            String[] libs = mInfos.get(position).getULabelList().split(",");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            for(int i=0;i<libs.length;i++){
                if(libs[i].trim().length()!=0&&i<4){
                    TextView tv = new TextView(NewFrinendActivity.this);
                    tv.setText(libs[i].trim());
                    tv.setBackgroundColor(Color.parseColor("#FF34B3"));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setSingleLine(true);
                    tv.setPadding(5, 0, 5, 0);
                    holder.linear.addView(tv, params);
                }
            }

            // The stored photo path is appended to Helper.urls; a failed load shows the
            // empty_photo drawable configured in ViewHolder.
            holder.bitmapUtils.display(holder.userPic, Helper.urls+mInfos.get(position).getUserPhotoUrl());
            holder.userName.setText(mInfos.get(position).getNickName());
            holder.userQM.setText(mInfos.get(position).getQianMing());
            // Only the exact value "男" gets the male label; any other value, including null, shows
            // the female label.
            if("男".equals(mInfos.get(position).getUserSex())){
                holder.userSexAge.setText("♂  男");
            }else{
                holder.userSexAge.setText("♀ 女");
            }

            //查看个人资料
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserInfo",(Parcelable) mInfos.get(position));
                    intent.putExtras(bundle);
                    intent.setClass(NewFrinendActivity.this,PersonZLActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout linear;
            ImageView userPic;
            TextView userName,userSexAge,userQM;
            BitmapUtils bitmapUtils;

            public ViewHolder(View view) {
                linear = (LinearLayout) view.findViewById(R.id.linearLayout);
                userPic = (ImageView) view.findViewById(R.id.userPic);
                userSexAge = (TextView) view.findViewById(R.id.sex_age);
                userName =(TextView)view.findViewById(R.id.userName);
                userQM = (TextView) view.findViewById(R.id.qianMing);

                // Each holder owns its own BitmapUtils loader, configured with the failure
                // placeholder.
                bitmapUtils = new BitmapUtils(NewFrinendActivity.this);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
            // A non-empty trimmed value is sent as UserLabelName; otherwise the unfiltered first
            // page is requested. Either way the list is replaced.
            String UserLabelName = search_edit.getText().toString().trim();
            if(UserLabelName.length()>0){
                GetUserList("",UserLabelName,"1");
            }else{
                GetUserList("","","1");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d("TAG", "onTextChanged--------------->");
        }

    };

}
