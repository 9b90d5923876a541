// Stand-in for the RongCloud IMKit SDK: keeps what the app registers, records the calls, no server.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    /** Every call the app made, e.g. "startPrivateChat 12 张三", "addToBlacklist 12". */
    public static final List<String> calls = new ArrayList<String>();
    /** The in-memory conversations, newest first. */
    public static final List<Conversation> conversations = new ArrayList<Conversation>();
    public static final List<String> blacklist = new ArrayList<String>();
    /** Every message sent or delivered, oldest first. */
    public static final List<Message> messages = new ArrayList<Message>();
    /** The conversation screen in front, told when a message is kept. */
    public static Runnable onMessageKept;

    public static UserInfoProvider userInfoProvider;
    public static GroupInfoProvider groupInfoProvider;
    public static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    public static ConversationListBehaviorListener conversationListBehaviorListener;

    private static final RongIM instance = new RongIM();
    private final RongIMClientWrapper client = new RongIMClientWrapper();

    /**
     * This only records the call and ignores the context, so no SDK starts, unlike RongCloud's
     * init.
     */
    public static void init(Context context) {
        calls.add("init");
    }

    /** Succeeds with the token as user id; an empty token gets an error. Calls back on the main thread. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        calls.add("connect " + token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.length() == 0) {
                    callback.onError(RongIMClient.ErrorCode.TOKEN_EMPTY);
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    /**
     * The isCacheUserInfo flag is ignored and the provider is only stored.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        calls.add("setUserInfoProvider");
        userInfoProvider = provider;
    }

    /**
     * The isCacheGroupInfo flag is ignored and the provider is only stored.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        calls.add("setGroupInfoProvider");
        groupInfoProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        calls.add("setConversationListBehaviorListener");
        conversationListBehaviorListener = listener;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startChat(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startChat(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    private void startChat(Context context, Conversation.ConversationType type, String targetId, String title) {
        calls.add((type == Conversation.ConversationType.PRIVATE ? "startPrivateChat " : "startGroupChat ")
                + targetId + " " + title);
        Intent intent = new Intent();
        intent.setClassName(context, "com.example.dz.e_home.lalagua.ConversationActivity");
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        intent.putExtra("conversationType", type.name());
        context.startActivity(intent);
    }

    /** Delivers a message as if it came from the server: it is kept, then goes to the listener. */
    public static void deliverForTest(Message message, int left) {
        keep(message);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, left);
        }
    }

    /** Keeps a message: it joins the messages and becomes its conversation's latest. */
    public static void keep(Message message) {
        messages.add(message);
        for (int i = 0; i < conversations.size(); i++) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == message.getConversationType() && c.getTargetId().equals(message.getTargetId())) {
                conversations.remove(i);
                break;
            }
        }
        conversations.add(0, new Conversation(message.getConversationType(), message.getTargetId(), message.getContent()));
        if (onMessageKept != null) {
            onMessageKept.run();
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    public enum SentMessageErrorCode {
        UNKNOWN
    }
}
