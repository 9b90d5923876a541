/*
 * Home screen of the newspaper-order section. Each of four tappable views starts another screen,
 * and the back view closes this one. When the screen is started with a RESULT extra, it first
 * shows a warning dialog whose title depends on that extra.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.dz.e_home.R;

import menu.newdialogwindows.SweetAlertDialog;

import util.BitMapImage;

/**
 * 订报首页：在线订报、报卡订报、我的订报
 */
public class NewsPagerMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BitMapImage.initColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspaper_main);
		findViewById(R.id.reback).setOnClickListener(this);
		findViewById(R.id.gong).setOnClickListener(this);
		findViewById(R.id.online).setOnClickListener(this);
		findViewById(R.id.paycard).setOnClickListener(this);
		findViewById(R.id.wode_newspaper).setOnClickListener(this);
		// 支付后保存订单失败时由 News_pager_PayWindow 带 RESULT 回到这里
		String result = getIntent().getStringExtra("RESULT");
		// Only the string "1" gets the paid-but-not-saved title. Any other non-null value, even an
		// empty one, gets the unfinished-payment title. With no extra, no dialog is shown.
		if (result != null) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("1".equals(result) ? "支付成功，订单保存失败，请联系客服" : "支付未完成，订单保存失败")
					.setConfirmText("确定")
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		// All five registered views share this listener, so the view id picks the action. An id
		// with no case does nothing.
		switch (v.getId()) {
		case R.id.reback:
			finish();
			break;
		case R.id.gong:
			startActivity(new Intent(this, NewspaperOnlieActivity.class));
			break;
		case R.id.online:
			startActivity(new Intent(this, NewsPagerOnlineActivity.class));
			break;
		case R.id.paycard:
			startActivity(new Intent(this, NewsPaperPwdCheckActivity.class));
			break;
		case R.id.wode_newspaper:
			startActivity(new Intent(this, News_Pager_WodeActivity.class));
			break;
		}
	}
}
