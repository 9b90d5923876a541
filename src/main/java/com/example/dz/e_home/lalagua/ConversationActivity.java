/*
 * Chat screen for one private or group conversation, set up from the intent extras targetId,
 * conversationType and title. The screen is added to PublicWay.activityConversation in onCreate
 * and removed in onDestroy, so it is listed there only while it exists. The more button opens the
 * group details for a group chat and the friend-deletion screen otherwise, passing the target id
 * to either one.
 */
package com.example.dz.e_home.lalagua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.ui.DeleteFriendActivity;

import util.BitMapImage;
import util.PublicWay;

/**
 * 会话界面：单聊或群聊，由 RongIM.startPrivateChat/startGroupChat 打开
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.conversation);
        PublicWay.activityConversation.add(this);
        final String targetId = getIntent().getStringExtra("targetId");
        // Only the exact string GROUP marks a group chat; a missing or different type is treated
        // as private.
        final boolean group = "GROUP".equals(getIntent().getStringExtra("conversationType"));
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (group) {
                    intent = new Intent(ConversationActivity.this, GroupDetailActivity.class);
                    intent.putExtra("GroupID", targetId);
                } else {
                    intent = new Intent(ConversationActivity.this, DeleteFriendActivity.class);
                    intent.putExtra("FriendID", targetId);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the shared list does not keep this screen once it is
        // being destroyed.
        PublicWay.activityConversation.remove(this);
        super.onDestroy();
    }
}
