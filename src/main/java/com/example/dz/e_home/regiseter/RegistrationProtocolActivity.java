/*
 * Shows the registration agreement as a web page loaded from the server when
 * Helper.checkConnection reports a connection; otherwise it hides the WebView and shows a
 * no-network image in its place. The back icon closes the screen.
 */
package com.example.dz.e_home.regiseter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.Helper;

import util.BitMapImage;

/**
 * 用户注册协议
 *
 */
public class RegistrationProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_registration_protocol);
        WebView webView = (WebView) findViewById(R.id.webview);
        // Removes any JavaScript interface registered under this name before a page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        if (Helper.checkConnection(this)) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(Helper.urls + "/H5View/RegProtocol/RegProtocol.html");
        }else{
            webView.setVisibility(View.GONE);
            ImageView no_NetConn = (ImageView) findViewById(R.id.no_NetConn);
            no_NetConn.setVisibility(View.VISIBLE);
            no_NetConn.setImageBitmap(BitMapImage.readBitMap(this, R.drawable.nonetwork));
        }
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
