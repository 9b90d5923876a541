// Stand-in for the RongCloud IMKit conversation fragment: lists the messages that the RongIM stand-in keeps for
// the screen's conversation (type and target id from the activity's intent), oldest first, and sends text.
package io.rong.imkit.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements Runnable {

    private final List<String> texts = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private Conversation.ConversationType type;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Intent intent = getActivity().getIntent();
        type = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType"));
        targetId = intent.getStringExtra("targetId");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(context);
        empty.setId(android.R.id.empty);
        empty.setText("暂无消息");
        empty.setTextColor(0xFF999999);
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                // Nothing is sent. The text is only recorded and kept in RongIM.messages, and keep
                // then calls run so that the list shows it.
                RongIM.calls.add("sendMessage " + type.name() + " " + targetId + " " + text);
                input.setText("");
                RongIM.keep(Message.obtain(targetId, type, new TextMessage(text, null)));
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.onMessageKept = this;
        run();
    }

    @Override
    public void onPause() {
        if (RongIM.onMessageKept == this) {
            RongIM.onMessageKept = null;
        }
        super.onPause();
    }

    /** Lists this conversation's messages again. */
    @Override
    public void run() {
        texts.clear();
        for (Message message : RongIM.messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                texts.add(message.getContent() instanceof TextMessage
                        ? ((TextMessage) message.getContent()).getContent() : message.getObjectName());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
