/*
 * Shows the 帮你办 layout with a back image that finishes the activity. BitMapImage.initColor is
 * applied first, as on the other screens, before the content view is set.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import util.BitMapImage;

/**
 * 帮你办
 */
public class HelpYouDoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_xiaoer_bangb);
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
