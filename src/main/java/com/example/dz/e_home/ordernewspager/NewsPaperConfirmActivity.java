/*
 * Collects delivery details for a free subscription tied to a card number and posts them to the
 * server as a paper order. onCreate shows a progress dialog and starts two asynchronous requests.
 * One loads the subscription start and end dates; the other maps the card number's first two
 * characters to a paper name. The community row opens NewsPagerDistrictActivity, and onResume
 * reads the address, city and district back from PublicWay static fields. Those static fields are
 * cleared after a successful order, on the back arrow and on the back key. Submit validates the
 * input, builds JSON with parseJson and posts it; confirming success finishes every activity in
 * PublicWay.activityTakeNews.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import menu.newdialogwindows.SweetAlertDialog;

import model.PaperType;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

public class NewsPaperConfirmActivity extends Activity {
	private String houseNumber;
	private String address;
	private EditText addressText;
	private String name;
	private String phonenum;
	private String lineTelephone;
	private SharedPreferences sharedPreferences;
	private String cityName;
	private String districtName;
	private ProgressDialog progressDialog;
	private String subscriptionNum;
	/**
	 * These are filled asynchronously by getStartEndTime and stay null until that response
	 * arrives.
	 */
	private String startDate;
	private String endDate;
	private String newsPaper;
	private EditText newsPapersText;
	/**
	 * The Gson result in getPaperTypeList replaces this list wholesale.
	 */
	private List<PaperType> paperList = new ArrayList<PaperType>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BitMapImage.initColor(NewsPaperConfirmActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspager_confirm);
		PublicWay.activityTakeNews.add(this);
		progressDialog = new ProgressDialog(NewsPaperConfirmActivity.this);
		progressDialog.setMessage("加载中，请稍后...");
		// Only the getStartEndTime callbacks dismiss this dialog; if the response is not valid
		// JSON, the dialog stays up.
		progressDialog.show();
		getStartEndTime();
		Intent intent=getIntent();
		newsPapersText = (EditText) findViewById(R.id.newsPapers);

		subscriptionNum=intent.getStringExtra("SubscriptionNum");
		// substring throws if the extra is null or shorter than two characters. The prefix is
		// lowercased so it can be matched against PaperTypeID without regard to case.
		newsPaper = intent.getStringExtra("SubscriptionNum").substring(0,2).toLowerCase();
		// newsPaper and newsPapersText must be set before this call because its callback reads
		// both.
		getPaperTypeList();
		// initOnclick assigns addressText. onResume dereferences it and always runs after
		// onCreate, so this call must stay in onCreate.
		initOnclick();
	}

	@Override
	protected void onResume() {

		addressText.setText(PublicWay.address);
		cityName=PublicWay.cityName;
		districtName=PublicWay.districtName;
		super.onResume();
	}

	public void initOnclick() {

		final EditText nameText = (EditText) findViewById(R.id.name);
		final EditText phonenumText = (EditText) findViewById(R.id.phonenum);
		final EditText lineTelephoneText = (EditText) findViewById(R.id.lineTelephone);
		addressText = (EditText) findViewById(R.id.address);
		final EditText houseNumberText = (EditText) findViewById(R.id.houseNumber);
		LinearLayout communityChoose=(LinearLayout) findViewById(R.id.communityChoose);
		sharedPreferences= PreferenceManager.getDefaultSharedPreferences(NewsPaperConfirmActivity.this);
		communityChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsPaperConfirmActivity.this,NewsPagerDistrictActivity.class));
			}
		});
		final Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled to block repeat submissions. Every validation and failure
				// path turns it back on, while success leaves it off.
				submit.setClickable(false);
				name = nameText.getText().toString().trim();
				phonenum = phonenumText.getText().toString().trim();
				lineTelephone=lineTelephoneText.getText().toString().trim();
				address = addressText.getText().toString().trim();
				houseNumber = houseNumberText.getText().toString().trim();
				if("".equals(name)){
					new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("请输入姓名")
							.setConfirmText("确定")
							.show();
					submit.setClickable(true);
				}else if(phonenum.length()!=11){
					new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("请输入正确的手机号")
							.setConfirmText("确定")
							.show();
					submit.setClickable(true);
				}else if("".equals(address)){
					new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("请选择地址")
							.setConfirmText("确定")
							.show();
					submit.setClickable(true);
				}else if("".equals(houseNumber)){
					new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("请输入门牌号")
							.setConfirmText("确定")
							.show();
					submit.setClickable(true);
				}else{

					String json = parseJson();
					String url1 = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/SavePaperOrder", "SavePaperOrder");
					RequestParams params = new RequestParams();
					params.addBodyParameter("PaperOrder",json);
					HttpUtils_2 httpUtils = new HttpUtils_2();
					httpUtils.send(HttpRequest.HttpMethod.POST, url1, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A body of "false" or null counts as failure; any other body is
							// treated as success.
							if ("false".equals(responseInfo.result) || responseInfo.result == null) {
								new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("订报失败")
										.setConfirmText("确定")
										.show();
								submit.setClickable(true);
							} else {
								// Clearing the shared address state means the next order starts
								// with empty address fields.
								PublicWay.address="";
								PublicWay.cityName="";
								PublicWay.districtName="";
								PublicWay.deliveryState="";
								PublicWay.deliverySection="";
								PublicWay.roadName="";
								new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText("订报成功")
										.setConfirmText("确定")
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sweetAlertDialog) {
												// Every registered activity is finished, this one
												// included.
												for(int i=0;i<PublicWay.activityTakeNews.size();i++){
													PublicWay.activityTakeNews.get(i).finish();
													
												}
											}
										})
										.show();
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							new SweetAlertDialog(NewsPaperConfirmActivity.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("订报失败")
									.setConfirmText("确定")
									.show();
							submit.setClickable(true);
						}
					});

				}
			}
		});
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Leaving this screen resets the shared address state, just as a successful order
			    // does.
			    PublicWay.address="";
				PublicWay.cityName="";
				PublicWay.districtName="";
				PublicWay.deliveryState="";
				PublicWay.deliverySection="";
				PublicWay.roadName="";
				finish();
			}
		});

	}
	
	/**
	 * The back key clears the same shared state and finishes, then still passes the event on to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	PublicWay.address="";
			PublicWay.cityName="";
			PublicWay.districtName="";
			PublicWay.deliveryState="";
			PublicWay.deliverySection="";
			PublicWay.roadName="";
	        finish();  
	    }  
	    return super.onKeyDown(keyCode, event);  
	}  
	/**
	 * Reads the fields that the submit listener has just filled. Number and Amount are fixed
	 * values because this order type is free.
	 */
	public String parseJson() {

		JSONObject jsonObject = new JSONObject();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			jsonObject.put("CustomerName", name);
			jsonObject.put("PaperCategory",newsPapersText.getText().toString());
			jsonObject.put("PhoneNum", phonenum);
			jsonObject.put("TelNum", lineTelephone);
			jsonObject.put("CityName", cityName);
			jsonObject.put("DistrictName", districtName);
			// UserID is read from SharedPreferences here, while the request URL uses
			// Helper.userID.
			jsonObject.put("UserID", sharedPreferences.getString("UserID", ""));
			jsonObject.put("PaperCardID", subscriptionNum);
			jsonObject.put("OrderType", "自助报卡");
			jsonObject.put("SubscribeType", "自助报卡");
			jsonObject.put("OrderDatetime", sdf.format(new Date()));
			jsonObject.put("RoadName", PublicWay.roadName);
			jsonObject.put("DoorPlate", houseNumber);
			// org.json's put removes the key when the value is null, so if the settings response
			// has not arrived, StartDate and EndDate are left out.
			jsonObject.put("StartDate", startDate);
			jsonObject.put("EndDate", endDate);
			jsonObject.put("Number", "1");
			jsonObject.put("OffType", "赠阅");
			jsonObject.put("Amount", "0.00");
			jsonObject.put("DeliveryState", PublicWay.deliveryState);
			jsonObject.put("DeliverySection", PublicWay.deliverySection);
			jsonObject.put("DeliveryMode","");
			jsonObject.put("DeliveryType","");
			jsonObject.put("Note","");
		} catch (JSONException e) {
			// After a JSONException the keys added so far are still returned as a partial object.
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json;
	}
	public void getStartEndTime(){
		String url=Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperSetting", "GetPaperSetting");
		HttpUtils_2 httpUtils=new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject jsonObject=new JSONObject(json);
					// isNull is true both for a missing key and for a JSON null, and either case
					// becomes an empty string.
					startDate = jsonObject.isNull("StartDate") ? "" :jsonObject.getString("StartDate");
					endDate = jsonObject.isNull("EndDate") ? "" :jsonObject.getString("EndDate");
					TextView newsPagerTime=(TextView) findViewById(R.id.newsPagerTime);
					newsPagerTime.setText(startDate+"至"+endDate);
					progressDialog.dismiss();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				progressDialog.setMessage("网络连接失败，请检查网络...");
				progressDialog.dismiss();

			}
		});
	}

	/**
	 * If no PaperTypeID matches, newsPapersText shows the raw two-letter prefix; on a network
	 * failure it is left unchanged.
	 */
	public void getPaperTypeList(){
		String  url=Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperTypeList","GetPaperTypeList");
		HttpUtils_2 httpUtils=new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson=new Gson();
					paperList = gson.fromJson(responseInfo.result,new TypeToken<List<PaperType>>() {}.getType());
					String newspager=newsPaper.toLowerCase();
					for(PaperType paperType:paperList){
						// After a match, newspager holds the type name, so later entries are
						// compared with that name instead of the code.
						String PaperTypeID=paperType.getPaperTypeID().toLowerCase();
						if(PaperTypeID.equals(newspager)){
							 newspager=paperType.getPaperTypeName();
						}
					}
					newsPapersText.setText(newspager);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});

	}
}
