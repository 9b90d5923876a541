/*
 * Collects a sell listing with its pictures, then hands everything to Xuanze_FenleiActivity as
 * JSON strings and planned server image paths instead of posting it here. Pictures go through
 * PicturePicker: the add button launches the picker, and onActivityResult adds the result and
 * refreshes the grid. The static Bimp list is cleared when the screen is created so earlier
 * selections don't show. The activity is kept in PublicWay.activityList while alive and removed
 * from it in onDestroy.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.Xuanze_FenleiActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import briletra.Helper;
import util.Bimp;
import util.BitMapImage;
import util.PublicWay;

/**
 * 我要出售: the goods being sold, its price, contact and pictures; Xuanze_FenleiActivity then asks
 * for the category and publishes it.
 */
public class Wo_ChushouActivity extends Activity {

	private static final int PICK_PICTURE = 1;
	private EditText sell_name;
	private EditText sell_detail;
	private EditText sell_price;
	private EditText sell_contactor;
	private EditText sell_phonenumber;
	private PicturePicker pictures;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_wupinzhuangrang);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		PublicWay.activityList.add(this);
		// The list is static and may still hold pictures from another screen, so the selection
		// starts empty here.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sell_name = (EditText) findViewById(R.id.sell_name);
		sell_detail = (EditText) findViewById(R.id.sell_detail);
		sell_price = (EditText) findViewById(R.id.sell_price);
		sell_contactor = (EditText) findViewById(R.id.sell_contactor);
		sell_phonenumber = (EditText) findViewById(R.id.sell_phonenumber);
		// Contact name and phone are prefilled from the UserName and PhoneNumber preferences and
		// stay editable.
		sell_contactor.setText(sharedPreferences.getString("UserName", ""));
		sell_phonenumber.setText(sharedPreferences.getString("PhoneNumber", ""));
		pictures = new PicturePicker(this);
		((GridView) findViewById(R.id.noScrollgridview)).setAdapter(pictures);
		findViewById(R.id.xuanze).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicturePicker.pick(Wo_ChushouActivity.this, PICK_PICTURE);
			}
		});
		findViewById(R.id.sell_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	private void next() {
		String name = sell_name.getText().toString().trim();
		String price = sell_price.getText().toString().trim();
		String contactor = sell_contactor.getText().toString().trim();
		String phone = sell_phonenumber.getText().toString().trim();
		// The detail field is optional; the other four must be non-blank after trimming.
		if ("".equals(name) || "".equals(price) || "".equals(contactor) || "".equals(phone)) {
			Toast.makeText(this, "请填写完整的出售信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// A 14-digit year-to-second timestamp serves as GoodsInfoID and as the base of the image
		// names.
		String businessID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		ArrayList<String> imageListName = new ArrayList<String>();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			// Planned server path for each picture. E.g. the second picture with suffix png gives
			// /Images/<year>/FleaMarket/<id>02.png, because the literal "0" plus i+1 yields 01, 02
			// and so on.
			imageListName.add("/Images/" + year + "/FleaMarket/" + businessID + "0" + (i + 1) + "." + PicturePicker.suffix(i));
		}
		JSONObject main = new JSONObject();
		JSONObject detail = new JSONObject();
		try {
			main.put("GoodsInfoID", businessID);
			main.put("InfoTitle", name);
			main.put("Price", price);
			// "1" here; the buy form sends "2".
			main.put("SellOrBuy", "1");
			main.put("UserID", Helper.userID);
			main.put("CommunityID", sharedPreferences.getString("CommunityID", ""));
			// The first picture's path becomes the main image, or an empty string when none is
			// picked.
			main.put("MImageUrl", imageListName.isEmpty() ? "" : imageListName.get(0));
			detail.put("GoodsInfoID", businessID);
			detail.put("GoodsDetail", sell_detail.getText().toString().trim());
			detail.put("ContactUser", contactor);
			detail.put("ContactPhone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The main object carries no GoodsTypeID. The next screen receives the image paths, the ID
		// and both JSON strings as extras.
		Intent intent = new Intent(this, Xuanze_FenleiActivity.class);
		intent.putStringArrayListExtra("ImageListName", imageListName);
		intent.putExtra("BusinessID", businessID);
		intent.putExtra("FGoodsMainInfo", main.toString());
		intent.putExtra("FGoodDetailInfo", detail.toString());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// add returns false for a null or unreadable result, leaving the grid as it was.
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && PicturePicker.add(this, data)) {
			pictures.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws whenever the screen returns, since the grid reads the static list directly.
		pictures.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PublicWay.activityList.remove(this);
	}
}
