/*
 * Shows the laundry main page in a WebView with JavaScript, DOM storage and an app cache turned
 * on. If Helper.checkConnection fails, it hides the WebView and shows a no-network image instead.
 * The back icon closes the screen.
 */
package com.example.dz.e_home.washclothes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.Helper;

import util.BitMapImage;

//洗衣主页webview

public class LaundryExplainActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_laundry_explain);
		WebView wv = (WebView) findViewById(R.id.webview);
		// The named JavaScript bridge is removed before JavaScript is turned on further down, so
		// pages cannot reach it.
		wv.removeJavascriptInterface("searchBoxJavaBredge_");
		WebSettings webSettings = wv.getSettings();
		webSettings.setDomStorageEnabled(true);
		// The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MB.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// The cache is stored in an app-private directory made by getDir with MODE_PRIVATE.
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// LOAD_DEFAULT uses cached content when it has not expired and goes to the network
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 
		webSettings.setJavaScriptEnabled(true);
		if (Helper.checkConnection(this)) {
			// The page address is the shared base Helper.urls plus the WashingMain path.
			wv.loadUrl(Helper.urls + "/WebViews/WashingMain");
		} else {
			// 如果没有网络、外网不通 则显示没有网络的提示图片
			ImageView noData = (ImageView) findViewById(R.id.noData);
			wv.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setImageBitmap(BitMapImage.readBitMap(this,R.drawable.nonetwork));
		}
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaundryExplainActivity.this.finish();
			}
		});
	}
}
