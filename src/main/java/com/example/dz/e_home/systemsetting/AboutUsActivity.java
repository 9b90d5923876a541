/*
 * A static screen that inflates its layout and closes itself when the back image is tapped.
 */
package com.example.dz.e_home.systemsetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import util.BitMapImage;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_about_us);
        // The cast requires R.id.reback in this layout to be an ImageView; otherwise onCreate
        // throws ClassCastException.
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
