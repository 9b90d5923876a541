/*
 * Handles RongIM events in one object: it implements the message, send, user-info, group-info,
 * conversation, connection, location and push listener interfaces, plus ApiCallback and
 * Handler.Callback. init creates one shared instance. setOtherListener registers an instance with
 * RongIM as user and group info provider, message receiver and conversation-list listener.
 * onReceived writes group JSON and friend requests with state "02" into the local xUtils database,
 * and getUserInfo and getGroupInfo read those same tables to answer RongIM's lookups. The other
 * callbacks have empty bodies or return false or null.
 */
package com.example.dz.e_home.lalagua.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import briletra.Helper;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 *  事件集中处理类
 *
 */
public final class RongCloudEvent implements
        RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider,
        RongIM.ConversationBehaviorListener,
        RongIMClient.ConnectionStatusListener,
        RongIM.LocationProvider,
        RongIMClient.OnReceivePushMessageListener,
        RongIM.ConversationListBehaviorListener,
        ApiCallback, Handler.Callback {


    private static final String TAG = RongCloudEvent.class.getSimpleName();
    /**
     * Kept so later callbacks can reopen the database and read the default SharedPreferences.
     */
    private Context mContext;
    /**
     * Replaced with a new DbUtils.create result at the start of onReceived, getUserInfo and
     * getGroupInfo.
     */
    private DbUtils dbUtils;
    private Handler mHandler;
    /**
     * Formats times as HH:mm:ss for the TestTime log lines that time each lookup.
     */
    SimpleDateFormat sdf;

    /**
     * Shared instance, written only by init.
     */
    private static RongCloudEvent mRongCloudInstance;

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating one. A later
        // call with another context keeps the first instance and its context.
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * RongCloud 构造函数。
     *
     * @param context 上下文。
     */

    public RongCloudEvent(Context context) {
        // new Handler(this) binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        mContext = context;
        dbUtils = DbUtils.create(context);
        sdf = new SimpleDateFormat("HH:mm:ss");
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unconsumed by this callback, so it goes on to the
        // Handler's own handleMessage.
        return false;
    }
    /*
     *  设置会话界面操作的监听器。
     */

    public void setOtherListener() {
        /**
         * 设置用户信息提供者。
         */
        RongIM.setUserInfoProvider(this, false  /*是否需要缓存用户信息*/);
        /**
         * 设置群信息的提供者。
         */
        RongIM.setGroupInfoProvider(this, false /*是否需要缓存用户信息*/);

        // Both providers above are registered with caching off, so RongIM asks getUserInfo and
        // getGroupInfo each time instead of reusing earlier results.
        RongIM.getInstance().getRongIMClient();
        /**
         * 设置接收消息的监听器。
         */
        RongIMClientWrapper.setOnReceiveMessageListener(this);

        /**
         * 会话列表的一些点击事件监听，长按或者点击头像的监听都都可以自己处理，
         * 行为被拦截的监听器，如果OnConversationListBehaviorListener的三个方法
         * 都处理完自己的事件后，为了不拦截后续的事件，需要将这三个方法统一返回
         * 值为false,false表示未处理完全，需要后续处理，true表示已经处理完全，拦截操作
         */
        RongIM.setConversationListBehaviorListener(this);

    }


    /*
     *  接收到消息的监听器。
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {

        // Each received message opens a fresh DbUtils from mContext before any branch uses it.
        dbUtils = DbUtils.create(mContext);
        MessageContent messageContent = message.getContent();
        // This outer try catches any exception from the casts, Gson parsing, database or SDK calls
        // and prints it, so the method still reaches its return.
        try {
            // 根据常用的消息类型做了简单的模式识别
            if (messageContent instanceof TextMessage) {//文字消息
                TextMessage textMessage = (TextMessage) messageContent;
                String extra = textMessage.getExtra();
                Log.d(TAG, "onReceived-TextMessage:" + textMessage.getContent());

            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                // The text, image, voice and rich-content branches only log the content. Nothing
                // is stored for them.
                Log.d(TAG, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());

            } else if (messageContent instanceof VoiceMessage) {//语音消息

                VoiceMessage voiceMessage = (VoiceMessage) messageContent;

                Log.d(TAG, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());


            } else if (messageContent instanceof RichContentMessage) {//图文消息
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());

            } else if (messageContent instanceof InformationNotificationMessage) {//小灰条消息


                InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;

                Log.d(TAG, "onReceived-informationNotificationMessage:" + informationNotificationMessage.getMessage());
                // extra 中是群信息的 json，存入本地数据库
                Gson gson = new Gson();
                // Gson matches the extra's JSON keys to GroupList fields by name. For example,
                // {"GroupID":"g1","GroupName":"Team"} fills those two fields and leaves the rest
                // null. The saved row is what getGroupInfo later reads by GroupID.
                GroupList group = gson.fromJson(informationNotificationMessage.getExtra(), GroupList.class);
                try {
                    // A DbException from save is printed here, so a failed write does not reach
                    // the outer catch.
                    dbUtils.save(group);
                } catch (DbException e) {
                    e.printStackTrace();
                }


            } else if (messageContent instanceof ContactNotificationMessage) {//好友类生成消息

                ContactNotificationMessage contactContentMessage = (ContactNotificationMessage) messageContent;
                String extra = contactContentMessage.getExtra();//extra 部分放好友申请的 json 数据
                Log.d(TAG, "onReceived-ContactNotificationMessage:getExtra;"+extra);
                Log.d(TAG, "onReceived-ContactNotificationMessage:+getmessage:"+contactContentMessage.getMessage().toString());
                Gson gson = new Gson();
                // The extra is parsed as an AskForFriend. For example,
                // {"State":"02","RecUserID":"u7"} takes the branch below and adds u7 as a friend.
                AskForFriend askfor = gson.fromJson(extra, AskForFriend.class);
                // Only state "02" goes on. The receiver is taken off the RongIM blacklist and
                // added to the friend table if missing. Any other state is ignored.
                if ("02".equals(askfor.getState())) {
                    try {
                        // Both callbacks are empty, so the result of the blacklist removal is not
                        // checked and the database step below runs whatever it turns out to be.
                        RongIM.getInstance().getRongIMClient().removeFromBlacklist(askfor.getRecUserID(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });

                        // 本地没有该好友时，加入好友表
                        EntityList list = dbUtils.findFirst(Selector.from(EntityList.class).where("FriendUserID", "=", askfor.getRecUserID()));
                        // The existence check uses FriendUserID only, so an existing row for the
                        // receiver is kept and not updated with the new nickname or photo.
                        if (list == null) {
                            EntityList entityList = new EntityList();
                            entityList.setUserID(Helper.userID);
                            // Note starts out equal to the nickname, so
                            // RongCloudEvent.getUserInfo, which shows the note as it is, displays
                            // the nickname.
                            entityList.setNote(askfor.getRecNickName());
                            entityList.setFriendNickName(askfor.getRecNickName());
                            entityList.setOrderBy("");
                            entityList.setFriendUserID(askfor.getRecUserID());
                            // String.replace removes every occurrence of Helper.urls, so only the
                            // relative path is stored. With prefix P, "P/a.jpg" becomes "/a.jpg",
                            // and readers add P back.
                            entityList.setFriendPhotoUrl(askfor.getRecPhotoUrl().replace(Helper.urls, ""));
                            dbUtils.save(entityList);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }


            } else {
                // 自定义消息
                Log.d(TAG, "onReceived-其他消息，自己来判断处理");
            }

        }catch (Exception e){e.printStackTrace();}

        // Every path through onReceived, including the exception path, ends here with false.
        return false;
    }

    /*
     *  长按会话列表中会话的监听器。
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        // Following the contract described in setOtherListener, false means the long click is not
        // fully handled and later handling goes on.
        return false;
    }
    /*
     *  点击会话列表中会话的监听器。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Casts the clicked conversation's latest message by type, but neither branch acts on it.
        // The method returns false so later handling of the click goes on.
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof TextMessage) {//文字消息
            TextMessage textMessage = (TextMessage) messageContent;
            String extra = textMessage.getExtra();

        }else if (messageContent instanceof ContactNotificationMessage) {
            Log.e(TAG, "---onConversationClick--ContactNotificationMessage-");
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) uiConversation.getMessageContent();

        }
        return false;
    }

    /**
     * 根据用户ID  添加用户信息
     * 需要从本地数据库内区分是 个人信息，还是好友信息
     *
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Null is returned when userId is null or when the lookup throws.
        UserInfo userinfo = null;
        Log.i("TestTime", "start:  " + sdf.format(new Date()));
        // The TestTime lines log HH:mm:ss stamps around opening the database and each query, to
        // measure how long a lookup takes.
        dbUtils = DbUtils.create(mContext);
        Log.i("TestTime", "OpenDataBase:  " + sdf.format(new Date()));
        if (userId != null){
            try {
                // The friend query runs for every non-null ID. For Helper.userID its result goes
                // unused.
                EntityList entityList = dbUtils.findFirst(Selector.from(EntityList.class).where
                        ("FriendUserID", "=", userId));
                Log.i("TestTime", "QueryFriend:  " + sdf.format(new Date()));
                // Unlike App.getUserInfo, Helper.userID always takes the SharedPreferences
                // nickname and photo, even when a friend row exists for that ID.
                if (userId.equals(Helper.userID)) {
                    Uri uri = Uri.parse(Helper.urls + PreferenceManager.getDefaultSharedPreferences(mContext)
                            .getString("UserPhotoUrl",""));
                    userinfo = new UserInfo(userId,PreferenceManager
                            .getDefaultSharedPreferences(mContext).getString("NickName",""),uri);
                }else if (!userId.equals(Helper.userID) && entityList == null){
                    // An ID that is not a friend gets an empty name and a null portrait rather
                    // than a null result. The AskForFriend fallback used in App is not tried here.
                    userinfo = new UserInfo(userId,"",null);
                }else {
                    Uri uri = Uri.parse(Helper.urls + entityList.getFriendPhotoUrl());
                    // The note is used directly, with no fallback to FriendNickName when it is
                    // blank or null.
                    userinfo = new UserInfo(userId,entityList.getNote(),uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("TestTime", "EndFriend:  " + sdf.format(new Date()));
        }
        return userinfo;
    }
    /**
     * 根据群组ID 从本地数据库添加群组信息
     */
    @Override
    public Group getGroupInfo(String groupId) {
        Log.i("TestTime", "Groupstart:  " + sdf.format(new Date()));
        Group group = null;
        dbUtils = DbUtils.create(mContext);
        // A null groupId skips the query, so the method returns null.
        if (groupId == null){
        }else {
            try {
                Log.i("TestTime", "GroupQuery:  " + sdf.format(new Date()));
                // Takes the first row with this GroupID. When none exists, groupList is null, the
                // call on it throws, and the catch leaves group null.
                GroupList groupList = dbUtils.findFirst(Selector.from(GroupList.class).where("GroupID", "=", groupId));
                Uri uri = Uri.parse(Helper.urls + groupList.getImageUrl());
                // RongIM receives the group name plus an image URI made of Helper.urls followed by
                // ImageUrl.
                group = new Group(groupId,groupList.getGroupName(),uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("TestTime", "GroupEnd:  " + sdf.format(new Date()));
        }

        return group;
    }
    /*
     *  长按会话界面中头像的监听器。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Like the other click handlers below, returning false leaves the event to the later
        // handling described in setOtherListener.
        return false;
    }
    /*
     *  点击会话界面中头像的监听器。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }
    /*
     *长按会话界面中信息的监听器。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }
    /*
     *  点击会话界面中消息时的监听器。
     */
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }
    /*
     *  点击会话界面中连接信息时的监听器。
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        // Link clicks in a conversation are likewise returned unhandled.
        return false;
    }

    /**
     * The body is empty and locationCallback is never called, so no location is given back.
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        // Returns false for every push notification, with no processing.
        return false;
    }

    /**融云连接状态的监听器
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

    }

    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
        return null;
    }

    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    /**
     * Both ApiCallback methods have empty bodies, so HTTP completions or failures reported to this
     * object change nothing.
     */
    @Override
    public void onComplete(AbstractHttpRequest abstractHttpRequest, Object o) {

    }

    @Override
    public void onFailure(AbstractHttpRequest abstractHttpRequest, BaseException e) {

    }

}
