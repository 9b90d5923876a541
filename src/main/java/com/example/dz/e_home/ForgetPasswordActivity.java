/*
 * First step of a password reset. The user enters an 11-digit phone number and requests an SMS
 * code from SendSMSCode. The reply body carries the code in quotes, and the code is kept locally.
 * The next-step button compares the typed number and code with the number that requested the code
 * and the code received, then opens ConfirmPwdActivity with that number. TimeCount locks the code
 * button for a countdown after a code arrives. The activity registers itself in
 * PublicWay.activityList so that a successful change closes it.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.io.UnsupportedEncodingException;

import menu.newdialogwindows.SweetAlertDialog;

import util.BitMapImage;
import util.PublicWay;
import util.TelEdittext;

public class ForgetPasswordActivity extends Activity {
	
	private Button nextStep;
	private Button validationCodeButton;
	private TelEdittext phoneText;
	private EditText validationText;
	private ImageView reback;
	
	private TimeCount timeCount;
	private String phoneNum;
	private String validationCode;
	private String markPhoneNum;
	private String inValidationCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_forget_password);
		// Counts down 60000 ms in 1000 ms ticks, which is sixty seconds.
		timeCount = new TimeCount(60000, 1000);
		ViewUtils.inject(this);
		PublicWay.activityList.add(this);
		nextStep = (Button) findViewById(R.id.nextstep);
		validationCodeButton = (Button) findViewById(R.id.checkNum);
		phoneText = (TelEdittext) findViewById(R.id.phone);
		reback = (ImageView) findViewById(R.id.reback);
		validationText = (EditText) findViewById(R.id.validationCode);
		nextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inValidationCode = validationText.getText().toString().trim();
				// Spaces are removed before the number is compared or sent.
				phoneNum = phoneText.getText().toString().replace(" ", "").trim();
				if("".equals(inValidationCode) || "".equals(phoneNum)){
					new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
				     .setTitleText("手机号或验证码不允许为空").setConfirmText("确定")
				     .show();
				}else{
					// Both values must match. Editing the number after requesting a code fails,
					// because markPhoneNum holds the requesting number; before any code arrives,
					// validationCode is null and equals returns false.
					if(phoneNum.equals(markPhoneNum) && inValidationCode.equals(validationCode)){
						Intent intent = new Intent();
						intent.putExtra("PhoneNum", markPhoneNum);
						intent.setClass(ForgetPasswordActivity.this, ConfirmPwdActivity.class);
						startActivity(intent);
					}else{
						new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
					     .setTitleText("手机号和验证码不匹配").setConfirmText("确定")
					     .show();
					}
				}
				
			}
		});
		
		validationCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneNum = phoneText.getText().toString().replace(" ", "").trim();
				// Recorded before the length check, so an invalid entry still replaces the
				// previously marked number.
				markPhoneNum = phoneNum;
				// Only the length is checked; the characters are not checked to be digits.
				if(phoneNum.length() != 11){
					new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
				     .setTitleText("请输入正确的11位手机号").setConfirmText("确定")
				     .show();
				}else{
					try {
						postLogInfo();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		reback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void postLogInfo() throws UnsupportedEncodingException{ 
		
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("PhoneNum", phoneNum);
		 
		 HttpUtils_2 http = new HttpUtils_2();
		 
		 String urlString = Helper.urls + "/SendSMSCode/SendSMSCode";
		 http.send(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any reply containing "false" is treated as an unregistered account.
				if(responseInfo.result.contains("false")){
					new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
					     .setTitleText("该账号尚未注册").setConfirmText("确定")
					     .show();
				}else{
					validationCode = responseInfo.result;
					// Drops the first and last characters, so a reply of "\"4821\"" leaves 4821. A
					// reply shorter than two characters would throw here.
					validationCode = validationCode.substring(1, validationCode.length() - 1);
					// The countdown starts only after a code has been received.
					timeCount.start();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE)
			     .setTitleText("获取验证码失败").setConfirmText("确定")
			     .show();
			}
		});
		
		 
	}
	
	class TimeCount extends CountDownTimer {   
        public TimeCount(long millisInFuture, long countDownInterval) {   
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
        }   
        @Override   
        public void onFinish() {//计时完毕时触发   
        	validationCodeButton.setText("获取验证码");   
        	validationCodeButton.setClickable(true);  
        	validationCodeButton.setBackgroundResource(R.drawable.layout_border1);  
        }   
        @Override   
        public void onTick(long millisUntilFinished){//计时过程显示   
        	// Disabled on every tick; only onFinish re-enables the button.
        	validationCodeButton.setClickable(false);//防止重复点击  
        	// Integer division, so 59500 ms remaining shows as 59.
        	validationCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");   
        	validationCodeButton.setBackgroundResource(R.drawable.layout_border3); 
        }   
    }   
	
}
