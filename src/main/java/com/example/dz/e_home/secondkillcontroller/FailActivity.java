/*
 * Shows a failure screen: once BitMapImage.initColor has run and the layout is set, the image view
 * gets a bitmap that BitMapImage.readBitMap reads from a mipmap resource. The back image closes
 * the activity.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import util.BitMapImage;

public class FailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(FailActivity.this);
        setContentView(R.layout.activity_fail);
        //显示失败提示图片
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageBitmap(BitMapImage.readBitMap(this, R.mipmap.nomei));

        //返回
        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish pops this screen and returns to whichever activity is below it on the
                // back stack.
                finish();
            }
        });
    }
}
