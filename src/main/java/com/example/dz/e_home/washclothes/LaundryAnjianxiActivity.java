/*
 * Lets the user book a washing order: it shows a contact address and a pickup time slot, then
 * posts the order. onCreate shows a progress dialog and requests the user's default address; only
 * when that request ends, in success or failure, does initOnclick attach the back, add-address and
 * confirm handlers. Picking an address in WashAddressListActivity comes back through
 * onActivityResult. The date picker popup writes the chosen slot into the static
 * DatePickerPopWindow.choice. initWashOrder reads the shown TextViews, the CommunityID kept in the
 * address field and that static slot text to build the order JSON.
 */
package com.example.dz.e_home.washclothes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LaundryAnjianxiActivity extends FragmentActivity {

	private TextView name, phone, myAddress, noAddress;
	private EditText description;
	private LinearLayout haveAddress, addAddress;
	/**
	 * Starts as an empty MyAddress so address.getCommunityID() can be called in initWashOrder even
	 * if no default address was parsed; a failed Gson parse leaves the previous object in place.
	 */
	private MyAddress address = new MyAddress();
	private DatePickerPopWindow popWindow;
	private LinearLayout choose_time;
	private View parentView;
	private ProgressDialog progressDialog;
	/**
	 * Row showing the chosen time; it becomes visible only in the picker's Complete handler, and
	 * initWashOrder uses that visibility as the "time chosen" flag.
	 */
	private LinearLayout time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BitMapImage.initColor(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_anjianxi,
				null);
		setContentView(parentView);
		haveAddress = (LinearLayout) findViewById(R.id.haveAddress);
		noAddress = (TextView) findViewById(R.id.noAddress);
		addAddress = (LinearLayout) findViewById(R.id.washAddress);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phoneNum);
		myAddress = (TextView) findViewById(R.id.myAddress);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.getFacus);
		description = (EditText) findViewById(R.id.Description);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中，请稍后...");
		progressDialog.show();

		// Tapping the surrounding container makes the description field focusable, focuses it and
		// opens the soft keyboard.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				description.setFocusable(true);
				description.setFocusableInTouchMode(true);
				description.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) description
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(description, 0);
			}
		});
		// The request started here is what later dismisses the progress dialog and calls
		// initOnclick, so the buttons stay inert until it answers.
		initDefaultAddress();
		initPopView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 监听事件
	public void initOnclick() {
		ImageView reback = (ImageView) findViewById(R.id.reback);
		// setOnClickListener replaces any earlier listener, so calling this again after a reload
		// does not stack duplicate handlers.
		reback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LaundryAnjianxiActivity.this.finish();
			}
		});

		addAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Address", "Washing");
				intent.setClass(LaundryAnjianxiActivity.this,
						WashAddressListActivity.class);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);

			}
		});

		Button Wash_confirm = (Button) findViewById(R.id.Wash_confirm);
		Wash_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initWashOrder();
			}
		});

	}
	public void initPopView() {
		View view = getLayoutInflater().inflate(R.layout.wheel_date_picker,null);
		Date date = new Date();    
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); //设置日期格式
		time = (LinearLayout)parentView.findViewById(R.id.time);		
		// The picker is seeded with the current moment as a 14-digit yyyyMMddHHmmss string.
		popWindow = new DatePickerPopWindow(this, df.format(date), view);
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A tap on the popup's outer area (R.id.all) closes it without choosing anything.
		RelativeLayout linearLayout =(RelativeLayout)view.findViewById(R.id.all);
		linearLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.complete);		
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirms the pick: the time row is shown with the text from the static choice,
				// and the R.id.root layout is hidden.
				time.setVisibility(View.VISIBLE);
				TextView textView = (TextView) parentView.findViewById(R.id.textview);
				textView.setText(DatePickerPopWindow.choice);
				LinearLayout linearLayout = (LinearLayout)parentView.findViewById(R.id.root);
				linearLayout.setVisibility(View.GONE);
				popWindow.dismiss();
			}
		});	
		choose_time = (LinearLayout) parentView.findViewById(R.id.choose_time);
		choose_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(LaundryAnjianxiActivity.this, R.anim.activity_translate_in);
				popWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
		
	}
	public void initDefaultAddress() {
		SharedPreferences info = PreferenceManager.getDefaultSharedPreferences(this);
        String urlpath = Helper.bases64(Helper.userID,Helper.password,"/User/GetUserDefaultAddress","GetUserDefaultAddress");
        RequestParams params = new RequestParams();
		// The user ID comes from default SharedPreferences, or an empty string if none is stored;
		// the order itself later uses Helper.userID instead.
		params.addBodyParameter("UserID", info.getString("UserID", ""));
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, urlpath, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.toString();
						progressDialog.dismiss();
						// The server answers with the literal text "null" when the user has no
						// default address, and then the no-address prompt is shown.
						if ("null".equals(result)) {
							haveAddress.setVisibility(View.GONE);
							noAddress.setVisibility(View.VISIBLE);
							initOnclick();
						} else {
							try {
								Gson gson = new Gson();
								address = gson.fromJson(result,MyAddress.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// These lookups return the same views as the name, phone and myAddress
							// fields; the display is District + Community + Address joined with no
							// separator.
							TextView name = (TextView) findViewById(R.id.name);
							name.setText(address.getContactUser());
							TextView phone = (TextView) findViewById(R.id.phoneNum);
							phone.setText(address.getContactPhone());
							TextView myAddress = (TextView) findViewById(R.id.myAddress);
							myAddress.setText("我的地址：" + address.getDistrictName()+ address.getCommunityName()+ address.getAddress());
							haveAddress.setVisibility(View.VISIBLE);
							noAddress.setVisibility(View.GONE);
							initOnclick();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						progressDialog.dismiss();
						initOnclick();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 1 counts as a pick; any other return, including a
		// cancel, reloads the default address from the server.
		if (requestCode == 1 && resultCode == 1) {
			try {
				String address,username,phonetext;
				// The picked address replaces the shown one, and its CommunityID is sent with the order.
				address = data.getStringExtra("Address");
				username = data.getStringExtra("UserName");
				phonetext = data.getStringExtra("Phone");
				if (haveAddress.getVisibility() == View.GONE) {
					haveAddress.setVisibility(View.VISIBLE);
					noAddress.setVisibility(View.GONE);
				}
				// The picked values only go into the TextViews, which initWashOrder reads back;
				// only CommunityID is stored on the address object.
				name.setText(username);
				phone.setText(phonetext);
				myAddress.setText("我的地址：" + address);
				this.address.setCommunityID(data.getStringExtra("CommunityID"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			initDefaultAddress();
		}
	}

	public void initWashOrder() {
		// The address check passes when the no-address prompt is hidden.
		if (noAddress.getVisibility() == View.VISIBLE
				|| name.getText().toString() == null
				|| phone.getText().toString() == null
				|| myAddress.getText()
						.toString()
						.replace("我的地址：", "") == null) {

			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("请选择洗衣地址").setConfirmText("确定").show();
		} else {
			// The time row is shown only after Complete is pressed in the picker, so no other path
			// reaches the submit branch.
			if (time.getVisibility()!= View.VISIBLE) {
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("请选择取衣时间").setConfirmText("确定").show();
			}else{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-");// 设置日期格式				
						// This local String shadows the time layout field; "yyyy-" gives the
						// four-digit year and a hyphen, for example five characters.
						String time = sdf.format(new Date());
						DatePickerPopWindow.choice.length();
						String BeginTime="",EndTime="";
						String date="";
						try{
							// Takes three five-character slices of the slot text (indices 4 to 8,
							// 12 to 16 and 20 to 24). If the text is too short, the exception is
							// caught, the remaining values stay empty, and BeginTime becomes only
							// the year prefix followed by " :00".
							date = DatePickerPopWindow.choice.substring(4,9);
							BeginTime = DatePickerPopWindow.choice.substring(12,17);
							EndTime = DatePickerPopWindow.choice.substring(20,25);
						}catch (Exception e) {
							e.printStackTrace();
						}
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserPhone", phone.getText().toString());
							jsonObject.put("UserName", name.getText().toString());
							jsonObject.put("UAddress",myAddress
											.getText()
											.toString()
											.replace("我的地址：", ""));
							jsonObject.put("UserID", Helper.userID);
							jsonObject.put("Description", description.getText().toString().trim());
							// Each time is built as year prefix + date slice + space + time slice
							// + ":00".
							jsonObject.put("BeginTime", time+date+" "+BeginTime+":00");
							jsonObject.put("EndTime", time+date+" "+EndTime+":00");
							jsonObject.put("OrderType", "1");
							// CommunityID comes from the default address or from the last pick in
							// onActivityResult.
							jsonObject.put("CommunityID", address.getCommunityID());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String urlpath = Helper.bases64(Helper.userID,Helper.password,
								"Washing/AddWashingOrder","AddWashingOrder");
						RequestParams params = new RequestParams();
						// The whole order goes as one JSON string in the form field WashingOrder.
						params.addBodyParameter("WashingOrder", jsonObject.toString());
						HttpUtils_2 httpUtils = new HttpUtils_2();
						httpUtils.send(HttpRequest.HttpMethod.POST, urlpath, params,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// Only the exact body "true" counts as success and closes
										// the screen; any other body shows the failure toast, and
										// the screen stays open for a retry.
										if ("true".equals(responseInfo.result)) {
											Toast.makeText(LaundryAnjianxiActivity.this,"订单提交成功", Toast.LENGTH_SHORT).show();
											LaundryAnjianxiActivity.this.finish();
										} else {
											Toast.makeText(LaundryAnjianxiActivity.this,"订单提交失败", Toast.LENGTH_SHORT).show();
										}
									}
	
									@Override
									public void onFailure(HttpException e, String s) {
										Toast.makeText(LaundryAnjianxiActivity.this,"订单提交失败", Toast.LENGTH_SHORT).show();
									}
								});
					}
			}
	}
}
