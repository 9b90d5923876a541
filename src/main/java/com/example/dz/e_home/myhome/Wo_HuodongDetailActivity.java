/*
 * Shows a web page for an item: reads the user ID from default preferences and the LifeID,
 * DetailUrl and BannerUrl extras from the launching intent, turns on DOM storage and an app cache
 * in the WebView, loads one of the two URLs, then wires the back arrow.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import util.BitMapImage;

public class Wo_HuodongDetailActivity extends Activity {
    private WebView mWebView;
    private String lifeID="";
    private String disUserID="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_wo__huodong_detail);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        disUserID = preferences.getString("UserID","");
        Intent intent = getIntent();
        lifeID=intent.getStringExtra("LifeID");
        String detailUrl = intent.getStringExtra("DetailUrl");
        String bannerUrl = intent.getStringExtra("BannerUrl");
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        webSettings.setDomStorageEnabled(true);
        // Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // getDir creates the app-private "cache" directory if it does not exist, and the WebView
        // cache is pointed at it.
        String appCachePath = this.getApplicationContext().getDir("cache", this.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DetailUrl wins when both extras are present; BannerUrl is loaded only when DetailUrl is
        // missing.
        if(detailUrl!=null)
        {
            mWebView.loadUrl(detailUrl);
        }
        else {
            mWebView.loadUrl(bannerUrl);
        }
        onClick();
    }


    /**
     * Not itself a listener: onCreate calls it after setContentView so findViewById can find the
     * back arrow, whose click closes the activity.
     */
    public void  onClick()
    {
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
