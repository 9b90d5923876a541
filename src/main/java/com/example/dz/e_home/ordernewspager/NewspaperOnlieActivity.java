/*
 * Shows the online subscription page in a WebView, with the same layout and offline handling as
 * the instructions screen: when Helper.checkConnection fails, the no-network image replaces the
 * WebView. The back icon finishes the activity.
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

public class NewspaperOnlieActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(NewspaperOnlieActivity.this);
        // Shares the instructions screen's layout, so the view ids explain, nodata and reback are
        // the same.
        setContentView(R.layout.activity_newspaper_explain);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewspaperOnlieActivity.this.finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.explain);
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        if (Helper.checkConnection(this)) {
            // Only the page path differs from the instructions screen; both are relative to
            // Helper.urls.
            webView.loadUrl(Helper.urls + "/H5View/NewsPaper/BookNewsPaperOnline.html");
        }
        else{
            ImageView nodata = (ImageView)findViewById(R.id.nodata);
            nodata.setImageBitmap(BitMapImage.readBitMap(NewspaperOnlieActivity.this, R.drawable.nonetwork));
            nodata.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }
}
