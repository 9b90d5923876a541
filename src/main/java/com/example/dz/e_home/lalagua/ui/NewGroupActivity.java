/*
 * Lists groups page by page with pull-to-refresh and lets the user join one from its row.
 * GetGroupList fetches ten groups per call: type "1" replaces the list and any other type appends.
 * The GroupID of the last group received becomes the cursor for the next load-more. A row's button
 * calls JoinGroup, which posts the join; on a "true" reply it stores the group in the local
 * database and closes the screen. The response callback writes the shared mInfos list and the
 * adapter reads it.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import util.BitMapImage;

import view.XListViewSingle;

public class NewGroupActivity extends Activity implements XListViewSingle.IXListViewListener {
    /**
     * Paging cursor: the GroupID of the last group in the latest non-empty page, null until one
     * arrives.
     */
    private String mCurCurMinGroupID;
    private XListViewSingle mListView;
    private MyBaseAdapter mAdapter;
    /**
     * Latest page as parsed from the server; replaced on every response.
     */
    private List<GroupList> mGroupListList = new ArrayList<>();
    private LinkedList<GroupList> mInfos = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_new_group2);
        mListView = (XListViewSingle)findViewById(R.id.listview);
        mAdapter = new MyBaseAdapter();
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mAdapter);
        //获取新群组列表
        GetGroupList("","1");

        //点击返回
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /***
     * 获取新群组列表
     */
    public void GetGroupList(String CurCurMinGroupID, final String type){
        // The URL comes from Helper.bases64 with the stored credentials and service path. The
        // cursor is sent as CurCurMinGroupID with a page size of ten.
        String url = Helper.bases64(Helper.userID, Helper.password,
                "CircleOfFriends/GetGroupList", "GetGroupList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("CurCurMinGroupID", CurCurMinGroupID);
        params.addBodyParameter("QueryCount", "10");

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The response must be a JSON array of GroupList. A null or invalid body is
                    // treated as an empty page.
                    try {
                        mGroupListList = new Gson().fromJson(responseInfo.result,
                                new TypeToken<List<GroupList>>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        mGroupListList = null;
                    }
                    if (mGroupListList == null) {
                        mGroupListList = new ArrayList<>();
                    }
                    // Type "1" marks the initial load or a refresh and replaces the list; an empty
                    // first page hides the list and shows the placeholder image. Other types
                    // append and end the load-more indicator.
                    if("1".equals(type)){
                        if(mGroupListList.size()==0){
                            mListView.setVisibility(View.GONE);
                            ImageView nodata = (ImageView) findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setImageBitmap(BitMapImage.readBitMap(NewGroupActivity.this, R.mipmap.alldata));
                        }else{
                            // addItemTop clears mInfos and appends the groups in the order
                            // received.
                            mAdapter.addItemTop(mGroupListList);
                            mAdapter.notifyDataSetChanged();
                            mListView.stopRefresh();
                        }
                    }else{
                        mAdapter.addItemLast(mGroupListList);
                        mAdapter.notifyDataSetChanged();
                        mListView.stopLoadMore();
                    }
                    //获取当前的GroupID
                    int count = mGroupListList.size()-1;
                    // With ten groups received, count is 9 and the tenth group's GroupID becomes
                    // the cursor. An empty page leaves the previous cursor in place.
                    if(count>=0){
                        mCurCurMinGroupID = mGroupListList.get(count).getGroupID().toString();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            }
        );
    }

    @Override
    public void onRefresh() {
        GetGroupList("","1");
    }

    @Override
    public void onLoadMore() {
        // Continues after the last GroupID received.
        GetGroupList(mCurCurMinGroupID,"2");
    }

    /**
     * 加入群组
     */
    public void JoinGroup(final String groupID, final String groupName,final GroupList groupInfo) {
        // Sends the user ID, group ID and group name; only a response body of exactly "true"
        // counts as success.
        String url = Helper.bases64(Helper.userID, Helper.password,
                "CircleOfFriends/JoinGroup", "JoinGroup");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("GroupID", groupID);
        params.addBodyParameter("GroupName", groupName);

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if("true".equals(responseInfo.result)){
                        try {
                            // On success the joined group is saved to the local database through
                            // DbUtils. A DbException is printed and ignored, and the screen still
                            // closes and shows the success toast.
                            DbUtils dbUtils = DbUtils.create(NewGroupActivity.this);
                            dbUtils.save(groupInfo);
                            dbUtils.close();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        finish();//关闭界面
                        Toast.makeText(NewGroupActivity.this, "加入群组成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // Any other body, like an HTTP failure below, shows the same busy message
                        // and leaves the screen open so the user can try again.
                        Toast.makeText(NewGroupActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(NewGroupActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            }
        );
    }

    /**
     * Adapter over mInfos: addItemTop replaces the contents in the order received and addItemLast
     * appends a page.
     */
    private class MyBaseAdapter extends BaseAdapter{
        public void addItemLast(List<GroupList> datas) {
            mInfos.addAll(datas);
        }

        public void addItemTop(List<GroupList> datas) {
            mInfos.clear();
            for (GroupList info : datas) {
                mInfos.add(info);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.listview_item_newgroup, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // ImageUrl is used as it is, with no Helper.urls prefix; a failed load shows the logo
            // drawable.
            holder.bitmapUtils.display(holder.groupPic,mInfos.get(position).getImageUrl());
            holder.groupTitle.setText(mInfos.get(position).getGroupName());
            holder.groupDes.setText(mInfos.get(position).getGroupInfo());

            // Rebound on every bind so a reused row joins the group at its current position. The
            // GroupList object itself is passed along so it can be saved after a successful join.
            holder.addGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加入新群组
                    JoinGroup(mInfos.get(position).getGroupID(),
                            mInfos.get(position).getGroupName(),
                            mInfos.get(position));
                }
            });
            return convertView;
        }

        //内部类
        class ViewHolder {
            Button addGroup;
            ImageView groupPic;
            TextView groupTitle,groupDes;
            BitmapUtils bitmapUtils;

            public ViewHolder(View view){
                addGroup = (Button) view.findViewById(R.id.addGroup); //加入群组
                groupPic = (ImageView)view.findViewById(R.id.groupPic);
                groupTitle = (TextView)view.findViewById(R.id.groupTitle);
                groupDes = (TextView)view.findViewById(R.id.groupDes);

                // Each holder gets its own BitmapUtils, with logo as the failure image.
                bitmapUtils = new BitmapUtils(NewGroupActivity.this);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
            }
        }
    }
}
