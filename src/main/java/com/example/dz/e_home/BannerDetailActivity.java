/*
 * Displays the page whose address arrives in the "BannerUrl" intent extra inside a WebView, and
 * shows a no-network image instead when there is no connection. The shared flag counts how deep
 * the user has navigated. The custom client lets only the first tapped link load, and that raises
 * flag to 1. After that, tapped links only change the title to the decoded link text. The back
 * arrow and key presses step back while flag is positive and close the screen once it is zero.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import briletra.Helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import util.BitMapImage;

public class BannerDetailActivity extends Activity {
	private WebView mWebView;
	private String bannerUrl = "";
	private int flag = 0;
	private TextView mTitleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_banner_detail);
		mTitleName = (TextView)findViewById(R.id.huodong);
		Intent intent = getIntent();
		// A missing extra becomes an empty string, so loadUrl below is never handed null.
		bannerUrl = intent.getStringExtra("BannerUrl") != null ? intent.getStringExtra("BannerUrl") : "";
		mWebView = (WebView) findViewById(R.id.webview);
		// Offline only swaps which view is visible; the WebView is still configured and loadUrl
		// still runs on the hidden view.
		if (!Helper.checkConnection(this)) {
			ImageView no_NetConn = (ImageView) findViewById(R.id.no_NetConn);
			no_NetConn.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			no_NetConn.setImageBitmap(BitMapImage.readBitMap(this, R.drawable.nonetwork));
		}
		WebSettings webSettings=mWebView.getSettings();
		mWebView.setWebViewClient(new webViewClient ());
		// 支持JS
		webSettings.setJavaScriptEnabled(true);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// 设置缓存最大容量max_size，注意此处必须为long型变量。此处为8MB。
		long max_size = 1024 * 1024 * 8L;
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(max_size);
		// 定义保存路径为缓存路径，字符串"cache"可自定义
		String path = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(path);
		// 禁止访问文件
		webSettings.setAllowFileAccess(false);
		// 启用应用缓存
		webSettings.setAppCacheEnabled(true);
		// 使用默认的缓存策略
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.loadUrl(bannerUrl);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown: undo one link step, or leave the screen when none is open.
				if(flag > 0){
					mTitleName.setText("活动详情");
					mWebView.goBack();
					flag--;
				}else{
					finish();
					flag = 0 ;
				}
			}
		});
	}
	/**
	 * keyCode is not checked, so every key press goes through this path; returning true marks the
	 * event as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(flag > 0){
			mTitleName.setText("活动详情");
			mWebView.goBack();
			flag--;
		}else{
			finish();
			flag = 0 ;
		}
		return  true ;
	}
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below stops the WebView from navigating by itself, so the link is
				// loaded by hand here. flag then becomes 1, which makes a second link take the
				// title branch.
				if (flag == 0) {
					mWebView.loadUrl(url);
					flag++;
				} else if (flag == 1){
					try {
						// Strips "appcan:" and URL-decodes the rest, so "appcan:Hello%20World"
						// becomes the title "Hello World".
						mTitleName.setText(URLDecoder.decode(url.replace("appcan:", ""),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			return true;
		}
	}
}
