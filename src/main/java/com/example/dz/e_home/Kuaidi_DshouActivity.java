/*
 * Two-tab screen on TabsActivity: the layout and both titles go to super, and page gives each
 * tab's fragment.
 */
package com.example.dz.e_home;

import android.support.v4.app.Fragment;

import com.example.dz.e_home.fragment.Kuaidi_FragMent1;
import com.example.dz.e_home.fragment.Kuaidi_FragMent2;

public class Kuaidi_DshouActivity extends TabsActivity {

	public Kuaidi_DshouActivity() {
		super(R.layout.activity_kuaidi__dshou, "我的快递", "代收点");
	}

	@Override
	protected Fragment page(int position) {
		return position == 0 ? new Kuaidi_FragMent1() : new Kuaidi_FragMent2();
	}
}
