// Stand-in for the RongCloud IMKit client: conversations and blacklist in memory (RongIM's lists), calls recorded.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIMClientWrapper {

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIM.calls.add("setOnReceiveMessageListener");
        RongIM.receiveMessageListener = listener;
    }

    public List<Conversation> getConversationList() {
        RongIM.calls.add("getConversationList");
        return new ArrayList<Conversation>(RongIM.conversations);
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        RongIM.calls.add("removeConversation " + type.name() + " " + targetId);
        for (int i = 0; i < RongIM.conversations.size(); i++) {
            Conversation c = RongIM.conversations.get(i);
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                RongIM.conversations.remove(i);
                return true;
            }
        }
        return false;
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIM.calls.add("addToBlacklist " + userId);
        if (!RongIM.blacklist.contains(userId)) {
            RongIM.blacklist.add(userId);
        }
        // This always succeeds, posted to the main thread, and nothing is sent to a server.
        // RongCloud can answer through the callback's onError instead.
        succeed(callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIM.calls.add("removeFromBlacklist " + userId);
        RongIM.blacklist.remove(userId);
        // This always succeeds, even when the id was not on the list.
        succeed(callback);
    }

    private void succeed(final RongIMClient.OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
