/*
 * Loads a page into a WebView at Helper.urls followed by the "GoodsID" extra, but only when
 * Helper.checkConnection reports a connection. Otherwise it hides the WebView and shows the
 * no-network image. The back image closes the screen.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.Helper;

import util.BitMapImage;

/**
 * 订单
 */

public class OrderDetailActivity extends Activity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_order_detail);
        String orderListUrl=Helper.urls+getIntent().getStringExtra("GoodsID");
        WebView webView = (WebView) findViewById(R.id.webview);
        // The connection is checked only once, here, so the screen must be reopened to load after
        // connectivity returns.
        if (null != orderListUrl&& Helper.checkConnection(this)) {
            webView.loadUrl(orderListUrl);

        }  else {
            //无网络
            ImageView noNetWork = (ImageView) findViewById(R.id.no_NetConn);
            noNetWork.setVisibility (View.VISIBLE);
            webView.setVisibility (View.GONE);
            noNetWork.setImageBitmap(BitMapImage.readBitMap(this, R.drawable.nonetwork));
        }

        ImageView reback= (ImageView) findViewById (R.id.reback);
        reback.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish ();
            }
        });


    }
}
