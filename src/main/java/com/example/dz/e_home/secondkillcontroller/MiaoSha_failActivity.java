/*
 * Shows a flash-sale failure page in a WebView and limits how far in-page links can go. It loads
 * the "MXurl" extra, or the "userId" extra when MXurl is absent. The WebViewClient and the back
 * button share the flag field: the client records a second link there, and back checks it to
 * decide whether to step back in the WebView or close the screen.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dz.e_home.R;

import util.BitMapImage;

/**
 * 秒杀活动失败页
 */
public class MiaoSha_failActivity extends Activity {
	private WebView mWebView;
	private LinearLayout LinearLayoutdiscuss;
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_miaoshafail);

		mWebView = (WebView) findViewById(R.id.webview);// 初始化webView控件
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		WebSettings webSettings = mWebView.getSettings();
		mWebView.setWebViewClient(new webViewClient());
		Intent intent = getIntent();
		String MXurl = intent.getStringExtra("MXurl");// 秒杀商品详情的URl
		String userId = intent.getStringExtra("userId");
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = MiaoSha_failActivity.this
				.getApplicationContext()
				.getDir("cache", MiaoSha_failActivity.this.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		if (MXurl != null) {
			mWebView.loadUrl(MXurl);
		} else {
			mWebView.loadUrl(userId);
		}
		onClick();
	}

	public void onClick() {
		// 返回按钮
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back stays inside the WebView only when flag is exactly "appcan:". In that case
				// flag is cleared and the layout is shown again; any other value, including the
				// initial "", finishes the activity.
				if (flag.equals("appcan:")) {
					mWebView.goBack();
					flag = "";
					if (LinearLayoutdiscuss != null) LinearLayoutdiscuss.setVisibility(View.VISIBLE);
				} else {
					MiaoSha_failActivity.this.finish();
				}
			}
		});
	}

	// 限制跳转
	class webViewClient extends WebViewClient {
		/**
		 * Counts intercepted links. At 0 the URL is loaded in place and the count becomes 1. At 1
		 * the URL is only stored in flag and the count resets to 0. Because the method always
		 * returns true, the WebView never follows a link by itself: the first tap loads, the
		 * second loads nothing, and the third loads again.
		 */
		private int i = 0;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (i == 0) {
				view.loadUrl(url);
				i++;
				if (LinearLayoutdiscuss != null) LinearLayoutdiscuss.setVisibility(View.GONE);
			} else if (i == 1) {
				flag = url;
				i = 0;
			}
			return true;
		}
	}
}
