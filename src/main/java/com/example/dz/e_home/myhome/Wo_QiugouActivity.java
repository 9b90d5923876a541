/*
 * Posts a buy request straight to the Flea/AddFleaGoods service, with no pictures. submit checks
 * the four required fields, builds the main and detail JSON objects keyed by a timestamp ID, and
 * sends them as form fields with an empty ImageList. The submit button stays disabled while the
 * request is pending and is re-enabled on either failure path. On success the activity returns
 * RESULT_OK and closes.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import briletra.Helper;
import util.BitMapImage;

/**
 * 我要求购: posts a wanted item to the flea market's buy list (goods type 10000101).
 */
public class Wo_QiugouActivity extends Activity {

	private EditText buy_name;
	private EditText buy_detail;
	private EditText buy_price;
	private EditText buy_contactor;
	private EditText buy_phonenumber;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_wo__qiugou);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buy_name = (EditText) findViewById(R.id.buy_name);
		buy_detail = (EditText) findViewById(R.id.buy_detail);
		buy_price = (EditText) findViewById(R.id.buy_price);
		buy_contactor = (EditText) findViewById(R.id.buy_contactor);
		buy_phonenumber = (EditText) findViewById(R.id.buy_phonenumber);
		// Contact name and phone are prefilled from preferences and stay editable.
		buy_contactor.setText(sharedPreferences.getString("UserName", ""));
		buy_phonenumber.setText(sharedPreferences.getString("PhoneNumber", ""));
		findViewById(R.id.buy_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(v);
			}
		});
	}

	/**
	 * The clicked button is passed in so the callbacks can re-enable it.
	 */
	private void submit(final View button) {
		String name = buy_name.getText().toString().trim();
		String price = buy_price.getText().toString().trim();
		String contactor = buy_contactor.getText().toString().trim();
		String phone = buy_phonenumber.getText().toString().trim();
		// Detail is optional; name, price, contact and phone must be non-blank after trimming.
		if ("".equals(name) || "".equals(price) || "".equals(contactor) || "".equals(phone)) {
			Toast.makeText(this, "请填写完整的求购信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// A 14-digit year-to-second timestamp used as GoodsInfoID in both objects.
		String businessID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		JSONObject main = new JSONObject();
		JSONObject detail = new JSONObject();
		try {
			main.put("GoodsInfoID", businessID);
			// A fixed type code sent with every buy request.
			main.put("GoodsTypeID", "10000101");
			main.put("InfoTitle", name);
			main.put("Price", price);
			// "2" marks a buy entry; the sell form uses "1".
			main.put("SellOrBuy", "2");
			main.put("UserID", Helper.userID);
			main.put("CommunityID", sharedPreferences.getString("CommunityID", ""));
			main.put("MImageUrl", "");
			detail.put("GoodsInfoID", businessID);
			detail.put("GoodsDetail", buy_detail.getText().toString().trim());
			detail.put("ContactUser", contactor);
			detail.put("ContactPhone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("FGoodsMainInfo", main.toString());
		params.addBodyParameter("FGoodDetailInfo", detail.toString());
		// An empty JSON array, because this form carries no pictures.
		params.addBodyParameter("ImageList", "[]");
		button.setEnabled(false);
		// The URL comes from Helper.bases64 using the stored credentials, the service path and the
		// method name.
		String url = Helper.bases64(Helper.userID, Helper.password, "Flea/AddFleaGoods", "AddFleaGoods");
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any body containing "true" counts as success; the tip-off screen instead
				// requires an exact match.
				if (responseInfo.result.contains("true")) {
					Toast.makeText(Wo_QiugouActivity.this, "求购信息发布成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else {
					button.setEnabled(true);
					Toast.makeText(Wo_QiugouActivity.this, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				button.setEnabled(true);
				Toast.makeText(Wo_QiugouActivity.this, "您的求购信息发布失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
