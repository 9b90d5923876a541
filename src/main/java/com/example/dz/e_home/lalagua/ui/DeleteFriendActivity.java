/*
 * Shows one friend's profile and lets the user remove that friend. onCreate takes the FriendID
 * extra, fetches the profile through GetUserInfo and wires the buttons. The profile text is set in
 * the callback, while the portrait is downloaded on a worker thread and posted back through
 * handler. On a "true" reply, deleteFriend saves a Blacklist row, drops the cached EntityList row,
 * finishes an activity held in PublicWay.activityConversation and then this one, and finally
 * blacklists the friend and removes the private conversation in the RongIM client.
 */
package com.example.dz.e_home.lalagua.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.Blacklist;
import com.example.dz.e_home.lalagua.common.EntityList;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import menu.newdialogwindows.SweetAlertDialog;

import model.UserInfo;

import util.BitMapImage;
import util.PublicWay;

public class DeleteFriendActivity extends Activity {
    /**
     * Portrait bitmap written by the worker thread and read in the Runnable that is posted to
     * handler.
     */
    private Bitmap bm;
    private Button button;
    private String mFriendID;
    private UserInfo mUserInfo;
    /**
     * Created during field initialisation on the main thread, so Runnables posted to it run where
     * views may be touched.
     */
    private Handler handler = new Handler();

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_personzl);
        this.mFriendID = getIntent().getStringExtra("FriendID");
        GetUserInfo();
        initView();
    }

    private void initView() {
        // The layout's addFriend button is reused and relabelled here as the delete action.
        this.button = (Button) findViewById(R.id.addFriend);
        this.button.setText("删除好友");
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Nothing is sent to the server until the dialog's confirm button is pressed,
                // which then calls deleteFriend.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DeleteFriendActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("你确定要删除该好友吗？").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override // menu.newdialogwindows.SweetAlertDialog.OnSweetClickListener
                    public void onClick(SweetAlertDialog dialog) {
                        DeleteFriendActivity.this.deleteFriend();
                    }
                });
                sweetAlertDialog.show();
            }
        });
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                DeleteFriendActivity.this.finish();
            }
        });
    }

    /**
     * Posts the friend's UserID, then fills the nickname, sex and signature views from the parsed
     * UserInfo.
     */
    private void GetUserInfo() {
        String url = Helper.bases64(Helper.userID, Helper.password, "User/GetUserInfo", "GetUserInfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", this.mFriendID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DeleteFriendActivity.this.mUserInfo = new Gson().fromJson(responseInfo.result, UserInfo.class);
                // The image fetch runs off the main thread. Rounding the bitmap and calling
                // setImageBitmap happen in the Runnable posted back to the main thread.
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        DeleteFriendActivity.this.bm = BitMapImage.getHttpBitmap(Helper.urls + DeleteFriendActivity.this.mUserInfo.getUserPhotoUrl());
                        DeleteFriendActivity.this.handler.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                // Any exception while rounding or setting the bitmap, for example
                                // when the download returned nothing, is printed and the photo
                                // view is left as it was.
                                try {
                                    ImageView userPhoto = (ImageView) DeleteFriendActivity.this.findViewById(R.id.userPhoto);
                                    userPhoto.setImageBitmap(BitMapImage.toRoundBitmap(DeleteFriendActivity.this.bm));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
                TextView nickName = (TextView) DeleteFriendActivity.this.findViewById(R.id.nickName);
                nickName.setText(DeleteFriendActivity.this.mUserInfo.getNickName());
                TextView sex = (TextView) DeleteFriendActivity.this.findViewById(R.id.sex);
                sex.setText(DeleteFriendActivity.this.mUserInfo.getUserSex());
                TextView signature = (TextView) DeleteFriendActivity.this.findViewById(R.id.signature);
                signature.setText(DeleteFriendActivity.this.mUserInfo.getQianMing());
            }

            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onFailure(HttpException error, String msg) {
                // On failure the delete button stops responding to clicks, so no removal can be
                // started for a profile that did not load.
                DeleteFriendActivity.this.button.setClickable(false);
                Toast.makeText(DeleteFriendActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to remove mFriendID from the current user's friends. Only a body exactly
     * equal to "true" starts the local cleanup; any other body is ignored without a message.
     */
    private void deleteFriend() {
        String url = Helper.bases64(Helper.userID, Helper.password, "CircleOfFriends/RemoveForFriend", "RemoveForFriend");
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("FriendUserID", this.mFriendID);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if ("true".equals(responseInfo.result)) {
                    Toast.makeText(DeleteFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    DbUtils dbUtils = DbUtils.create(DeleteFriendActivity.this);
                    try {
                        Selector from = Selector.from(EntityList.class);
                        // Looks up the cached friend row by ID. If it is missing, frend is null
                        // and only the local row deletion is skipped.
                        EntityList frend = dbUtils.findFirst(from.where("FriendUserID", "=", DeleteFriendActivity.this.mFriendID));
                        // A Blacklist row pairing the current user with the removed friend is
                        // saved whether or not a cached friend row was found.
                        Blacklist blacklist = new Blacklist();
                        blacklist.setUserID(Helper.userID);
                        blacklist.setFriendUserID(DeleteFriendActivity.this.mFriendID);
                        dbUtils.save(blacklist);
                        if (frend != null) {
                            dbUtils.delete(frend);
                        }
                        // If anything from the lookup onward throws, every remaining step in this
                        // block is skipped and the exception is only printed.
                        dbUtils.close();
                        PublicWay.activityConversation.get(0).finish();
                        DeleteFriendActivity.this.finish();
                        // Both callbacks are empty, so the outcome of the RongIM blacklist call is
                        // not acted on.
                        RongIM.getInstance().getRongIMClient().addToBlacklist(DeleteFriendActivity.this.mFriendID, new RongIMClient.OperationCallback() {
                            @Override // io.rong.imlib.RongIMClient.OperationCallback
                            public void onSuccess() {
                            }

                            @Override // io.rong.imlib.RongIMClient.OperationCallback
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                        // Runs after finish(), which only schedules the end of the activity, so
                        // this call still executes.
                        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, DeleteFriendActivity.this.mFriendID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override // com.lidroid.xutils.http.callback.RequestCallBack
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(DeleteFriendActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
