/*
 * Picks the first real screen from saved preferences, starts it and finishes itself, so Back never
 * returns to the splash.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.example.dz.e_home.appstartpager.ViewPagerActivity;

import util.BitMapImage;

/**
 * 启动页：首次启动进入引导页，已登录进入首页，否则进入登录页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_splash);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Class<?> next;
        // Only the presence of FirstLogin is checked, not its value: while the key is missing the
        // guide pages are shown.
        if (!preferences.contains("FirstLogin")) {
            next = ViewPagerActivity.class;
        } else if (preferences.getBoolean("LoginState", false) && !"".equals(preferences.getString("UserID", ""))) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
