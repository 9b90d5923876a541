/*
 * Shows a payment result page in a WebView. onCreate loads the MXurl extra, or the userId extra
 * when MXurl is absent, with JavaScript, DOM storage and an app cache turned on. Link clicks go
 * through webViewClient, which alternates between loading a URL in place and showing a URL's
 * decoded text in the yuyue view while saving the URL in flag. The back button reads flag to
 * choose between going back in the WebView and closing the activity.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class KiWitzActivity extends Activity {
    //头部
    private LinearLayout LinearLayoutdiscuss;
    private WebView mWebView;// 网页视图
    private String flag = "";// 标记
    private TextView huodong;// 活动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_activity);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        //在加载页面，html页面调另一内部浏览器页面
        mWebView.setWebViewClient(new webViewClient());
        //获取传递值
        Intent intent = getIntent();
        String detailUrl = intent.getStringExtra("MXurl");
        String bannerUrl = intent.getStringExtra("userId");

        // 加载cache
        webSettings.setDomStorageEnabled(true);
        // The app cache is capped at 8 MB (1024*1024*8 bytes) and kept in the app's private cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //WebView 是否开启Js，不开启不仅影响网页的交互效果，还影响网页的显示效果
        webSettings.setJavaScriptEnabled(true);
        //判断值是否为null，执行不同语句
        if (detailUrl != null) {
            mWebView.loadUrl(detailUrl);
        } else {
            mWebView.loadUrl(bannerUrl);
        }
        onClick();
    }

    // 左侧按钮点击事件
    public void onClick() {
        //返回按钮
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only after an appcan: URL has been captured does back step the WebView back and
                // clear flag; otherwise it closes the screen.
                if (flag.startsWith("appcan:")) {
                    mWebView.goBack();
                    flag = "";
                    if (LinearLayoutdiscuss != null) LinearLayoutdiscuss.setVisibility(View.VISIBLE);
                } else
                    finish();
            }
        });
    }


    //内部自造浏览器
    class webViewClient extends WebViewClient {
        /**
         * Counts intercepted navigations: 0 means the next URL is loaded; otherwise the URL is
         * shown as text and the count returns to 0.
         */
        private int i = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (i == 0) {
                view.loadUrl(url);
                i++;
                if (LinearLayoutdiscuss != null) LinearLayoutdiscuss.setVisibility(View.GONE);
            } else {
                try {
                    // For example, "appcan:a%20b" is shown as "a b", while the full URL, prefix
                    // included, is kept in flag.
                    String S = url.replace("appcan:", "");
                    huodong = (TextView) findViewById(R.id.yuyue);
                    huodong.setText(URLDecoder.decode(S, "utf-8"));
                    i++;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                flag = url;
                i = 0;
            }
            // Returning true keeps the WebView from loading the URL itself, so only the loadUrl
            // call above navigates.
            return true;
        }

    }
}
