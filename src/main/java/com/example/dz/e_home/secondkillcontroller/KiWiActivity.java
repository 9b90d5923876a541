/*
 * Runs the seckill payment screen: onCreate fills the order views from Intent extras and builds an
 * order number, and a tap on the Alipay or WeChat row sets PaymentWay and calls PaymenyTast.
 * PaymenyTast posts the order as JSON to the charge URL, and the response is handed to
 * PaymentTask.onPostExecute, which starts the payment activity for REQUEST_CODE_PAYMENT.
 * onActivityResult passes the outcome to showMsg, which opens KiWitzActivity with a success or
 * failure page URL, or just closes on cancel. A failed charge request or a failed payment triggers
 * a server call through one of the two inner AsyncTask classes, and both store their HTTP result
 * in the shared isSuccess field.
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.MainActivity;
import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import briletra.Helper;
import briletra.HttpPostUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

public class KiWiActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onClick from the total-price text once the symbol, separators and dot are stripped,
	 * so "12.50" becomes 1250.
	 */
	private int amount;
	/**
	 * onActivityResult handles a result only when its request code equals this value, the same
	 * code PaymentTask passes to startActivityForResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_UPMP = "upmp";
	private TextView sptypes, spname, setdingdan, setmoney, setsum;// 商品相关
	private LinearLayout weixin, zhifu;// 商品相关
	private String sptype, spsum, zong, spxq, bigurl, SKPric;// 商品相关
	private String result;// 商品相关
	private String namexq, ordertype;// 商品相关
	private String client_ip;// 客户端IP地址

	private String subjects, id, PaymentWay, PaymentResult, appID;// 支付相关
	private String Order_no;// 订单号
	private String Bodys;// 商品描述

	private String SecKillID;// 秒杀商品编号

	private String UserID = Helper.userID;
	/**
	 * Shared by both inner AsyncTask classes: each writes its HTTP reply here and then returns
	 * this field.
	 */
	private String isSuccess;// 状态信息

	/**
	 * These instances are used only for the RUNNING checks in AddItemToContainer and
	 * AddItemToContainers; the requests themselves run on new instances.
	 */
	postMXgoumai postMX = new postMXgoumai(this);
	postMXgoumais postMXs = new postMXgoumais(this);

	/**
	 * Built once, when the activity object is constructed, from Helper.userID and Helper.password
	 * at that moment; both PaymenyTast and PaymentTask post to it.
	 */
	private String YOUR_URL = Helper.bases64(Helper.userID, Helper.password, "Payment/GetCharges", "GetCharges");
	public final String URL = YOUR_URL;

	private ProgressDialog progressDialog;// 进度条

    private String results;// 秒杀支付时编号
    private String order_nos;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
		setContentView(R.layout.kiwi_activity);
		appID = "YOUR_PINGPP_APP_ID";
		// 获取上页面传来的数据或ID
		Intent intent = getIntent();
        UserID = Helper.userID;// 获取userID
		SecKillID = intent.getStringExtra("SecKillID");// 秒杀支付页面传来秒杀商品编号

		// 获取页面值，赋值给控件
		namexq = intent.getStringExtra("namexq");
		ordertype = intent.getStringExtra("ordertype");
		sptype = intent.getStringExtra("sptype");
		spsum = intent.getStringExtra("spsum");
		zong = intent.getStringExtra("zong");
        spxq = intent.getStringExtra("spxq");
		bigurl = intent.getStringExtra("bigurl");
		//两个控件
		zhifu = (LinearLayout) findViewById(R.id.zhifub);
		weixin = (LinearLayout) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		zhifu.setOnClickListener(this);
		//赋值控件
		spname = (TextView) findViewById(R.id.setspname);// 商品名称
		spname.setText(namexq);
		setdingdan = (TextView) findViewById(R.id.setdingdan);// 订单号
		setdingdan.setText(ordertype);
		sptypes = (TextView) findViewById(R.id.sptype);// 商品型号
		sptypes.setText(sptype);
		setsum = (TextView) findViewById(R.id.setsum);// 商品总份数
		setsum.setText(spsum);
		setmoney = (TextView) findViewById(R.id.setmoney);// 商品总价格
		setmoney.setText(zong);
		//获取年月日时分秒与用户ID组成订单号
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");        //获取当前系统时间
		Date curDate = new Date(System.currentTimeMillis());
		String strs = formatter.format(curDate);
		// User ID followed by the 14-digit yyyyMMddHHmmss local time; it is built once per
		// activity instance, so every payment attempt from this screen sends the same order_no.
		Order_no = UserID + strs;// 生成订单号
		
		//返回
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		client_ip = "203.0.113.10";// 固定的客户端IP地址
	}

	// 重写回退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key event, not only back; only back closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	// 带错误信息请求服务器
	private void AddItemToContainers() {
		// The guard reads the field instance, but the request runs on a new local task each time,
		// because an AsyncTask instance can be executed only once.
		if (postMXs.getStatus() != AsyncTask.Status.RUNNING)// 如果非运行状态开启
		{
			// 生活服务未支付
			String method = "WebViews/LifeUsrePayFailed";
			String methodname = "LifeUsrePayFailed";
			// The URL comes from Helper.bases64, given the user ID, password, method path and
			// method name.
			String urlMyLife = Helper.bases64(Helper.userID, Helper.password, method, methodname);
			postMXgoumais postMX = new postMXgoumais(this);
			postMX.execute(urlMyLife);
		}
	}

	// 秒杀支付标志，及秒杀编号，竞拍编号，预约编号
	private void AddItemToContainer() {
		if (postMX.getStatus() != AsyncTask.Status.RUNNING)// 如果非运行状态开启
		{
			// The seckill ID and user ID travel as query parameters in the method path; this URL
			// is built with Helper.base64 rather than the Helper.bases64 used elsewhere in this
			// class.
			String method = 	"SecondKill/Cancel_SecondKill_Goods?SecKillID=" + SecKillID + "&UserID=" + UserID;
			String methodname = "Cancel_SecondKill_Goods";
			String urlMyLife = Helper.base64(Helper.userID, Helper.password, method, methodname);
			postMXgoumai postMX = new postMXgoumai(this);
			postMX.execute(urlMyLife);
		}
	}

	@Override
	public void onClick(View view) {
		// Each tap shows a non-cancelable dialog, and the Handler closes it 4000 ms later whatever
		// the payment has reached.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		};
		handler.postDelayed(runnable, 4000);// 设置延迟时间，此处是4秒

		String paymentPricenew = setmoney.getText().toString();// 获取总价格
		// An empty price text skips parsing and payment, so the tap only shows the dialog.
		if (!paymentPricenew.equals("")) {
			// 去掉货币符号、逗号、空白和小数点
			String replaceable = String.format("[%s, \\s.]",
					NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
			String cleanString = paymentPricenew.toString().replaceAll(replaceable, "");

			// Any other character left in the text makes new BigDecimal throw
			// NumberFormatException, and Integer.valueOf also throws if the digits exceed the int
			// range.
			BigDecimal parsed2 = new BigDecimal(cleanString);
			amount = Integer.valueOf(parsed2.toString());
			// 支付宝支付
			if (view.getId() == R.id.zhifub) {
				PaymentWay = "alipay";
				PaymenyTast();// 支付开始
			}
			// 微信支付
			else if (view.getId() == R.id.weixin) {
				PaymentWay = "wx";
				PaymenyTast();// 支付开始
			}
		}
	}

	// 重写activity活动结果，接受pingpp中回传的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// setOnClickListener also marks the rows clickable, which undoes setClickable(false) from
		// PaymentTask.onPreExecute if that ran.
		weixin.setOnClickListener(KiWiActivity.this);
		zhifu.setOnClickListener(KiWiActivity.this);
		//返回值
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
				 * "unknown" - app进程异常被杀死(一般是low memory)
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				showMsg(result, errorMsg, extraMsg);// 调用方法，数据跳转
			}
		}
	}

	// pingpp参照文档
	public void showMsg(String title, String msg1, String msg2) {
		// 支付成功
		if(title.equals("success")){
			// The success page URL carries bigurl, PaymentWay and the charge id that PaymenyTast's
			// callback stored, for example ...&PaymentWay=alipay&PaymentID= followed by that id.
			PaymentResult = "success";//成功标志
			Intent intent = new Intent();
			String url = Helper.urls + "/WebViews/" + "LifeUserPaySuccessful?bigurl=" +  bigurl +"&PaymentWay="+ PaymentWay +"&PaymentID=" + id ;
			intent.putExtra("MXurl", url);
			intent.setClass(KiWiActivity.this, KiWitzActivity.class);
			startActivity(intent);//页面跳转
			// finish after startActivity removes this screen from the back stack, so leaving the
			// result page does not return to payment.
			finish();
		}
		// 支付失败
		if(title.equals("fail")){
			PaymentResult = "失败";//失败标志
			// On failure the app first asks the server to cancel the seckill booking and then
			// opens the failure page; the cancel request reports back with a toast.
			AddItemToContainer();//标记支付失败的编号
			Intent intent = new Intent();
			String url = Helper.urls + "/WebViews/"  + "LifeUserPayFailed";
			intent.putExtra("MXurl", url);
			intent.setClass(KiWiActivity.this, KiWitzActivity.class);
			startActivity(intent);//页面跳转
			finish();
		}
		if(title.equals("cancel")){
			// Cancel closes the screen with no server call. Any other title, such as "invalid",
			// "unknown" or PaymentTask's error title, matches no branch and the screen stays open.
			PaymentResult = "quxiao";//不保存数据
			finish();
		}
		if (msg1 != null && msg1.length() != 0) {
			title += "\n" + msg1;
		}
		if (msg2 != null && msg2.length() != 0) {
			title += "\n" + msg2;
		}
	}

	// 支付
	public void PaymenyTast() {
		JSONObject jsonObject = new JSONObject();
		float i;
		// Float.parseFloat throws for a null or non-numeric zong extra; the total is multiplied by
		// 100 and rounded, so "12.5" gives "1250".
		i = Float.parseFloat(zong);
		String amountInCents = String.valueOf(Math.round(100 * i));
		try {
			jsonObject.put("channel", PaymentWay);// 渠道     (wx--微信,alipay--支付宝,upmp--银联)
			jsonObject.put("appID", appID);// 数据中获取
			jsonObject.put("amount", amountInCents);//  支付金额（以分为单位）
			jsonObject.put("subject", namexq);// 商品名称
			jsonObject.put("body", spxq);//商品描述
			jsonObject.put("order_no", Order_no);// 订单号
			jsonObject.put("client_ip", client_ip);// 客户端ip地址
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole order goes as one form field named payment that holds the JSON text.
		String json = jsonObject.toString();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("payment", json);
		com.lidroid.xutils.HttpUtils_2 httpUtils = new com.lidroid.xutils.HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST,URL, requestParams,new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // This calls onPostExecute directly instead of execute, so
                                // onPreExecute and doInBackground do not run; the call starts the
                                // payment activity with the response body as the charge.
                                new PaymentTask().onPostExecute(responseInfo.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            responseInfo.result);
                                    // A missing or null id becomes an empty string; showMsg later
                                    // puts this value into the success URL.
                                    id = jsonObject.isNull("id") ? "" : jsonObject
                                            .getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(KiWiActivity.this, "请稍等！",
                                        Toast.LENGTH_SHORT).show();
                                // When the charge request fails, the life-service payment is
                                // reported as failed; a "true" reply then sends the user to
                                // MainActivity.
                                AddItemToContainers();
                            }
                        });
	}

    // 将支付的结果，时间，支付方式保存数据库
    public void SaveJsons() {
        // Payment time is local time formatted as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 获取当前系统时间
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String PaymentDate = str;// 时间
        JSONObject jsonObject = new JSONObject();
	try {
        jsonObject.put("PaymentID", id);// 支付编号
        jsonObject.put("PaymentDate", PaymentDate);// 付款时间
        jsonObject.put("PaymentAmount", SKPric);// 支付金额
        jsonObject.put("PaymentResult", PaymentResult);// 支付结果
        jsonObject.put("PaymentWay", PaymentWay);// 支付方式
	} catch (JSONException e) {
            e.printStackTrace();
	}
	String json = jsonObject.toString();
        String url = Helper.bases64(Helper.userID, Helper.password, "SecondKill/Save_SecondKill_PayInfo",
				"Save_SecondKill_PayInfo");
        //传值操作
        RequestParams requestParams = new RequestParams();
        // The log goes as one form field named SKPaymentLog that holds the JSON text.
        requestParams.addBodyParameter("SKPaymentLog", json);
        com.lidroid.xutils.HttpUtils_2 httpUtils = new com.lidroid.xutils.HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                requestParams,
                new RequestCallBack<String>() {

                    // 成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only the exact replies "true" and "false" show a toast; any other reply,
                        // and any network failure, passes silently.
                        if (responseInfo.result.equals("true")) {
                            Toast.makeText(KiWiActivity.this, "保存成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (responseInfo.result.equals("false")) {
                            Toast.makeText(KiWiActivity.this, "保存失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    // 失败
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
	}

	/**
	 * Blocks until the response arrives, so it must run off the main thread, as it does in
	 * PaymentTask.doInBackground; an IOException propagates to the caller.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * Gson writes these fields under their own names, so the JSON keys are Channel, Amount,
	 * Subject, Body, Order_no, Client_ip and AppID.
	 */
	class PaymentRequest {
		String Channel;// 渠道
		String Amount;// 金额
		String Subject;// 标题
		String Body;//商品内容描述
		String Order_no;// 订单号
		String Client_ip;// 客户端ip地址
		String AppID;// app_，具体参照服务器端

		// 构造函数
		public PaymentRequest(String Channel, String appID,
                              String Amount, String subject, String Body,
				String order_no, String client_ip) {
			this.Channel = Channel;
			this.Amount = Amount;
			this.Subject = subject;
			this.Body = Body;
			this.Order_no = order_no;
			this.Client_ip = client_ip;
			this.AppID = appID;
		}
	}

	// 调用web向服务器请求，获取charges
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		/**
		 * Disables both payment rows while the request runs; onActivityResult makes them clickable
		 * again.
		 */
		@Override
		protected void onPreExecute() {
			weixin.setClickable(false);
			zhifu.setClickable(false);
		}

		// 重写doInBackground
		@Override
		protected String doInBackground(PaymentRequest... pr) {
			// Only the first request is used; any others passed to execute are ignored.
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			String json = new Gson().toJson(paymentRequest);// 调用gson包
			try {
				// Any exception is swallowed and leaves data null, and onPostExecute then reports
				// it through showMsg.
				data = postJson(URL, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		// 重写onPostExecute
		@Override
		protected void onPostExecute(String data) {
			if (data == null) {
				showMsg("请求出错", "请检查URL", "URL无法获取charge");
			} else {
				Log.d("charge", data);
				Intent intent = new Intent();
				String packageName = getPackageName();
				// The payment activity is addressed by class name inside this app's own package,
				// and the charge JSON goes under the Ping++ charge extra key.
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				// REQUEST_CODE_PAYMENT routes the outcome back to onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	// 秒杀取消支付标记，
	public class postMXgoumai extends AsyncTask<String, Integer, String> {
		// 上下文
		private Context mContext;

		// 构造函数
		public postMXgoumai(Context context) {
			this.mContext = context;
		}

		// 后台线程中执行请求
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the cancel URL built in AddItemToContainer.
			return parsePostNewPassword(params[0]);
		}

		// 此后doInBackground()返回时调用，这个方法在UI线程执行
		@Override
		protected void onPostExecute(String result) {
			// 是否成功
			if ("true".equals(result)) {
				// Because the comparison starts from the literal, a null result counts as failure
				// instead of throwing.
				Toast.makeText(KiWiActivity.this, "取消成功",Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
			} else {
				Toast.makeText(KiWiActivity.this, "取消失败",Toast.LENGTH_SHORT).show();
			}
		}

		// 执行HTTP Post请求并返回结果
		public String parsePostNewPassword(String url) {
			// With no connection, or on an IOException, nothing is written, so the method returns
			// whatever isSuccess held from an earlier request, or null.
			if (Helper.checkConnection(mContext))// 判断手机联网
			{
				try {
					// The user ID and seckill ID are posted together with the URL, which already
					// carries both as query parameters.
					isSuccess = HttpPostUtils.zhifutzPost(UserID,
                            SecKillID, url);// 传递参数
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return isSuccess;
		}
	}

	// 生活支付标记，
	public class postMXgoumais extends AsyncTask<String, Integer, String> {
		private Context mContext;

		// 构造函数
		public postMXgoumais(Context context) {
			this.mContext = context;
		}

		@Override
		protected String doInBackground(String... params) {
			return parsePostNewPassword(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if ("true".equals(result)) {
				Toast.makeText(KiWiActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
				// Only a "true" reply sends the user to MainActivity and closes this screen.
				Intent intent = new Intent(KiWiActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				super.onPostExecute(result);
			} else {
				Toast.makeText(KiWiActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
			}
		}

		// 执行HTTP Post请求并返回结果
		public String parsePostNewPassword(String url) {
			// Same rule as in postMXgoumai: with no connection or on an IOException, the earlier
			// isSuccess value is returned.
			if (Helper.checkConnection(mContext)) {
				try {
					isSuccess = HttpPostUtils.zhifutzPost(UserID,
                            SecKillID, url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return isSuccess;
		}
	}


}
