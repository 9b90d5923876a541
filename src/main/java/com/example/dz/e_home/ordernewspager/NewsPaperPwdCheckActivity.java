/*
 * Lets the user enter a subscription card number and password, posts them to the CheckPaperCard
 * endpoint, and opens NewsPaperConfirmActivity with the card number when the server answers
 * exactly "true". onCreate wires the views through initOnclick, and the next-step button triggers
 * checkNewsPagerPwd. That button's clickable flag guards against repeated submissions: it is
 * cleared when a request starts, and set again on a rejected answer, on a network failure, or when
 * the activity resumes. An eye icon switches the password field between hidden and visible text.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import menu.newdialogwindows.SweetAlertDialog;

import util.BitMapImage;
import util.PublicWay;

public class NewsPaperPwdCheckActivity extends Activity{
private EditText subscriptionText,passwordText;
    private Button nextStep;
	private String subscriptionNum;
	private String password;
	/**
	 * True while the password is hidden, so the first tap on the eye icon reveals it.
	 */
	private boolean isLook=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_newspager_check);
		// Registers this activity in the shared PublicWay.activityTakeNews collection.
		PublicWay.activityTakeNews.add(this);
		initOnclick();
	}

	private void initOnclick() {
		subscriptionText=(EditText)findViewById(R.id.subscriptionNum);
		passwordText=(EditText)findViewById(R.id.password);
		ImageView reback=(ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 // Kept as a field because the HTTP callbacks and onResume need to re-enable it.
		 nextStep=   (Button)findViewById(R.id.nextstep);
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed before sending, so surrounding spaces never reach the
				// server.
				subscriptionNum=subscriptionText.getText().toString().trim();
				password=passwordText.getText().toString().trim();
				checkNewsPagerPwd();
				// Disabled after the asynchronous request has been started; a callback or onResume
				// turns it back on.
				nextStep.setClickable(false);
			}
		});
		TextView explain=(TextView)findViewById(R.id.explain);
		explain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsPaperPwdCheckActivity.this,NewspaperExplainActivity.class));
			}
		});
		final ImageView look=(ImageView)findViewById(R.id.look);
		look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLook){
					look.setImageBitmap(BitMapImage.readBitMap(NewsPaperPwdCheckActivity.this, R.drawable.mingwen));
				// Plain TYPE_CLASS_TEXT drops the password variation, so the typed characters
				// become visible.
				passwordText.setInputType(InputType.TYPE_CLASS_TEXT);
				}else{
					look.setImageBitmap(BitMapImage.readBitMap(NewsPaperPwdCheckActivity.this, R.drawable.miwen));
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Flips the flag so the next tap takes the other branch.
				isLook=isLook?false:true;
			}
		});
	}

	@Override
	protected void onResume() {
		// The success path never re-enables the button, so this is what restores it when the user
		// returns from the confirm screen.
		nextStep.setClickable(true);
		super.onResume();
	}

	/*
         *验证报纸密码
         */
	public void checkNewsPagerPwd() {
		// The value returned by Helper.bases64 serves as the request URL, and the card number and
		// password travel as the POST body fields CardID and PassWord.
		String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/CheckPaperCard", "CheckPaperCard");
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("CardID", subscriptionNum);
		params.addBodyParameter("PassWord", password);
		HttpUtils_2 httptille = new HttpUtils_2();
		httptille.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the exact body "true" counts as a match; any other text, including "True"
				// or an empty body, leads to the error dialog.
				if("true".equals(responseInfo.result)){
					Intent intent=new Intent();
					// The confirm screen receives the trimmed card number under the key
					// "SubscriptionNum"; the password is not passed on.
					intent.putExtra("SubscriptionNum",subscriptionNum);
					intent.setClass(NewsPaperPwdCheckActivity.this,NewsPaperConfirmActivity.class);
					startActivity(intent);
				}else{
					new SweetAlertDialog(NewsPaperPwdCheckActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("请输入正确的订报卡密码")
							.setConfirmText("确定")
							.show();
					nextStep.setClickable(true);
				}

			}
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(NewsPaperPwdCheckActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
				nextStep.setClickable(true);
			}
		});
	}
	
}
