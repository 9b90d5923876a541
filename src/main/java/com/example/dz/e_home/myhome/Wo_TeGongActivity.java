/*
 * Two-tab screen built on TabsActivity, titled 未完成 and 已完成. page returns a new TGNoComplete for
 * position 0 and a new TGComplete for any other position.
 */
package com.example.dz.e_home.myhome;

import android.support.v4.app.Fragment;

import com.example.dz.e_home.R;
import com.example.dz.e_home.TabsActivity;
import com.example.dz.e_home.fragment.TGNoComplete;
import com.example.dz.e_home.fragment.TGComplete;

public class Wo_TeGongActivity extends TabsActivity {

	public Wo_TeGongActivity() {
		super(R.layout.activity_wo__te_gong, "未完成", "已完成");
	}

	@Override
	protected Fragment page(int position) {
		return position == 0 ? new TGNoComplete() : new TGComplete();
	}
}
