/*
 * Shows the final payment page in a web view. A RESULT extra of "0" loads the failure page from
 * the Helper.urls base; any other value, including a missing extra, loads the success page. The
 * back image simply finishes the activity.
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

public class PayResultActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_miaoshacg);
        mWebView = (WebView) findViewById(R.id.webview);
        String is = getIntent().getStringExtra("RESULT");
        if("0".equals(is)){
            mWebView.loadUrl(Helper.urls+"/WebViews/LifeUserPayFailed");
        }else{
            mWebView.loadUrl(Helper.urls+"/WebViews/LifeUserPaySuccessful");
        }
        onClick();

    }
    /**
     * Called from onCreate after setContentView, because the back image must already be inflated.
     */
    public void onClick(){
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
