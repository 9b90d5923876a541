/*
 * Submits a community tip-off to Helper/AddTipoffInfo and, only after the server answers exactly
 * "true", uploads each picture to UpLoad/UploadFile. postTipoff first writes every picked bitmap
 * to a cache file and lists its planned server path in ImageList, so the tip-off names its files
 * before they are uploaded. The static Bimp list is cleared both when the screen opens and when it
 * is destroyed. The publish button is disabled on tap and re-enabled if the post fails.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import briletra.Helper;
import util.Bimp;
import util.BitMapImage;
import util.FileUtils;

/**
 * 我要爆料: writes a tip-off for the user's community, optionally anonymous, with up to four
 * pictures, which are uploaded once the tip-off is accepted.
 */
public class Woyao_BaoliaoActivity extends Activity {

	private static final int PICK_PICTURE = 1;
	private EditText content;
	private CheckBox niming;
	private PicturePicker pictures;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_woyao__baoliao);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (EditText) findViewById(R.id.content);
		niming = (CheckBox) findViewById(R.id.niming);
		pictures = new PicturePicker(this);
		((GridView) findViewById(R.id.noScrollgridview)).setAdapter(pictures);
		findViewById(R.id.xuanze).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PicturePicker.pick(Woyao_BaoliaoActivity.this, PICK_PICTURE);
			}
		});
		TextView fabu = (TextView) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString().trim();
				// Blank or whitespace-only content is rejected before any request is made.
				if ("".equals(text)) {
					Toast.makeText(Woyao_BaoliaoActivity.this, "请输入爆料内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled before the request so repeated taps cannot post the same tip-off twice.
				v.setEnabled(false);
				postTipoff(text);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && PicturePicker.add(this, data)) {
			pictures.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the shared list empty for whichever screen uses it next.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}

	private void postTipoff(String text) {
		// A 14-digit year-to-second timestamp used as TipoffID and as the base of the file names.
		final String tipoffID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		final List<File> files = new ArrayList<File>();
		JSONArray imageList = new JSONArray();
		try {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				// E.g. the third picture with suffix jpg gives <id>03.jpg; the same name is used
				// for the cache file and as the tail of its ImageURL.
				String fileName = tipoffID + "0" + (i + 1) + "." + PicturePicker.suffix(i);
				File file = new File(getCacheDir(), fileName);
				FileUtils.bitMapToFile(Bimp.tempSelectBitmap.get(i).getBitmap(), file.getPath(), 100);
				files.add(file);
				imageList.put(new JSONObject().put("ImageURL", "/Images/" + year + "/Tipoff/" + fileName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("TipoffID", tipoffID);
		params.addBodyParameter("UserID", Helper.userID);
		params.addBodyParameter("CommunityID", sharedPreferences.getString("CommunityID", ""));
		params.addBodyParameter("TipContent", text);
		// "1" when the anonymous box is checked, otherwise "0".
		params.addBodyParameter("IsAnonymous", niming.isChecked() ? "1" : "0");
		params.addBodyParameter("ImageList", imageList.toString());
		// One HttpUtils_2 instance is shared by the tip-off post and every later upload.
		final HttpUtils_2 http = new HttpUtils_2();
		String url = Helper.bases64(Helper.userID, Helper.password, "Helper/AddTipoffInfo", "AddTipoffInfo");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body must equal "true" exactly; the same word with quotes or extra
				// whitespace counts as failure.
				if ("true".equals(responseInfo.result)) {
					for (File file : files) {
						// Each upload starts asynchronously and the activity finishes at once,
						// without waiting for the uploads or for each other.
						upload(http, file);
					}
					Toast.makeText(Woyao_BaoliaoActivity.this, "爆料成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// The button is looked up again by id because the clicked view is not in scope
					// here.
					findViewById(R.id.fabu).setEnabled(true);
					Toast.makeText(Woyao_BaoliaoActivity.this, "爆料失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				findViewById(R.id.fabu).setEnabled(true);
				Toast.makeText(Woyao_BaoliaoActivity.this, "爆料失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends one file as a form field named after the file, together with biztype "3".
	 */
	private void upload(HttpUtils_2 http, final File file) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("biztype", "3");
		params.addBodyParameter(file.getName(), file);
		http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/UpLoad/UploadFile", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The cache copy is deleted whether the upload succeeds or fails, so a failed
				// upload is not retried.
				file.delete();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				file.delete();
			}
		});
	}
}
