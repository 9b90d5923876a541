/*
 * Reads the activity's id, page URL, title, text and image URL from the intent. It loads the page
 * in a WebView and sets up WeChat chat and Moments sharing from those values. The send button
 * posts a comment to the backend with a signed URL. On a "true" answer the comment box is cleared
 * and the page's own refresh script is called.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

/**
 * 社区活动详情: the activity's page (DetailUrl), a comment box and sharing to WeChat.
 * Opened from CommunityLifeActivity and ActivitysFragMent.
 */
public class CommunityLifeDetailActivity extends Activity {
	private WebView mWebView;
	private EditText editText;
	/**
	 * Start as "" and are set through extra, so the length checks below never meet null.
	 */
	private String lifeID = "";
	private String detailUrl = "";
	private String lifeTitle = "";
	private String lifeContent = "";
	private String lifeImageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_huo_dong__xq);
		Intent intent = getIntent();
		lifeID = extra(intent, "LifeID");
		detailUrl = extra(intent, "DetailUrl");
		lifeTitle = extra(intent, "LifeTitle");
		lifeContent = extra(intent, "LifeContent");
		lifeImageUrl = extra(intent, "LifeImageUrl");
		editText = (EditText) findViewById(R.id.write);
		mWebView = (WebView) findViewById(R.id.webview);
		// JavaScript must be on for the javascript:refreshDiscuss() call after a successful
		// comment.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(detailUrl);
		initShare();
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView send = (ImageView) findViewById(R.id.send_button);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addLifeDiscuss(editText.getText().toString().trim());
			}
		});
	}

	private static String extra(Intent intent, String name) {
		// Missing extras become "".
		return intent.getStringExtra(name) != null ? intent.getStringExtra(name) : "";
	}

	private void initShare() {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Default text for other platforms: the title and URL joined with no separator.
		mController.setShareContent(lifeTitle + detailUrl);
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// Two handlers share the same id and secret; the second has setToCircle, making it the
		// Moments target.
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(lifeTitle);
		// Chat shares fall back to the title when there is no content text; Moments always uses
		// the title.
		weixinContent.setShareContent(lifeContent.length() != 0 ? lifeContent : lifeTitle);
		weixinContent.setTargetUrl(detailUrl);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(lifeTitle);
		circleMedia.setShareContent(lifeTitle);
		circleMedia.setTargetUrl(detailUrl);
		// An image is attached only when the intent gave an image URL.
		if (lifeImageUrl.length() != 0) {
			weixinContent.setShareImage(new UMImage(this, lifeImageUrl));
			circleMedia.setShareImage(new UMImage(this, lifeImageUrl));
		}
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);

		ImageView share = (ImageView) findViewById(R.id.share_button);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.openShare(CommunityLifeDetailActivity.this, false);
			}
		});
	}

	/** 添加活动评论 */
	private void addLifeDiscuss(String discuss) {
		// The text was trimmed, so whitespace alone counts as empty.
		if ("".equals(discuss)) {
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		JSONObject lifeDiscuss = new JSONObject();
		try {
			lifeDiscuss.put("LifeID", lifeID);
			lifeDiscuss.put("DisLevel", "1");
			lifeDiscuss.put("DisInfo", discuss);
			lifeDiscuss.put("DisUserID", Helper.userID);
			// DisUserName and NickName both take the nickname saved at login; "" when none is
			// stored.
			lifeDiscuss.put("DisUserName", sp.getString("NickName", ""));
			lifeDiscuss.put("NickName", sp.getString("NickName", ""));
			lifeDiscuss.put("UserPhotoUrl", sp.getString("UserPhotoUrl", ""));
			// Local time as "yyyy-MM-dd HH:mm:ss".
			lifeDiscuss.put("DisTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed with the id and password that LoginActivity stored in Helper.
		String url = Helper.bases64(Helper.userID, Helper.password, "Life/AddLifeDiscuss", "AddLifeDiscuss");
		RequestParams params = new RequestParams();
		params.addBodyParameter("LifeDiscuss", lifeDiscuss.toString());
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the exact body "true" counts as success.
				if ("true".equals(responseInfo.result)) {
					editText.setText("");
					// Asks the loaded page to reload its comments.
					mWebView.loadUrl("javascript:refreshDiscuss()");
					Toast.makeText(CommunityLifeDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CommunityLifeDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Network or HTTP failure shows the same message as a refused comment.
				Toast.makeText(CommunityLifeDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
