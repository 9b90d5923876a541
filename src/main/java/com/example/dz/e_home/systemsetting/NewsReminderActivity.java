/*
 * Shows the message reminder settings screen by inflating its layout; the screen has no other
 * behaviour.
 */
package com.example.dz.e_home.systemsetting;

import android.app.Activity;
import android.os.Bundle;

import com.example.dz.e_home.R;

/**
 * 消息提醒设置
 */
public class NewsReminderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_reminder);

    }
}
