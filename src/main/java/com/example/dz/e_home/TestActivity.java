/*
 * Shows a frame animation briefly, then opens PayActivity and closes itself. The goods and bargain
 * extras it receives are copied into fields in onCreate and passed on unchanged after 200 ms, with
 * UserID taken from Helper.userID rather than from the incoming intent; onStop detaches the
 * image's drawables.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.example.dz.e_home.secondkillcontroller.PayActivity;

import briletra.Helper;

import util.BitMapImage;

public class TestActivity extends Activity {
	
	private ImageView imageView;
	Thread tp = new Thread();
	private Handler handler = new Handler();
	/**
	 * Each field holds the incoming extra of the same key, or null when it was not sent; the
	 * delayed task forwards all of them.
	 */
	private String SKGoodsName;
	private String SKPrice;
	private String UserID;
	private String SKBargainID;
	private String SecKillID;
	private String SecGoodsID;
	private String SKGoodsID;
	private String GoodsDetail;
	private String SoldCount;
	private String GoodsCount;
	Runnable runnable = new Runnable() {
        public void run() {
          handler.postDelayed(this, 5000);
        }
   };
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_animation);
		Intent intent = getIntent();
		SKGoodsName = intent.getStringExtra("SKGoodsName");
		SKPrice = intent.getStringExtra("SKPrice");
		UserID = Helper.userID;
		SKBargainID = intent.getStringExtra("SKBargainID");
		SecKillID = intent.getStringExtra("SecKillID");
		SecGoodsID = intent.getStringExtra("SecGoodsID");
		SKGoodsID = intent.getStringExtra("SKGoodsID");
		GoodsDetail = intent.getStringExtra("GoodsDetail");
		SoldCount = intent.getStringExtra("SoldCount");
		GoodsCount = intent.getStringExtra("GoodsCount");
		// The view's background must be an AnimationDrawable, because init casts it before
		// starting it.
		imageView = (ImageView)findViewById(R.id.imageView1);
		init();
	}
	
	private void init() {
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		Handler handler = new Handler();
		// This local Handler, not the field, posts the hand-off; the screen finishes right after
		// starting PayActivity, so going back skips it.
		handler.postDelayed(new Runnable(){
			public void run(){
				Intent intent = new Intent(TestActivity.this,PayActivity.class);
				intent.putExtra("SKGoodsName", SKGoodsName);
				intent.putExtra("UserID", UserID);
				intent.putExtra("SKPrice", SKPrice);
				intent.putExtra("SKBargainID", SKBargainID);
				intent.putExtra("SecKillID", SecKillID);
				intent.putExtra("SecGoodsID", SecGoodsID);
				intent.putExtra("SKGoodsID", SKGoodsID);
				intent.putExtra("GoodsDetail", GoodsDetail);
				intent.putExtra("SoldCount", SoldCount);
				intent.putExtra("GoodsCount", GoodsCount);
				startActivity(intent);
				TestActivity.this.finish();
			}
		}, 200);
	}
	@Override
	protected void onStop() {
		// Releases the drawables before calling super so the hidden screen's image no longer holds
		// them.
		releaseImageView(imageView);
		super.onStop();
	}
	
	private void releaseImageView(ImageView imageView) {
        // Only the foreground drawable has its callback cleared; the background is simply replaced
        // with null.
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);  
    }
}
