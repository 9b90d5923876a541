/*
 * Edits the user's personal signature (QianMing). The field is filled from the "Ming" extra, and
 * confirm calls UpdateUserInfo only when the trimmed text differs from that extra. An empty
 * signature is sent as long as it differs from the original. UpdateUserInfo puts the text into the
 * stored user JSON, posts it as the UserInfo body parameter, and on a "true" reply saves the JSON
 * and QianMing and finishes. Any other reply, or a failed request, finishes the screen with a busy
 * toast.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import model.UserInfo;

import net.sf.json.JSONObject;

import util.BitMapImage;

public class UpdatePersonAlizedActivity extends Activity
{
	private EditText personalized;
	private String result;
	private Handler handler=new Handler();
	private SharedPreferences sharedPreferences;
	private int REQUEST_SIGN = 101;
	private JSONObject jsonObject;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_personalized);
		sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		ImageView reback=(ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		personalized=(EditText)findViewById(R.id.update_personalized);
		final Intent intent=getIntent();
		personalized.setText(intent.getStringExtra("Ming"));
		Button button=(Button)findViewById(R.id.confirm);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=personalized.getText().toString().trim();
				// If the extra is absent, getStringExtra returns null and equals(null) is false,
				// so any text is sent.
				if(name.equals(intent.getStringExtra("Ming"))){
					Toast.makeText(UpdatePersonAlizedActivity.this, "请输入新的个性签名", Toast.LENGTH_SHORT).show();
				}else{
					UpdateUserInfo();
				}
			}
		});
	}
	public void UpdateUserInfo(){
		final String json = sharedPreferences.getString("JSON", "");
		UserInfo userInfo=new Gson().fromJson(json, UserInfo.class);
		// The field is read again here, giving the same trimmed value the confirm check used.
		userInfo.setQianMing(personalized.getText().toString().trim());
		final String user=new Gson().toJson(userInfo);
		String url = Helper.bases64(Helper.userID, Helper.password, "User/UpdateUserInfo","UpdateUserInfo");
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("UserInfo", user);
		HttpUtils_2 httpUtils=new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if ("true".equals(responseInfo.result)) {
					Toast.makeText(UpdatePersonAlizedActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The full JSON and the separate QianMing entry are both updated so either key
					// reflects the new signature.
					editor.putString("JSON", user);
					editor.putString("QianMing",personalized.getText().toString().trim());
					editor.commit();
					finish();
				}else{
					// Any reply other than "true" closes the screen without saving anything.
					finish();
					Toast.makeText(UpdatePersonAlizedActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				finish();
				Toast.makeText(UpdatePersonAlizedActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
