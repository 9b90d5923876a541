/*
 * Lists the contact notifications from RongIM conversations and lets the user accept pending
 * friend requests. onCreate takes one snapshot of the conversation list, keeping only those whose
 * latest message type is RC:ContactNtf, and MyAdapter renders each one from the JSON extra of that
 * message, parsed into AskForFriend. Accepting a request removes the sender from the blacklist,
 * posts the confirmation through upadateAskForFriends, and saves the sender into the local
 * EntityList table unless a row with that FriendUserID already exists. The dbUtils opened in
 * onCreate is shared by every click.
 */
package com.example.dz.e_home.lalagua;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.common.AskForFriend;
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
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import util.BitMapImage;

/**
 * 系统通知
 */
public class SubConversationListActivtiy extends FragmentActivity {
    private ListView mListView;
    /**
     * Every conversation returned by the RongIM client; it is read once in onCreate and only used
     * to build mSysList.
     */
    private List<Conversation> mAllList;
    /**
     * Only the contact-notification conversations; the adapter's positions index into this list,
     * and it is not refreshed while the activity is open.
     */
    private List<Conversation> mSysList;
    private MyAdapter mAdapter;
    
    private DbUtils dbUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.subconversationlist);
        dbUtils = DbUtils.create(this);
        mAllList = RongIM.getInstance().getRongIMClient().getConversationList();
        mSysList = new ArrayList<Conversation>();
        for (int i = 0; i < mAllList.size(); i++) {
            //只保留系统通知，即RC:ContactNtf
            if ("RC:ContactNtf".equals(mAllList.get(i).getObjectName())) {
                mSysList.add(mAllList.get(i));
            }
        }
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each row's state code picks its text and button look: "01" is a pending request with an
     * active agree button, "02" an accepted request with no button, "04" a request already agreed
     * with a disabled button.
     */
    class MyAdapter extends BaseAdapter{
        private AskForFriend askForFriend;
        @Override
        public int getCount() {
        	
        	return    mSysList.size();//返回系统通知会话的数目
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.subconversationlist_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast relies on the RC:ContactNtf filter in onCreate, so every conversation here
            // has a contact notification as its latest message.
            ContactNotificationMessage contactContentMessage = (ContactNotificationMessage) mSysList.get(position).getLatestMessage();
            askForFriend = new Gson().fromJson(contactContentMessage.getExtra(), AskForFriend.class);
            // A state other than "01", "02" or "04" leaves a recycled row's previous text and
            // button as they were.
            if ("01".equals(askForFriend.getState())) {//请求添加好友
                holder.userName.setText(askForFriend.getSendNickName() + "：请求添加你为好友");
                holder.agree.setVisibility(View.VISIBLE);
                // Restoring the layout's original text and background is needed because a recycled
                // view may have been styled as agreed by a "04" row or by a successful
                // confirmation.
                holder.agree.setText(holder.agreeText);
                holder.agree.setBackgroundDrawable(holder.agreeBackground);
                holder.agree.setClickable(true);
                final ViewHolder capturedHolder = holder;
                // 按本行的请求处理，而不是最后绑定的那一行
                final AskForFriend capturedRequest = askForFriend;
                // A new listener is set on every bind, so a recycled button always acts on the
                // request of the row it currently shows.
                holder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Both blacklist callbacks are empty, so the outcome of this call does
                            // not affect the rest of the handler.
                            RongIM.getInstance().getRongIMClient().removeFromBlacklist(capturedRequest.getSendUserID(), new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                            // The button is disabled before the request is sent, so repeated taps
                            // cannot post the confirmation again; it stays disabled when the
                            // request fails.
                            capturedHolder.agree.setClickable(false);
                            //通知服务器已同意好友请求
                            upadateAskForFriends(capturedRequest, capturedHolder.agree);

                            // Looks up an existing friend by the sender's ID so accepting the same
                            // request twice does not store a duplicate row.
                            EntityList friend = dbUtils.findFirst(
                                    Selector.from(EntityList.class).where("FriendUserID", "=", capturedRequest.getSendUserID()));
                            if (friend == null) {
                                EntityList newFriend = new EntityList();
                                newFriend.setUserID(Helper.userID);
                                newFriend.setNote(capturedRequest.getSendNickName());
                                newFriend.setFriendNickName(capturedRequest.getSendNickName());
                                newFriend.setOrderBy("");
                                newFriend.setFriendUserID(capturedRequest.getSendUserID());
                                // Helper.urls is removed so the stored photo path is relative;
                                // NeighborFragMent prepends it again when loading the portrait.
                                newFriend.setFriendPhotoUrl(capturedRequest.getSendPhotoUrl().replace(Helper.urls, ""));
                                dbUtils.save(newFriend);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if ("02".equals(askForFriend.getState())) {//同意好友请求
                holder.userName.setText(askForFriend.getRecNickName()+ ":已同意你的好友请求");
                // Rows showing "01" or "04" make the agree button visible again when this view is
                // later reused.
                holder.agree.setVisibility(View.GONE);
            }else if ("04".equals(askForFriend.getState())) {//同意好友请求
                holder.userName.setText(askForFriend.getSendNickName()+ "：请求添加你为好友");
                holder.agree.setVisibility(View.VISIBLE);
                // These are the same text and background that a successful confirmation sets, so
                // both agreed cases look alike.
                holder.agree.setText("已同意");
                holder.agree.setBackgroundResource(R.drawable.layout_border3);
                holder.agree.setClickable(false);
            }
          
            return convertView;
        }
        class ViewHolder{
            TextView userName;
            Button agree;
            /**
             * The layout's original text and background are kept per holder so an "01" row can put
             * them back on a recycled button.
             */
            CharSequence agreeText;
            Drawable agreeBackground;
            public ViewHolder(View view) {
                userName = (TextView) view.findViewById(R.id.userName);
                agree = (Button) view.findViewById(R.id.agree);
                agreeText = agree.getText();
                agreeBackground = agree.getBackground();
            }
        }
    }

    /**
     * Marks the request as accepted by setting its state to "02" before serializing it, so the
     * server receives the changed object; the caller's AskForFriend is modified in place.
     */
    public void upadateAskForFriends(AskForFriend askForFriend, final Button button) {
        askForFriend.setState("02");
        String url = Helper.bases64(Helper.userID, Helper.password, "CircleOfFriends/ConfirmForFriend", "ConfirmForFriend");
        RequestParams params = new RequestParams();
        // The whole request is sent as JSON in a single form field named AskForFriend.
        params.addBodyParameter("AskForFriend", new Gson().toJson(askForFriend, AskForFriend.class));
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a body of exactly "true" counts as success; any other body gets the same
                // busy message as a network failure.
                if ("true".equals(responseInfo.result)) {
                    Toast.makeText(SubConversationListActivtiy.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // The button is restyled to the agreed look only after the server confirms; it
                    // was already made unclickable by the click handler.
                    button.setText("已同意");
                    button.setBackgroundResource(R.drawable.layout_border3);
                } else {
                    Toast.makeText(SubConversationListActivtiy.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(SubConversationListActivtiy.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
