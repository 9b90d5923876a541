/*
 * Shows the user's level name from the ULevelName preference and highlights the matching row among
 * the fixed level rows in the layout. A row is highlighted when its text starts with that name. A
 * missing or empty preference highlights nothing, because the empty check stops every string from
 * matching the empty prefix.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dz.e_home.R;

import util.BitMapImage;

/**
 * 我的头衔: the member levels, the user's own (pref ULevelName) marked.
 */
public class TouxianActivity extends Activity {

	/**
	 * Row ids in display order; each is looked up and read as a TextView.
	 */
	private static final int[] LEVELS = {R.id.dj1, R.id.dj2, R.id.dj3, R.id.dj4, R.id.dj5};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_touxian);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String level = PreferenceManager.getDefaultSharedPreferences(this).getString("ULevelName", "");
		((TextView) findViewById(R.id.uLevelName)).setText(level);
		for (int id : LEVELS) {
			TextView row = (TextView) findViewById(id);
			if (!"".equals(level) && row.getText().toString().startsWith(level)) {
				row.setBackgroundColor(0xFFFFE8A0);
			}
		}
	}
}
