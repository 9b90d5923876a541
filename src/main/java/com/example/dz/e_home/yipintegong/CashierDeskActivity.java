/*
 * Checkout screen for the special goods item passed in as the "spGoodsMainInfo" extra. The user
 * sets a quantity with plus and minus buttons, and the total is recomputed as unit price × count.
 * A dialog switches between sale mode ("支付") and reservation mode ("预约"), each with its own unit
 * price. The delivery address comes from the server's default address or from the address list
 * screen. Pressing pay posts the JSON built by spGoodsOrder. When that post succeeds, a
 * PayDeskPopWindows is shown, and its payment result returns through onActivityResult.
 * spGoodsOrder reads the on-screen texts (order type, quantity, total, name, phone, address), so
 * those views are the shared state.
 */
package com.example.dz.e_home.yipintegong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import menu.newdialogwindows.SweetAlertDialog;

import model.MyAddress;
import model.SpGoodsMainInfo;
import model.SpGoodsOrder;

import util.BitMapImage;

public class CashierDeskActivity extends Activity {
	private Activity activity;
	private View parentView;
	/**
	 * Assigned only after an order post succeeds; the payment branch of onActivityResult
	 * dereferences it.
	 */
	private PayDeskPopWindows popWindows;
	/**
	 * Request code that onActivityResult treats as a payment result. This class itself launches
	 * only the address list, with code 1.
	 */
	private int REQUEST_CODE_PAYMENT = 101;
	
