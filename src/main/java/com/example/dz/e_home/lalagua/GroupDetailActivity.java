/*
 * Shows one group's name, description and member grid, and lets the user leave the group. onCreate
 * reads GroupID from the launching intent, starts the member request and then binds the views. The
 * member response fills the GridView through ImageAndTextListAdapter. Leaving the group is a
 * second request, sent only after the confirm dialog, and its success removes the local GroupList
 * row and the group conversation before this activity finishes.
 */
package com.example.dz.e_home.lalagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.example.dz.e_home.lalagua.common.GroupPeople;
import com.example.dz.e_home.lalagua.gridview.ImageAndText;
import com.example.dz.e_home.lalagua.gridview.ImageAndTextListAdapter;
import com.example.dz.e_home.lalagua.ui.MyGroupActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import menu.newdialogwindows.SweetAlertDialog;

import util.BitMapImage;
import util.PublicWay;

/**
 * 群组详情
 */
public class GroupDetailActivity extends Activity {

    private ImageAndTextListAdapter adapter;
    /**
     * Replaced as a whole by the parsed member response.
     */
    public List<GroupPeople> group = new ArrayList<>();
    public String mGroupID;
    /**
     * One entry per member, appended in response order by the member callback.
     */
    List<ImageAndText> listImageAndText = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_group_detail);
        // Read before GetGroupUserInfo runs, since both that request and QuitGroup send it;
        // getStringExtra gives null when the intent has no GroupID extra.
        mGroupID = getIntent().getStringExtra("GroupID");
        //获取网络数据
        GetGroupUserInfo();

        TextView groupName = (TextView) findViewById(R.id.groupName);
        TextView groupDes = (TextView) findViewById(R.id.groupDes);

        // Name and description come from static fields of MyGroupActivity, not from the member
        // request, so they show whatever was last stored there.
        groupName.setText(MyGroupActivity.groupName);
        groupDes.setText(MyGroupActivity.groupInfo);

        Button quitGroup = (Button) findViewById(R.id.deleteGroup);
        quitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuitGroup is called only from the confirm listener, so nothing is sent until the
                // user confirms.
                new SweetAlertDialog(GroupDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("你确定要退出该群组吗？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                QuitGroup();
                            }
                        })
                        .show();
            }
        });

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取群成员列表
     */
    private void GetGroupUserInfo() {

        // The URL is built by Helper.bases64 from the user's id and password, the endpoint path
        // and its method name.
        String url = Helper.bases64(Helper.userID,Helper.password,"CircleOfFriends/GetGroupUserInfo","GetGroupUserInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("GroupID", mGroupID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                group = new Gson().fromJson(responseInfo.result,
                        new TypeToken<List<GroupPeople>>() {
                        }.getType());

                //获取GridView控件
                GridView gridView = (GridView) findViewById(R.id.pic);
                //添加数据与适配器
                //群成员头像与昵称
                for (int i = 0; i < group.size(); i++) {
                    // Each member's photo path is prefixed with Helper.urls and paired with the
                    // note name, so three members give three grid cells in server order.
                    ImageAndText iat = new ImageAndText(Helper.urls+group.get(i).getPhotoUrl(), group.get(i).getNoteName());
                    listImageAndText.add(iat);
                }

                // The adapter is created only after the data arrives, so the grid stays empty
                // until then; it is also handed the GridView itself.
                adapter = new ImageAndTextListAdapter(GroupDetailActivity.this, listImageAndText,gridView);
                gridView.setAdapter(adapter);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 退出当前群组
     */
    private void QuitGroup() {

        String url = Helper.bases64(Helper.userID,Helper.password,"CircleOfFriends/QuitGroup","QuitGroup");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("GroupID", mGroupID);

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the exact body "true" counts as success; any other text leaves the local
                // data and the open screens untouched.
                if("true".equals(responseInfo.result))
                {
                    //删除本地Group表中的数据
                    DbUtils dbUtils = DbUtils.create(GroupDetailActivity.this);
                    GroupList groupList;
                    try
                    {
                        // Cleanup runs in order. The cached GroupList row for this GroupID is
                        // found and deleted and the database closed. Then the first activity in
                        // PublicWay.activityConversation is finished, the group conversation is
                        // removed through RongIM and this activity finishes. A DbException from
                        // the lookup or delete skips every later step.
                        groupList = dbUtils.findFirst(Selector.from(GroupList.class).where("GroupID","=",mGroupID));
                        dbUtils.delete(groupList);
                        dbUtils.close();

                        //关闭群聊界面
                        PublicWay.activityConversation.get(0).finish();
                        //删除本地存跟该群组的会话记录
                        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, mGroupID);
                        //关闭该页面
                        finish();

                    } catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
