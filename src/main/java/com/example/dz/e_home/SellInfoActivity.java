/*
 * Loads the detail page of one goods item into a WebView, using the GoodsInfoID extra and the base
 * address in Helper.urls. The back image closes the screen, and no link the page opens is
 * followed; a link with exactly one colon goes to the phone dialer instead.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import briletra.Helper;

import util.BitMapImage;

public class SellInfoActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_chu_shou_info);
		
		ImageView reback = (ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// Null when the extra is missing; then nothing loads and only a toast appears.
		String goodsinfoid = intent.getStringExtra("GoodsInfoID");
		
		WebView webView = (WebView)findViewById(R.id.webview);
		
		// Drops any JavaScript interface registered under this name before scripts are enabled.
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(1024*1024*8);
		// The app cache is capped at 8 MB and kept in a private app directory named cache.
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		if(goodsinfoid != null){
			webView.loadUrl(Helper.urls + "/WebViews/FGoodsDetail?GoodsInfoID=" + goodsinfoid);
		}else{
			Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
		}
		//实现不跳转
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps the WebView from leaving the page. tel:12345
				// splits into two parts and dials tel:12345; a URL with two colons splits into
				// three and is ignored.
				if(url.contains(":")){
					String[] phoneNumber = url.split(":");
					if(phoneNumber.length==2){
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber[1]));
						startActivity(intent);
					}
				}
				return true;
			}
		});
		
	}

}
