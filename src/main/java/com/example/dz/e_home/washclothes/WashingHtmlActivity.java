/*
 * Shows a banner's web page in a WebView: it reads the address from the BannerUrl intent extra,
 * sets storage, cache, file-access and JavaScript options, and then loads the page. The back icon
 * simply finishes the activity.
 */
package com.example.dz.e_home.washclothes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import util.BitMapImage;

public class WashingHtmlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(WashingHtmlActivity.this);
        setContentView(R.layout.activity_washing_html);
        // Set by whichever screen opens this one; no default value is applied here.
        String url=getIntent().getStringExtra("BannerUrl");
        WebView webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings=webView.getSettings();
        //移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        //设置缓存的大小
        webSettings.setAppCacheMaxSize(8*1024*1024);
        //获取缓存的路径
        String cacheDirPath = getApplicationContext()
                .getDir("cache", MODE_PRIVATE).getPath();
        //设置缓存的路径
        webSettings.setAppCachePath(cacheDirPath);
        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        // Together with setAllowFileAccess, these stop loaded pages from reading local files or
        // reaching other origins through file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置允许应用缓存
        webSettings.setAppCacheEnabled(true);
        //设置应用缓存的模式
        webSettings.setCacheMode(
                webSettings.LOAD_DEFAULT);
        //设置js使用
        webSettings.setJavaScriptEnabled(true);
        // Loading comes after all the settings, so the first page already uses them.
        webView.loadUrl(url);
        ImageView reback= (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
