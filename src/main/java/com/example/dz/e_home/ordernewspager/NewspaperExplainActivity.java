/*
 * Shows the newspaper instructions page from the server in a WebView, or a no-network image in its
 * place when Helper.checkConnection reports no connection; the back icon finishes the activity.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.Helper;

import util.BitMapImage;

public class NewspaperExplainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(NewspaperExplainActivity.this);
        setContentView(R.layout.activity_newspaper_explain);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewspaperExplainActivity.this.finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.explain);
        // Drops any JavaScript interface registered under this name before any page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        if (Helper.checkConnection(this)) {
            webView.loadUrl(Helper.urls + "/H5View/NewsPaper/NewsPaperInstruction.html");
        }
        else{
            // When offline the WebView is hidden and nothing is loaded; connectivity is checked
            // only once, in onCreate, so the screen must be reopened after reconnecting.
            ImageView nodata = (ImageView)findViewById(R.id.nodata);
            nodata.setImageBitmap(BitMapImage.readBitMap(NewspaperExplainActivity.this, R.drawable.nonetwork));
            nodata.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }
}
