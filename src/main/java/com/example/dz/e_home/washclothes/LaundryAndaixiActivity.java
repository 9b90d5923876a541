/*
 * Runs the laundry pickup order screen: it loads the user's default address from the server, lets
 * the user pick another address and a pickup slot, and posts the order. onCreate shows a progress
 * dialog, starts the default-address request and builds the time pop-up. The back, address and
 * submit buttons get their listeners only in initOnclick, which runs once that request succeeds or
 * fails. The chosen slot arrives through the static DatePickerPopWindow.choice. initWashOrder
 * checks the address rows and the time row's visibility before it builds the order JSON.
 */
package com.example.dz.e_home.washclothes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.useraddress.WashAddressListActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import menu.newdialogwindows.SweetAlertDialog;

import model.MyAddress;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;

public class LaundryAndaixiActivity extends FragmentActivity {

	private DatePickerPopWindow popWindow;
	private View parentView;
	private LinearLayout haveAddress;
	private TextView noAddress;
	private LinearLayout addAddress;
	private LinearLayout choose_time;
	private TextView name; // 姓名
	private TextView phone;// 电话号码
	private TextView myAddress; // 地址
	private EditText description;// 描述
	/**
	 * Stays hidden until the pop-up's complete button runs, so its visibility is the flag that a
	 * slot has been chosen.
	 */
	private LinearLayout time;
	//初始化地址
	private MyAddress address = new MyAddress();
	//初始化加载对话框
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_andaixiyi, null);
		setContentView(parentView);
     
		haveAddress = (LinearLayout) findViewById(R.id.haveAddress);
		noAddress = (TextView) findViewById(R.id.noAddress);
		addAddress = (LinearLayout) findViewById(R.id.washAddress);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phoneNum);
		myAddress = (TextView) findViewById(R.id.myAddress);
		description = (EditText) findViewById(R.id.Description);
		//点击获得焦点
		LinearLayout getFacus = (LinearLayout) findViewById(R.id.getFacus);
		// Shown before the address request and dismissed in both of its callbacks, so it covers
		// the screen until the server answers.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中，请稍后...");
		progressDialog.show();
		getFacus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Making the field focusable on demand lets a tap anywhere on the surrounding row
				// open the keyboard for the description.
				description.setFocusable(true);
				description.setFocusableInTouchMode(true);
				description.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) description.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(description, 0);
			}
		});
        //初始化默认地址
		initDefaultAddress();
		// The pop-up is built here, synchronously, so choice already holds its default slot before
		// initOnclick can attach the submit listener that parses it.
		initPopView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	//初始化监听事件
	public void initOnclick(){
		
		// Runs after every address load, including reloads from onActivityResult;
		// setOnClickListener replaces earlier listeners, so repeated calls do not stack handlers.
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LaundryAndaixiActivity.this.finish();
			}
		});
		
		//添加点击事件
		addAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Address", "Washing");
				intent.setClass(LaundryAndaixiActivity.this, WashAddressListActivity.class);
				// Request code 1 matches the check in onActivityResult, which also expects result
				// code 1 and the Address, UserName, Phone and CommunityID extras.
				startActivityForResult(intent, 1);
			}
		});
		
		//点击提交订单
		Button Wash_confirm = (Button) findViewById(R.id.Wash_confirm);
		Wash_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                initWashOrder();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any other outcome, such as leaving the list without picking, reloads the default address
		// from the server, which also runs initOnclick again.
		if (requestCode==1&&resultCode==1) {
		try {
			
			if (haveAddress.getVisibility()==View.GONE) {
				haveAddress.setVisibility(View.VISIBLE);
				noAddress.setVisibility(View.GONE);
			}
			String address = data.getStringExtra("Address");
	        String username = data.getStringExtra("UserName");
	        String phonetext = data.getStringExtra("Phone");
	        name.setText(username);//赋值给控件
			phone.setText(phonetext);
			myAddress.setText("我的地址："+address);
			// Only the community ID is copied into address; the name, phone and address text stay
			// in the views, and initWashOrder reads them from there.
			this.address.setCommunityID(data.getStringExtra("CommunityID"));
		} catch (Exception e) {
           e.printStackTrace();
		}
      }else {
    	  initDefaultAddress();
      }
		
		
	}
   //初始化时间界面
    public void initPopView() {
		View view = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		//初始化
		time  = (LinearLayout) parentView.findViewById(R.id.time);
		// Creating the pop-up also resets DatePickerPopWindow.choice to tomorrow's 09:00 - 10:00
		// slot.
		popWindow = new DatePickerPopWindow(this, df.format(date), view);
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
	    
		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.all);
		// Tapping the pop-up's outer area closes it without copying the slot, so the screen's time
		// row keeps its earlier state.
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// 点击完成
		TextView button = (TextView) view.findViewById(R.id.complete);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Copies whatever choice holds now, either the default or the result of the last
				// wheel scroll, and swaps the prompt row for the slot row.
				time.setVisibility(View.VISIBLE);
				TextView textView = (TextView) parentView.findViewById(R.id.textview);
				textView.setText(DatePickerPopWindow.choice);
				LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.root);
				layout.setVisibility(View.GONE);
				//关闭弹窗
				popWindow.dismiss();
			}
		});
		/**
		 * 时间选择器显示
		 */

		choose_time = (LinearLayout) parentView.findViewById(R.id.choose_time);
		choose_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(LaundryAndaixiActivity.this,
						R.anim.activity_translate_in);
				popWindow.showAtLocation(parentView,
						Gravity.BOTTOM, 10, 10);
			}
		});

	}
    
    // 初始化默认地址
	public void initDefaultAddress() {
		String url = Helper.bases64(Helper.userID, Helper.password, "/User/GetUserDefaultAddress",
				"GetUserDefaultAddress");
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", Helper.userID);
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				progressDialog.dismiss();
				// The server answers with the literal text null when the user has no default
				// address; any other body is parsed as a MyAddress JSON object.
				if ("null".equals(result)) {
					haveAddress.setVisibility(View.GONE);
					noAddress.setVisibility(View.VISIBLE);
					initOnclick();
				} else {
					try {
						Gson gson = new Gson();
						// If parsing throws, address keeps its earlier value (an empty MyAddress
						// at first) and the views below are filled from that.
						address = gson.fromJson(result, MyAddress.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					name.setText(address.getContactUser());
					phone.setText(address.getContactPhone());
					myAddress.setText("我的地址：" + address.getDistrictName()+ address.getCommunityName() + address.getAddress());
					haveAddress.setVisibility(View.VISIBLE);
					noAddress.setVisibility(View.GONE);
					initOnclick();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On a network failure the address rows keep their layout visibility; only the
				// dialog is closed and the buttons are wired.
				progressDialog.dismiss();
				initOnclick();
			}
		});
	}
	//========================生成提交数据给服务器========================
	public void initWashOrder(){
		/**
		 * 生成jsonobject 传给服务器
		 */
		//设置时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-");
		String year = sdf.format(new Date());
		// Fixed offsets into choice: for the default "明天  MM-dd   09:00 - 10:00" they give MM-dd,
		// 09:00 and 10:00, so BeginTime becomes the current year followed by "-MM-dd 09:00:00".
		// These run before any check, so choice must be at least 25 characters long whenever
		// submit is pressed.
		String date = DatePickerPopWindow.choice.substring(4, 9);
		String bTime = DatePickerPopWindow.choice.substring(12, 17);
		String eTime = DatePickerPopWindow.choice.substring(20, 25);
		// An address counts as present when the no-address label is hidden, which happens after a
		// default address loads or one is picked from the list.
		if (noAddress.getVisibility()!=View.VISIBLE&&name.getText().toString()!=null&&phone.getText().toString()!=null&&myAddress.getText().toString().replace("我的地址：","")!=null) {
			
			if (time.getVisibility()!=View.VISIBLE) {
				
				new SweetAlertDialog(LaundryAndaixiActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择取衣时间").setConfirmText("确定").show();
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("UserPhone",phone.getText().toString());
					//初始化数据
					jsonObject.put("UserName", name.getText().toString());
					jsonObject.put("UAddress", myAddress.getText().toString().replace("我的地址：", ""));
					jsonObject.put("UserID", Helper.userID);
					jsonObject.put("Description", description.getText().toString().trim());
					//格式化时间
					jsonObject.put("BeginTime", year+date+" "+bTime+":00");
					jsonObject.put("EndTime",year+date+" "+eTime+":00");
					jsonObject.put("OrderType", "0");
					// The community ID of the default address, or of the address chosen in the picker.
					jsonObject.put("CommunityID",address.getCommunityID());
				} catch (JSONException e) {
					// A JSONException skips the remaining puts, and the partly filled object is
					// still sent below.
					e.printStackTrace();
				}
				String url = Helper.bases64(Helper.userID, Helper.password, "Washing/AddWashingOrder", "AddWashingOrder");
				RequestParams params = new RequestParams();
				// The whole order travels as one JSON string in the WashingOrder form field.
				params.addBodyParameter("WashingOrder", jsonObject.toString());
				HttpUtils_2 httpUtils_2 = new HttpUtils_2();
				httpUtils_2.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only the exact body true counts as success and closes the screen; any
						// other body, like a network failure, shows the failure toast and keeps
						// the screen open so the order can be sent again.
						if ("true".equals(responseInfo.result)) {
							Toast.makeText(LaundryAndaixiActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
							LaundryAndaixiActivity.this.finish();
							
						} else {
							Toast.makeText(LaundryAndaixiActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(LaundryAndaixiActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			new SweetAlertDialog(LaundryAndaixiActivity.this,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择洗衣地址").setConfirmText("确定").show();
		}
	}

}
