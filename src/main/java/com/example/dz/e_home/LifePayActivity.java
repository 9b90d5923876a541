/*
 * Shows the payment layout with a back image that finishes the activity. BitMapImage.initColor is
 * applied before the content view is set, as on the other screens.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import util.BitMapImage;

/**
 * 代缴费
 */
public class LifePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_life_pay);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
