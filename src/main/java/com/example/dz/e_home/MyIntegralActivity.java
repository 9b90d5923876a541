/*
 * Shows the points stored under the UPoints preference and opens the exchange screen from its
 * button, while the back image just finishes. The value is read in onResume rather than onCreate,
 * so it is read again each time the screen returns to the front, for example after coming back
 * from the exchange.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import util.BitMapImage;

/**
 * 我的积分: the user's points (pref UPoints), and the way to the points exchange.
 */
public class MyIntegralActivity extends Activity {

	private TextView myIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_my_integral);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myIntegral = (TextView) findViewById(R.id.myIntegral);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIntegralActivity.this, JiFen_duihuanActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Falls back to "0" when no UPoints entry has been stored yet.
		myIntegral.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("UPoints", "0"));
	}
}
