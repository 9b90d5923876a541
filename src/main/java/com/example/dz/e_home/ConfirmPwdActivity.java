/*
 * Lets the user set a new password for the phone number passed in through the "PhoneNum" extra,
 * posting that number and the typed password to the server's Login/ChangePsd endpoint on a
 * background task. Tapping the complete button stores the trimmed password and starts a
 * PostNewPassword task if none is running. The task writes the shared isSuccess field, and
 * onPostExecute reads it to show a toast. On success, onPostExecute finishes every activity in
 * PublicWay.activityList, including this one. The look icon toggles the field between plain and
 * masked input.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import briletra.Helper;
import briletra.HttpPostUtils;

import java.io.IOException;

import util.BitMapImage;
import util.PublicWay;

public class ConfirmPwdActivity extends Activity {

	private EditText passwordText;
	private Button complete;
	/**
	 * True means the next tap on the look icon switches the field to plain text; each tap flips
	 * it.
	 */
	private boolean isLook = true;

	private String phoneNum;
	/**
	 * Raw reply from HttpPostUtils.loginPost, written on the background thread and read in
	 * onPostExecute; it stays null when no reply arrives.
	 */
	private String isSuccess;
	private String newPassword;

	/**
	 * A fresh task is built for each submission because an AsyncTask can execute only once; this
	 * first instance only answers the status check.
	 */
	PostNewPassword postNewPassword = new PostNewPassword(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_confirm_pwd);
		// Registered so that a successful change can finish this screen together with the earlier
		// steps in the list.
		PublicWay.activityList.add(this);
		phoneNum = getIntent().getStringExtra("PhoneNum");
		initonClick();
	}

	private void initonClick() {
		passwordText = (EditText) findViewById(R.id.password);
		complete = (Button) findViewById(R.id.complete);

		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newPassword = passwordText.getText().toString().trim();
				AddItemToContainer();
			}
		});

		ImageView reback = (ImageView) findViewById(R.id.reback);

		reback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ImageView look = (ImageView) findViewById(R.id.look);
		passwordText = (EditText) findViewById(R.id.password);

		look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isLook) {
					look.setImageBitmap(BitMapImage.readBitMap(
							ConfirmPwdActivity.this, R.drawable.mingwen));
					passwordText
							.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					look.setImageBitmap(BitMapImage.readBitMap(ConfirmPwdActivity.this, R.drawable.miwen));
					passwordText
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

				// Flips the flag after the view has been updated, so the icon and the input type
				// stay in step.
				isLook = isLook ? false : true;
			}
		});

	}

	private void AddItemToContainer() {

		// Skips the tap while a request is still running, so a double tap sends one post; a
		// pending or finished task is replaced.
		if (postNewPassword.getStatus() != AsyncTask.Status.RUNNING) {
			String urlString = Helper.urls + "/Login/ChangePsd";
			postNewPassword = new PostNewPassword(this);
			postNewPassword.execute(urlString);
		}
	}

	public class PostNewPassword extends AsyncTask<String, Integer, String> {
		private Context mContext;

		public PostNewPassword(Context context) {
			mContext = context;
		}

		@Override
		protected String doInBackground(String... params) {

			return parsePostNewPassword(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Decides on isSuccess, not on result; null or exactly "false" counts as failure, and
			// any other reply counts as success.
			if (isSuccess == null || "false".equals(isSuccess)) {
				Toast.makeText(ConfirmPwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ConfirmPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();

				// Finishes every registered activity, which closes the whole reset flow at once.
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					PublicWay.activityList.get(i).finish();
				}
				super.onPostExecute(result);
			}
		}

		public String parsePostNewPassword(String url) {

			// When there is no connection the post is skipped and isSuccess keeps whatever value
			// it held before.
			if (Helper.checkConnection(mContext)) {
				try {
					isSuccess = HttpPostUtils.loginPost(phoneNum, newPassword,
							url, "Login");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return isSuccess;
		}
	}
}
