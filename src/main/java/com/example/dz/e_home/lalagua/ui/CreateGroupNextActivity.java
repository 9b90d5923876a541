/*
 * Second step of group creation. It receives the friends chosen in CreateGroupActivity, collects
 * their user IDs, and asks for a group name and a description, opening the keyboard on the name
 * field. Confirm checks that both fields are non-blank after trimming, then createGroup posts them
 * to the server together with the member IDs. On success, the response JSON is parsed into a
 * GroupList, saved to the default local database, and the screen closes; a failed request only
 * shows a busy message.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.EntityList;
import com.example.dz.e_home.lalagua.common.GroupList;
import com.google.gson.Gson;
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
import java.util.List;

import util.BitMapImage;

public class CreateGroupNextActivity extends Activity {
    private EditText mGroupDes;
    private EditText mGroupName;
    private ArrayList<EntityList> mSelectFriendList = new ArrayList<>();
    private List<String> userList = new ArrayList<>();

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_new_group);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                CreateGroupNextActivity.this.finish();
            }
        });
        // Reads the FriendList extra put by CreateGroupActivity, and the loop below requires it to
        // be non-null. userList keeps only each entry's getFriendUserID, in selection order.
        this.mSelectFriendList = getIntent().getParcelableArrayListExtra("FriendList");
        for (int i = 0; i < this.mSelectFriendList.size(); i++) {
            this.userList.add(this.mSelectFriendList.get(i).getFriendUserID());
        }
        this.mGroupName = (EditText) findViewById(R.id.groupName);
        this.mGroupDes = (EditText) findViewById(R.id.groupDes);
        // Focus is requested before showSoftInput so the keyboard attaches to the name field.
        this.mGroupName.setFocusable(true);
        this.mGroupName.setFocusableInTouchMode(true);
        this.mGroupName.requestFocus();
        // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) this.mGroupName.getContext().getSystemService("input_method");
        inputMethodManager.showSoftInput(this.mGroupName, 0);
        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The name is checked before the description, so when both are blank only the name
                // prompt appears.
                if (CreateGroupNextActivity.this.mGroupName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateGroupNextActivity.this, "请输入群组名称", Toast.LENGTH_SHORT).show();
                } else if (CreateGroupNextActivity.this.mGroupDes.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateGroupNextActivity.this, "请输入群组描述", Toast.LENGTH_SHORT).show();
                } else {
                    CreateGroupNextActivity.this.createGroup();
                }
            }
        });
    }

    private void createGroup() {
        // The request URL comes from Helper.bases64, called with the current credentials and the
        // CircleOfFriends/CreateGroup endpoint names.
        String url = Helper.bases64(Helper.userID, Helper.password, "CircleOfFriends/CreateGroup", "CreateGroup");
        RequestParams params = new RequestParams();
        params.addBodyParameter("CreateUserID", Helper.userID);
        params.addBodyParameter("GroupName", this.mGroupName.getText().toString().trim());
        params.addBodyParameter("GroupInfo", this.mGroupDes.getText().toString().trim());
        // Member IDs travel as one JSON array string. For example, friends with IDs A and B become
        // ["A","B"].
        params.addBodyParameter("UserList", new Gson().toJson(this.userList));
        // CommunityID is read from the default shared preferences and falls back to an empty
        // string when unset.
        params.addBodyParameter("CommunityID", PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID", ""));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The whole response body is parsed as one GroupList object. Only DbException
                    // is caught here, so the success toast and finish still run when saving fails.
                    GroupList groupList = new Gson().fromJson(responseInfo.result, GroupList.class);
                    DbUtils dbUtils = DbUtils.create(CreateGroupNextActivity.this);
                    dbUtils.save(groupList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Toast.makeText(CreateGroupNextActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                CreateGroupNextActivity.this.finish();
            }

            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(CreateGroupNextActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
