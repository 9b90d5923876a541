/*
 * Shows a flash-sale item's detail page in a WebView from values passed in the launching Intent,
 * sets up WeChat and WeChat Moments sharing, and drives the buy button. onCreate copies the extras
 * into fields and loads the page, then onClick() picks the button state and initShare() builds the
 * share content from the same fields. A tap posts the order through Do_SecondKill_Goods. A "true"
 * reply leads to Get_SecondKill_Result, which asks again while the server answers "wait". Any
 * other non-"false" reply is passed on as SKBargainID to TestActivity, and this screen closes.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.TestActivity;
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

import util.BitMapImage;

/**
 * 秒杀商品详情
 */
public class MiaoSha_XqActivity extends Activity {
	private WebView mWebView;
	/**
	 * Every value here is kept as the raw string extra, and the button logic compares it with
	 * literals: SurplusCount "0", beginTimeSpan "00:00:00:00" and Ifkill "1".
	 */
	private String detailUrl, SecGoodsID, SKGoodsID, SecKillID, Ifkill,
			SKGoodsName, userID, SKPrice, SoldCount, GoodsCount, GoodsDetail,
			SurplusCount, beginTimeSpan, imageUrl;// imageUrl 商品图片地址
	/**
	 * Both onClick() and the two network callbacks use this button to switch purchasing on or off.
	 */
	private Button goumai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_msxiangqing);

		Intent intent = getIntent();
		detailUrl = intent.getStringExtra("SecKillIDurl");// 商品详情的URl
		SoldCount = intent.getStringExtra("SoldCount");// 商品已经销售的件数
		GoodsCount = intent.getStringExtra("GoodsCount");// 商品总件数
		SecGoodsID = intent.getStringExtra("SecGoodsID");// 秒杀商品ID
		SKGoodsID = intent.getStringExtra("SKGoodsID");// 商品ID
		SecKillID = intent.getStringExtra("SecKillID");// 秒杀ID
		Ifkill = intent.getStringExtra("IfKill");// 如果是1，说明该用户已经秒杀过商品,
												// 0说明还没有秒杀
		SurplusCount = intent.getStringExtra("SurplusCount");// 剩余秒杀商品件数
		beginTimeSpan = intent.getStringExtra("BeginTimeSpan");// 秒杀时间
		userID = Helper.userID;// 用户ID
		GoodsDetail = intent.getStringExtra("GoodsDetail");// 商品标题
		SKGoodsName = intent.getStringExtra("SKGoodsName");// 商品名称
		SKPrice = intent.getStringExtra("SKPrice");// 秒杀商品价格
		// When the extra is absent the value becomes "" rather than null, because the Moments
		// block in initShare calls length() on it with no null check.
		imageUrl = intent.getStringExtra("ImageUrl") == null ? "" : intent
				.getStringExtra("ImageUrl");// 商品图片地址
		mWebView = (WebView) findViewById(R.id.webview);// 初始化webView控件
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB limit on the WebView app cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir creates or opens an app-private directory, which the WebView uses as its
		// app-cache location.
		String appCachePath = MiaoSha_XqActivity.this.getApplicationContext()
				.getDir("cache", MiaoSha_XqActivity.this.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(detailUrl);
		// These calls must come after the extras are read, since both read the fields filled
		// above.
		onClick();
		initShare();
	}

	/**
	 * Registers the share content and two WeChat handlers on one UMSocialService controller, then
	 * makes the share icon open that controller's panel.
	 */
	public void initShare() {
		// UMSocialService是整个分享的控制器
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// 设置分享内容
		mController.setShareContent(GoodsDetail + detailUrl);// 设置所有平台default
		// 微信
		String id = "YOUR_WEIXIN_APP_ID";
		String source = "YOUR_WEIXIN_APP_SECRET";
		// 微信平台
		UMWXHandler wxHandler = new UMWXHandler(MiaoSha_XqActivity.this, id,
				source);
		wxHandler.addToSocialSDK();
		// 朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(
				MiaoSha_XqActivity.this, id, source);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
		wxHandler.showCompressToast(false);
		// An image is attached only when imageUrl still has characters after trim().
		if (imageUrl != null && imageUrl.trim().length() != 0) {
			UMImage image = new UMImage(this, imageUrl);
			mController.setShareMedia(image);
		}
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		if (GoodsDetail.length() != 0) {
			weixinContent.setShareContent(GoodsDetail);
			weixinContent.setTitle(GoodsDetail);
		}
		if (detailUrl.length() != 0) {
			weixinContent.setTargetUrl(detailUrl);
		}
		if (imageUrl != null && imageUrl.trim().length() != 0) {
			weixinContent.setShareImage(new UMImage(this, imageUrl));
		}
		mController.setShareMedia(weixinContent);
		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		if (GoodsDetail.length() != 0) {
			circleMedia.setShareContent(GoodsDetail);
			circleMedia.setTitle(GoodsDetail);
		}
		// This check does not trim, so an imageUrl of only spaces passes here though it fails the
		// trimmed checks above.
		if (imageUrl.length() != 0) {
			circleMedia.setShareImage(new UMImage(this, imageUrl));
		}
		if (detailUrl.length() != 0) {
			circleMedia.setTargetUrl(detailUrl);
		}
		mController.setShareMedia(circleMedia);

		ImageView smm = (ImageView) findViewById(R.id.share_button);
		smm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mController.openShare(MiaoSha_XqActivity.this, false);

			}
		});

	}

	/**
	 * Only the last branch installs a click listener; the other three grey the button, make it
	 * unclickable and relabel it. The order sets priority: with SurplusCount "0" and Ifkill "1",
	 * the label is 已售罄.
	 */
	public void onClick() {
		// 返回按钮
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiaoSha_XqActivity.this.finish();
			}
		});
		// 购买按钮
		goumai = (Button) findViewById(R.id.goumai);
		if (SurplusCount.equals("0")) {
			goumai.setBackgroundResource(R.drawable.layout_border3);
			goumai.setClickable(false);
			goumai.setText("已售罄");
		} else if (!"00:00:00:00".equals(beginTimeSpan)) {
			goumai.setBackgroundResource(R.drawable.layout_border3);
			goumai.setClickable(false);
			goumai.setText("即将开始");
		} else if (Ifkill.equals("1")) {
			goumai.setBackgroundResource(R.drawable.layout_border3);
			goumai.setClickable(false);
			goumai.setText("您已秒杀过");
		} else {
			goumai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Do_SecondKill_Goods();
					// The button is disabled right after the request is sent, so further taps post
					// nothing until onFailure enables it again.
					goumai.setClickable(false);
				}
			});
		}

	}

	// 下单规则
	public void Do_SecondKill_Goods() {
		// The endpoint URL comes from Helper.bases64, built from the stored user ID, password and
		// the endpoint names.
		String url = Helper.bases64(Helper.userID, Helper.password,
				"SecondKill/Do_SecondKill_Goods", "Do_SecondKill_Goods");
		RequestParams params = new RequestParams();
		params.addBodyParameter("SecKillID", SecKillID);
		// The value sent under the key SecGoodsID is the SKGoodsID extra.
		params.addBodyParameter("SecGoodsID", SKGoodsID);
		params.addBodyParameter("UserID", Helper.userID);
		params.addBodyParameter("GoodsCount", GoodsCount);
		params.addBodyParameter("SoldCount", SoldCount);
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						Toast.makeText(MiaoSha_XqActivity.this, "网络异常，请重试！",
								Toast.LENGTH_SHORT).show();
						// Re-enabling here lets the user retry after a network error.
						goumai.setClickable(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only an exact "true" body counts as accepted. Any other body, empty
						// included, opens FailActivity and marks the button sold out.
						if ("true".equals(responseInfo.result)) {
							Get_SecondKill_Result();
						} else {
							Intent intent1 = new Intent(
									MiaoSha_XqActivity.this,
									FailActivity.class);
							startActivity(intent1);
							goumai.setBackgroundResource(R.drawable.layout_border3);
							goumai.setText("已售罄");
							goumai.setClickable(false);
						}
					}
				});
	}

	// 查询结果
	public void Get_SecondKill_Result() {
		String url = Helper.bases64(Helper.userID, Helper.password,
				"SecondKill/Get_SecondKill_Result", "Get_SecondKill_Result");
		RequestParams params = new RequestParams();
		params.addBodyParameter("SecKillID", SecKillID);
		params.addBodyParameter("UserID", Helper.userID);
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						Toast.makeText(MiaoSha_XqActivity.this, "查询秒杀结果失败，请稍后查看订单！",
								Toast.LENGTH_LONG).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// There are three outcomes: "false" means the purchase failed, "wait"
						// means it is still pending, and any other body is treated as the bargain
						// ID of a successful purchase.
						if ("false".equals(responseInfo.result)) {
							Intent intent1 = new Intent(
									MiaoSha_XqActivity.this,
									FailActivity.class);
							startActivity(intent1);
							goumai.setBackgroundResource(R.drawable.layout_border3);
							goumai.setText("已售罄");
							goumai.setClickable(false);
						} else if ("wait".equals(responseInfo.result)) {
							Toast.makeText(MiaoSha_XqActivity.this, "客官请稍等！",
									Toast.LENGTH_SHORT).show();
							// Each "wait" reply sends a new request at once, so polling goes on
							// for as long as the server keeps answering "wait".
							Get_SecondKill_Result();
						} else {
							Intent intent1 = new Intent();
							intent1.putExtra("SKGoodsName", SKGoodsName);
							intent1.putExtra("SKPrice", SKPrice);
							intent1.putExtra("UserID", userID);
							// The whole response body becomes the SKBargainID handed to
							// TestActivity.
							intent1.putExtra("SKBargainID", responseInfo.result);
							intent1.putExtra("SecKillID", SecKillID);
							intent1.putExtra("SecGoodsID", SecGoodsID);
							intent1.putExtra("SKGoodsID", SKGoodsID);
							intent1.putExtra("GoodsDetail", GoodsDetail);
							intent1.putExtra("GoodsCount", GoodsCount);
							intent1.putExtra("SoldCount", SoldCount);
							intent1.setClass(MiaoSha_XqActivity.this,
									TestActivity.class);
							startActivity(intent1);
							// Closing here means that pressing back from TestActivity does not
							// return to this detail page.
							MiaoSha_XqActivity.this.finish();
						}
					}
				});
	}
}
