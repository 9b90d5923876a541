/*
 * Shows the user's profile from the starting intent's extras. Sex and phone number are set once,
 * and the photo is downloaded on a worker thread and shown rounded. Nickname and signature are
 * reloaded on every resume, reading the NickName and QianMing preference keys and falling back to
 * the intent extras of the same names when a key is absent. Tapping the nickname row or the
 * signature opens that field's edit screen, seeded with the text currently shown.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;

import util.BitMapImage;

/**
 * 个人资料: photo, nickname, sex, signature and phone number; the nickname and the signature open
 * their edit screens.
 */
public class GerenZlActivity extends Activity {

	private SharedPreferences sharedPreferences;
	private TextView nickName;
	private TextView signature;
	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run there;
	 * the download thread uses it to reach the ImageView.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_geren_zl);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final Intent intent = getIntent();
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nickName = (TextView) findViewById(R.id.nickName);
		signature = (TextView) findViewById(R.id.signature);
		((TextView) findViewById(R.id.sex)).setText(intent.getStringExtra("UserSex"));
		((TextView) findViewById(R.id.phonenum)).setText(intent.getStringExtra("PhoneNumber"));

		final ImageView userPhoto = (ImageView) findViewById(R.id.userPhoto);
		final String photoUrl = intent.getStringExtra("UserPhotoUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking fetch stays on the worker thread. Any exception thrown while
				// rounding or setting the result is caught and printed, and the view then keeps
				// its current image.
				final Bitmap bm = BitMapImage.getHttpBitmap(photoUrl);
				handler.post(new Runnable() {
					public void run() {
						try {
							userPhoto.setImageBitmap(BitMapImage.toRoundBitmap(bm));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();

		findViewById(R.id.nickNameLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent update = new Intent(GerenZlActivity.this, UpdateNameActivity.class);
				// The edit screen gets the displayed text under the extra key Name; the signature
				// screen uses Ming.
				update.putExtra("Name", nickName.getText().toString());
				startActivity(update);
			}
		});
		signature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent update = new Intent(GerenZlActivity.this, UpdatePersonAlizedActivity.class);
				update.putExtra("Ming", signature.getText().toString());
				startActivity(update);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The edit screens store the new values in the preferences.
		nickName.setText(sharedPreferences.getString("NickName", getIntent().getStringExtra("NickName")));
		signature.setText(sharedPreferences.getString("QianMing", getIntent().getStringExtra("QianMing")));
	}
}
