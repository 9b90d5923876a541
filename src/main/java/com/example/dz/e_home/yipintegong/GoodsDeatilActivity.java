/*
 * Shows a goods detail page in a JavaScript-enabled WebView, with a URL built from Helper.urls,
 * the goods ID and Helper.userID. When started with a "spGoodsMainInfo" extra, as from the daily
 * list, it loads that item's detail URL, and the buy button forwards the item to
 * CashierDeskActivity. Without the extra, as from the logistics screen, it reads the ID from
 * PublicWay.spGoodsOrder, loads a fixed detail path and hides the buy button.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import briletra.Helper;

import model.SpGoodsMainInfo;

import util.BitMapImage;
import util.PublicWay;

public class GoodsDeatilActivity extends Activity {

    private Activity context;
    private SpGoodsMainInfo spGoodsMainInfo;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        context=this;
        BitMapImage.initColor (context);
        setContentView (R.layout.activity_daily_supplies_deatil);
        button= (Button) findViewById (R.id.button);
        // Null when the activity is started without the extra, which selects the order branch
        // below.
        spGoodsMainInfo= (SpGoodsMainInfo) getIntent ().getParcelableExtra ("spGoodsMainInfo");
        WebView webview= (WebView) findViewById (R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);
        if(spGoodsMainInfo!=null){
            webview.loadUrl(Helper.urls+spGoodsMainInfo.getSpGoodsDetailUrl ()+"?spID="+spGoodsMainInfo.getSpGoodsID ()+"&UserID="+Helper.userID);
        }else {
            //订单商品单独判断
            button.setVisibility (View.GONE);
            // PublicWay.spGoodsOrder must be set here; LogisticsInfoActivity only clears it when
            // it closes.
            webview.loadUrl(Helper.urls+"/WebViews/SPDetail?spID="+ PublicWay.spGoodsOrder.getSpGoodsID()+"&UserID="+Helper.userID);

            }
        initFace();
    }

    private void initFace() {
        ImageView reback= (ImageView) findViewById (R.id.reback);
        reback.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish ();
            }
        });

        //购买
        button.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent ();
                // Only reachable when the extra was present, because the button is hidden
                // otherwise.
                intent.putExtra ("spGoodsMainInfo",spGoodsMainInfo);
                intent.setClass (context,CashierDeskActivity.class);
                startActivity (intent);

            }
        });



    }
}
