/*
 * Two-tab screen built on TabsActivity, titled 待处理 and 已处理. page returns a new MyTipoffFragment_1
 * for position 0 and a new MyTipoffFragment_2 for any other position.
 */
package com.example.dz.e_home.myhome;

import android.support.v4.app.Fragment;

import com.example.dz.e_home.R;
import com.example.dz.e_home.TabsActivity;
import com.example.dz.e_home.fragment.MyTipoffFragment_1;
import com.example.dz.e_home.fragment.MyTipoffFragment_2;

public class Wo_baoliaoActivity extends TabsActivity {

	public Wo_baoliaoActivity() {
		super(R.layout.activity_wo_baoliao, "待处理", "已处理");
	}

	@Override
	protected Fragment page(int position) {
		return position == 0 ? new MyTipoffFragment_1() : new MyTipoffFragment_2();
	}
}