	private SpGoodsMainInfo spGoodsMainInfo;
	private TextView orderType;
	private TextView goodsName;
	private TextView goodsNum;
	private TextView goodsOnePrice;
	private TextView goodsPrice;
	private TextView danjia;
	private TextView name;
	private TextView phone;
	private TextView myAddress;
	private TextView noAddress;
	private LinearLayout haveAddress;
	private LinearLayout addAddress;
	/**
	 * Starts as an empty MyAddress and is replaced by the parsed default address. If parsing
	 * throws, the previous object remains and its fields are displayed.
	 */
	private MyAddress address=new MyAddress();
	/**
	 * Quantity, kept equal to the goodsNum text. It never drops below 1 and is reset to 1 whenever
	 * the order mode changes.
	 */
	private int count=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		BitMapImage.initColor(activity);
		// Kept as a field because the pay button is found in it and the payment popup is anchored
		// to it.
		parentView=getLayoutInflater().inflate(R.layout.activity_cashier_desk, null);
		setContentView(parentView);
		spGoodsMainInfo= getIntent().getParcelableExtra("spGoodsMainInfo");
		initFace();
		// Must run after initFace, because its callback uses haveAddress and noAddress, which
		// initFace assigns.
		initDefaultAddress();
	}

	private void initFace() {
		// Any exception is only logged. Views wired after the failing step get no listener.
		try {
			orderType= (TextView) findViewById(R.id.orderType);
			orderType.setText("支付");
			goodsOnePrice= (TextView) findViewById(R.id.goodsOnePrice);
			goodsOnePrice.setText(spGoodsMainInfo.getSpPrice());
			goodsPrice= (TextView) findViewById(R.id.goodsPrice);
			// The total starts equal to the unit price because the quantity starts at 1.
			goodsPrice.setText(spGoodsMainInfo.getSpPrice());
			goodsName= (TextView) findViewById(R.id.goodsName);
			goodsName.setText(spGoodsMainInfo.getSpGoodsName().trim());
			danjia=(TextView)findViewById(R.id.danjia);
			goodsNum= (TextView) findViewById(R.id.goodsNum);
			goodsNum.setText("1");
			Button jia= (Button) findViewById(R.id.jia);
			jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					count=count+1;
					goodsNum.setText("" + count);
					// Reads the unit price from the screen, so it follows the current mode. For
					// example, "12.50" × 3 gives "37.50", since BigDecimal keeps the scale of 2.
					BigDecimal a=new BigDecimal(goodsOnePrice.getText().toString());
					BigDecimal b=new BigDecimal("" + count);
					goodsPrice.setText(""+a.multiply(b));
				}
			});
			Button jian= (Button) findViewById(R.id.jian);
			jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Quantity stops at 1; presses at 1 do nothing.
					if (count>1) {
						count=count-1;
						goodsNum.setText("" + count);
						BigDecimal a=new BigDecimal(goodsOnePrice.getText().toString());
						BigDecimal b=new BigDecimal("" + count);
						goodsPrice.setText(""+a.multiply(b));
					}
				}
			});
			LinearLayout payType= (LinearLayout) findViewById(R.id.payType);
			payType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptions();
				}
			});
			ImageView reback= (ImageView) findViewById(R.id.reback);
			reback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			haveAddress=(LinearLayout)findViewById(R.id.haveAddress);
			noAddress=(TextView)findViewById(R.id.noAddress);
			addAddress=(LinearLayout)findViewById(R.id.washAddress);
			name=(TextView)findViewById(R.id.name);
			phone=(TextView)findViewById(R.id.phoneNum);
			myAddress=(TextView)findViewById(R.id.myAddress);
			addAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("Address","Washing");
					intent.setClass(activity,WashAddressListActivity.class);
					// The chosen address comes back with request code 1 and result code 1.
					startActivityForResult(intent, 1);
			}});
			Button button = (Button) parentView.findViewById(R.id.zhifu);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Helper.checkConnection(activity)) {
						// The order is posted only when name, phone and address are non-empty and
						// the no-address hint is hidden. Otherwise the user is asked to choose an
						// address.
						if (!"".equals(name.getText().toString())&&!"".equals(phone.getText().toString())&&!"".equals(myAddress.getText().toString())&&noAddress.getVisibility()!=View.VISIBLE) {
							addSpGoodsOrder();
						} else {
							new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE).setTitleText("请选择收货地址").setConfirmText("确定").show();
						}
					} else {
						new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE).setTitleText("请检查网络").setConfirmText("确定").show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示两选项
	 */
	public void showOptions(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CashierDeskActivity.this);  
        builder.setItems(R.array.options,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 switches to reservation mode using the YY price. Any other index
                        // restores sale mode using the sale price.
                        if(which == 0){
                            orderType.setText("预约");
                            danjia.setText("预约单价");
                            goodsOnePrice.setText(spGoodsMainInfo.getYYPrice());
                            goodsPrice.setText(spGoodsMainInfo.getYYPrice());
                            goodsNum.setText("1");
                            // Reset so that plus and minus restart from 1 in step with goodsNum.
                            count=1;
                        }else{
                        	orderType.setText("支付");
                        	danjia.setText("商品单价");
                        	goodsNum.setText("1");
                        	goodsOnePrice.setText(spGoodsMainInfo.getSpPrice());
                        	goodsPrice.setText(spGoodsMainInfo.getSpPrice());
                        	count=1;
                        }
                    }
                });

        builder.show();
	}

	public void initDefaultAddress() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String url = Helper.bases64(Helper.userID,Helper.password,"/User/GetUserDefaultAddress","GetUserDefaultAddress");
		RequestParams params = new RequestParams();
		// Sends the UserID saved in default SharedPreferences, or "" if none is stored.
		params.addBodyParameter("UserID",sharedPreferences.getString("UserID", ""));
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				// A body of the literal text "null" means the user has no default address.
				if ("null".equals(result)) {
					haveAddress.setVisibility(View.GONE);
					noAddress.setVisibility(View.VISIBLE);
				}else {
					try {
						Gson gson = new Gson();
						address = gson.fromJson(result, MyAddress.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// These locals look up the same views that the fields hold.
					TextView name = (TextView) findViewById(R.id.name);
					name.setText(address.getContactUser());
					TextView phone = (TextView) findViewById(R.id.phoneNum);
					phone.setText(address.getContactPhone());
					TextView myAddress = (TextView) findViewById(R.id.myAddress);
					myAddress.setText("我的地址："+address.getDistrictName()+address.getCommunityName()+address.getAddress());
					haveAddress.setVisibility(View.VISIBLE);
					noAddress.setVisibility(View.GONE);
				}
			}

			// Failures are ignored, and the address area keeps its layout state.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/*
	 * 支付及选择地址的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// "success" reports payment state "1" and "fail" reports "0". Any other value only closes
		// the popup and shows a cancelled-payment notice. This assumes data carries extras.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) { //支付
			String result = data.getExtras().getString("pay_result");
			if ("success".equals(result)) {
				popWindows.updateOrderPaymentInfo("1");
				popWindows.dismiss();
			} else if ("fail".equals(result)) {
				popWindows.updateOrderPaymentInfo("0");
				popWindows.dismiss();
			} else {
				popWindows.dismiss();
				new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("您已取消支付").setConfirmText("确定").show();
			}
		} else if (requestCode == 1 && resultCode == 1) {
			try {
				String address =data.getStringExtra("Address");
				String username=data.getStringExtra("UserName");
				String phonetext=data.getStringExtra("Phone");
				if (haveAddress.getVisibility()== View.GONE) {
					haveAddress.setVisibility(View.VISIBLE);
					noAddress.setVisibility(View.GONE);
				}
				name.setText(username);
				phone.setText(phonetext);
				// The "我的地址：" prefix added here is stripped again by spGoodsOrder.
				myAddress.setText("我的地址："+address);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any other result, including a cancelled address pick, reloads the server's default
			// address over the fields.
			initDefaultAddress();
		}
	}

	/**
	 * 添加特殊商品订单
	 */
	public void addSpGoodsOrder() {
		String url = Helper.bases64(Helper.userID, Helper.password, "SpecialGoods/AddSpGoodsOrder", "AddSpGoodsOrder");
		RequestParams params = new RequestParams();
		params.addBodyParameter("SpGoodsOrder", spGoodsOrder());
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body of "false" means the server rejected the order. Any other body is passed
				// to the popup as is.
				if ("false".equals(responseInfo.result)) {
					new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("服务器正忙，请稍后...").setConfirmText("确定").show();
				} else {
					View view = getLayoutInflater().inflate(R.layout.item_popupwindow_paydesk,null);
					// spGoodsOrder is called again here, so the popup gets fresh JSON whose
					// OrderDate is the time of this call.
					popWindows = new PayDeskPopWindows(activity, view, responseInfo.result, spGoodsOrder());
					popWindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					popWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					popWindows.setFocusable(true);
					popWindows.setOutsideTouchable(true);
					RelativeLayout parent= (RelativeLayout) view.findViewById(R.id.parent);
					parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popWindows.dismiss();
						}
					});
					AnimationUtils.loadAnimation(activity, R.anim.popup_enter);
					// Shown at the bottom of the screen, 10 pixels in from each edge.
					popWindows.showAtLocation(parentView, Gravity.BOTTOM,10,10);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText("服务器正忙，请稍后...").setConfirmText("确定").show();
			}
		});
	}

	/**
	 * 生成订单JSON。
	 * @return 订单JSON字符串
	 */
	public String spGoodsOrder() {
		SimpleDateFormat    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String paySuccessTime = sdf.format(new Date());
		SpGoodsOrder order=new SpGoodsOrder();
		order.setOrderID("");
		order.setCommunityID(PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID",""));
		order.setContactName(name.getText().toString());
		order.setContactPhone(phone.getText().toString());
		order.setFinishFlag("0");
		order.setFinishTime("");
		order.setIsPaySuccess("0");
		order.setOrderDate(paySuccessTime);
		order.setOrderState("0");
		// OrderType is "0" in reservation mode and "1" otherwise. YYPrice is sent in both cases.
		if("预约".equals(orderType.getText().toString())){
			order.setOrderType("0");	
			order.setYYPrice(spGoodsMainInfo.getYYPrice());
		}else{
		    order.setOrderType("1");
		    order.setYYPrice(spGoodsMainInfo.getYYPrice());
		}
		// PaymentAmount is the displayed total, which uses the reservation price in reservation
		// mode. TotalAmount always uses the sale price. For example, with sale price 20,
		// reservation price 5 and quantity 2, PaymentAmount is "10" and TotalAmount is "40".
		order.setPaymentAmount(goodsPrice.getText().toString());
		BigDecimal danjia=new BigDecimal(spGoodsMainInfo.getSpPrice().trim());
		// Parses the displayed quantity, which the buttons keep as a plain integer.
		int num=Integer.parseInt(goodsNum.getText().toString());
		order.setTotalAmount(""+danjia.multiply(new BigDecimal(num)));
		order.setPaymentID("");
		order.setPaySuccessTime("");
		order.setPaymentWay("");
		order.setQuantity(goodsNum.getText().toString());
		order.setSpGoodsID(spGoodsMainInfo.getSpGoodsID());
		order.setSpGoodsName(spGoodsMainInfo.getSpGoodsName());
		// Removes the display prefix so only the address itself is sent.
		order.setUAddress(myAddress.getText().toString().replace("我的地址：", ""));
		// The user ID comes from Helper, not from the SharedPreferences value used by
		// initDefaultAddress.
		order.setUserID(Helper.userID);
		order.setUnitName(spGoodsMainInfo.getUnitName());
		order.setSpPrice(spGoodsMainInfo.getSpPrice());
		return new Gson().toJson(order, SpGoodsOrder.class);
	}
	
}
