/*
 * A two-tab screen for washing orders. The constructor passes the layout and the two tab titles to
 * TabsActivity, and page() maps each position to a new fragment.
 */
package com.example.dz.e_home.washclothes;

import android.support.v4.app.Fragment;

import com.example.dz.e_home.R;
import com.example.dz.e_home.TabsActivity;
import com.example.dz.e_home.fragment.WashNoComplete;
import com.example.dz.e_home.fragment.WashComplete;

public class WashOrderActivity extends TabsActivity {

	public WashOrderActivity() {
		super(R.layout.activity_wodexidan, "未完成", "已完成");
	}

	@Override
	protected Fragment page(int position) {
		// Position 0 matches the first title, "未完成", and every other position yields WashComplete.
		return position == 0 ? new WashNoComplete() : new WashComplete();
	}
}
