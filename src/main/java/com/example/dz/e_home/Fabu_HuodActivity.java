/*
 * Takes seven form fields and checks that six of them are filled. It builds a LifeInfo JSON object
 * from them, the signed-in user and the stored CommunityID. The object is posted as one form
 * parameter to a signed Life/AddLifeInfo URL. The screen closes only when the server answers
 * "true".
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * 发布活动: the user proposes a community activity (title, content, number of people, dates,
 * contact). Opened by CommunityLifeActivity's fabu button.
 */
public class Fabu_HuodActivity extends Activity {
	private EditText lifeTitle, lifeContent, lifeNumber, dateStart, dateEnd, lifeContactor, lifePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_fabu__huod);
		lifeTitle = (EditText) findViewById(R.id.life_title);
		lifeContent = (EditText) findViewById(R.id.life_content);
		lifeNumber = (EditText) findViewById(R.id.life_number);
		dateStart = (EditText) findViewById(R.id.date_start);
		dateEnd = (EditText) findViewById(R.id.date_end);
		lifeContactor = (EditText) findViewById(R.id.life_contactor);
		lifePhone = (EditText) findViewById(R.id.life_phonenumber);
		findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ti_jiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Every field is trimmed, both for the empty check and for the values sent.
	 */
	private static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	private void submit() {
		// The number-of-people field is not checked, so it may be sent as "".
		if ("".equals(text(lifeTitle)) || "".equals(text(lifeContent)) || "".equals(text(dateStart))
				|| "".equals(text(dateEnd)) || "".equals(text(lifeContactor)) || "".equals(text(lifePhone))) {
			Toast.makeText(this, "请填写完整的活动信息", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject lifeInfo = new JSONObject();
		try {
			lifeInfo.put("LifeName", text(lifeTitle));
			lifeInfo.put("ShortContent", text(lifeContent));
			// Sent as the typed text, not as a number.
			lifeInfo.put("JoinedCountLimit", text(lifeNumber));
			lifeInfo.put("BeginTime", text(dateStart));
			lifeInfo.put("EndTime", text(dateEnd));
			lifeInfo.put("ContactUser", text(lifeContactor));
			lifeInfo.put("ContactPhone", text(lifePhone));
			lifeInfo.put("UserID", Helper.userID);
			// The CommunityID stored at login; "" if nothing was stored.
			lifeInfo.put("CommunityID", PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed with the credentials that LoginActivity put in Helper, so this assumes a
		// completed login.
		String url = Helper.bases64(Helper.userID, Helper.password, "Life/AddLifeInfo", "AddLifeInfo");
		RequestParams params = new RequestParams();
		params.addBodyParameter("LifeInfo", lifeInfo.toString());
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the literal body "true" counts as success and finishes the activity. Any
				// other body keeps the form filled so the user can retry.
				if ("true".equals(responseInfo.result)) {
					Toast.makeText(Fabu_HuodActivity.this, "活动发布成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(Fabu_HuodActivity.this, "活动发布失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Called for network or HTTP errors, as distinct from a refusal.
				Toast.makeText(Fabu_HuodActivity.this, "活动发布失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
