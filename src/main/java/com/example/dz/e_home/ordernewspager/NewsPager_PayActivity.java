/*
 * Shows a newspaper order summary and, when submit is tapped, opens a payment popup built from
 * that order serialized as JSON. onCreate copies the order values from the launching Intent's
 * string extras into fields and adds this activity to PublicWay.activitynewspagerback. It then
 * wires the submit button and fills the labels; intwt and spGoodsOrder both read those fields, so
 * the fields must be set first. spGoodsOrder turns the fields into a PaperPayInfo JSON string,
 * which is passed to News_pager_PayWindow together with OrderID. onActivityResult reads the
 * payment result, passes "1" or "0" to the popup's UpdatePaperPayInfo, and after a success
 * finishes every registered activity.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import menu.newdialogwindows.SweetAlertDialog;

import model.PaperPayInfo;

import util.BitMapImage;
import util.PublicWay;

public class NewsPager_PayActivity extends Activity {
	private String iig;
	/**
	 * Order values are kept as the raw strings from the Intent extras and are null when an extra
	 * is absent.
	 */
	private String PeriodPrice;
	private String PeriodCount;
	private String TotalAmount;
	private String DiscountAmount;
	private String addressText;
	private String PaperGiftID;
	private String OrderID;
	private TextView text_name;
	private TextView text_phonenum;
	private TextView text_cityName_districtName;
	private TextView text_DiscountAmount;
	private TextView text_PaperCategory;
	private TextView text_GiftName;
	private String name;
	private String phonenum;
	private String cityName;
	private News_pager_PayWindow popWindows;
	private View parentView;
	private TextView TotalAmounttext;
	private Button submit;
	private String telNum;
	private String districtName;
	private String doorPlate;
	private String UserID;
	private LinearLayout pay_newspager;
	private String PaperCategory;
	private String PaperTypeName;
	private String StartDate;
	private String EndDate;
	private String IsFullYear;
	private String IFHaveGift;
	private String GiftName;
	private String GiftValue;
	private LinearLayout linear_color;
	/**
	 * onActivityResult acts only on results that carry this request code.
	 */
	private int REQUEST_CODE_PAYMENT = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(NewsPager_PayActivity.this);
		parentView = getLayoutInflater().inflate(
				R.layout.news_pager_pay, null);
		setContentView(parentView);
		Intent intent = getIntent();
		iig = intent.getStringExtra("IIG");
		PeriodPrice = intent.getStringExtra("PeriodPrice");
		PeriodCount = intent.getStringExtra("PeriodCount");
		TotalAmount = intent.getStringExtra("TotalAmount");
		DiscountAmount = intent.getStringExtra("DiscountAmount");
		addressText = intent.getStringExtra("addressText");
		PaperGiftID = intent.getStringExtra("PaperGiftID");
		OrderID = intent.getStringExtra("OrderID");
		name = intent.getStringExtra("CustomerName");
		phonenum = intent.getStringExtra("PhoneNum");
		cityName = intent.getStringExtra("CityName");
		telNum = intent.getStringExtra("TelNum");
		districtName = intent.getStringExtra("DistrictName");
		doorPlate = intent.getStringExtra("DoorPlate");
		UserID = intent.getStringExtra("UserID");
		PaperCategory = intent.getStringExtra("PaperCategory");
		PaperTypeName = intent.getStringExtra("PaperTypeName");
		StartDate = intent.getStringExtra("StartDate");
		EndDate = intent.getStringExtra("EndDate");
		IsFullYear = intent.getStringExtra("IsFullYear");
		IFHaveGift = intent.getStringExtra("IFHaveGift");
		GiftName = intent.getStringExtra("GiftName");
		GiftValue = intent.getStringExtra("GiftValue");
		// Registering here lets a successful payment in onActivityResult finish this activity
		// along with the others in the shared list.
		PublicWay.activitynewspagerback.add(this);
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// submit() only attaches a click listener, so it can run before intwt; the fields are read
		// only when the button is clicked.
		submit();
		intwt();
	}

	public void intwt() {
		text_name = (TextView) findViewById(R.id.text_name);
		text_phonenum = (TextView) findViewById(R.id.text_phonenum);
		text_cityName_districtName = (TextView) findViewById(R.id.cityName_districtName);
		text_PaperCategory = (TextView) findViewById(R.id.text_PaperCategory);
		text_GiftName = (TextView) findViewById(R.id.text_GiftName);
		text_DiscountAmount = (TextView) findViewById(R.id.text_DiscountAmount);
		TotalAmounttext = (TextView) findViewById(R.id.TotalAmount);

		// The "original price" label shows TotalAmount crossed out. ANTI_ALIAS_FLAG is ORed in on
		// the next line because setFlags replaces the whole flag set rather than adding to it.
		TotalAmounttext.setText("原价" + TotalAmount.toString());
		TotalAmounttext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// These toString calls throw NullPointerException if the matching extra was missing;
		// GiftName is the only one checked for null.
		text_name.setText(name.toString());
		text_phonenum.setText(phonenum.toString());
		text_cityName_districtName.setText(addressText.toString());
		text_PaperCategory.setText(PaperTypeName.toString() + " "
				+ StartDate.toString() + "-" + EndDate.toString());
		if (GiftName != null) {
			text_GiftName.setText(GiftName.toString());
		}
		text_DiscountAmount.setText(DiscountAmount.toString());

	}

	public void submit() {
		linear_color = (LinearLayout) findViewById(R.id.linear_color);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View menuView = getLayoutInflater().inflate(
						R.layout.item_popupwindow_paydesk, null);
				Date date2 = new Date();
				SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMM");
				// A new popup replaces popWindows on every click, and onActivityResult uses the
				// latest one. spGoodsOrder() is evaluated here, so the order timestamp is the
				// click time.
				popWindows = new News_pager_PayWindow(NewsPager_PayActivity.this,
						menuView, OrderID, spGoodsOrder());
				popWindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popWindows.setFocusable(true);
				popWindows.setOutsideTouchable(true);
				RelativeLayout parent = (RelativeLayout) menuView
						.findViewById(R.id.parent);
				// Tapping the popup's root layout closes it.
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popWindows.dismiss();
					}
				});
				Animation animation = AnimationUtils.loadAnimation(
						NewsPager_PayActivity.this, R.anim.popup_enter);
				// The popup is anchored to the bottom of this activity's root view, offset 10 px
				// on each axis.
				popWindows.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}

	public String spGoodsOrder() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String paySuccessTime = sdf.format(new Date());
		PaperPayInfo order = new PaperPayInfo();
		order.setPaperGiftID(PaperGiftID);
		order.setOrderID(OrderID);
		order.setPaperTypeName(PaperTypeName.toString());
		// parseBoolean returns true only for "true", ignoring case; null or any other text gives
		// false.
		boolean isfullyear = Boolean.parseBoolean(IsFullYear);
		order.setIsFullYear(isfullyear);
		boolean ifhavefift = Boolean.parseBoolean(IFHaveGift);
		order.setIFHaveGift(ifhavefift);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// CommunityID falls back to an empty string if it was never stored.
		order.setCommunityID(sharedPreferences.getString("CommunityID", ""));
		order.setCustomerName(name.toString());
		order.setPhoneNum(phonenum.toString());
		order.setOrderDatetime(paySuccessTime);
		order.setTelNum(telNum.toString());
		order.setCityName(cityName.toString());
		order.setDistrictName(districtName);
		order.setRoadName("");
		order.setDoorPlate(doorPlate);
		order.setSubscribeType("在线支付");
		order.setPaperCategory(PaperCategory.toString());
		StringBuffer star = new StringBuffer();
		// StartDate must hold at least six characters as yyyyMM, or substring throws. The result
		// is always the first of that month, in the form yyyy-MM-01.
		String startYear = StartDate.substring(0, 4);
		String startMonth = StartDate.substring(4, 6);
		String startDay = "-01";
		star.append(startYear).append("-").append(startMonth)
				.append(startDay);
		order.setStartDate(star.toString());
		// End date is the last day of the end month (yyyyMM)
		Calendar calendar = Calendar.getInstance();
		String endYearText = EndDate.substring(0, 4);
		int endYear = Integer.parseInt(endYearText);
		String endMonthText = EndDate.substring(4, 6);
		int endMonth = Integer.parseInt(endMonthText);
		// The day is set to 1 before the year and month. Otherwise a current day such as 31 could
		// roll a shorter target month over into the next month.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, endYear);
		// Calendar.MONTH is zero-based, so an end month of "02" becomes 1.
		calendar.set(Calendar.MONTH, endMonth - 1);
		// This gives the length of that month, from 28 to 31, so a February end month yields 28 or
		// 29 depending on the year.
		int maxDate = calendar.getActualMaximum(Calendar.DATE);
		StringBuffer st = new StringBuffer();
		String endDateText = EndDate;
		String separator = "-";
		st.append(endYearText).append(separator).append(endMonthText)
				.append(separator).append(maxDate);
		order.setEndDate(st.toString());
		// parseInt throws NumberFormatException if PeriodCount is null or not numeric.
		int periodcount = Integer.parseInt(PeriodCount);
		order.setNumber(periodcount);
		order.setOffType("赠阅");
		// The discounted amount is the value charged, not TotalAmount.
		order.setAmount(DiscountAmount.toString());
		order.setDeliveryState(PublicWay.deliveryState);
		order.setDeliveryMode("");
		order.setDeliveryType("");
		order.setDeliverySection(PublicWay.deliverySection);
		order.setNote("");
		order.setFlag("0");
		order.setPaymentID("");
		order.setPaySuccessTime("");
		order.setPaymentWay("");
		// This replaces the PaperGiftID set at the top of the method, so the JSON carries an empty
		// value.
		order.setPaperGiftID("");
		order.setGiftName(GiftName);
		// The user ID comes from Helper.userID, not from the UserID extra.
		order.setUserID(Helper.userID);
		Gson gson = new Gson();
		String json = gson.toJson(order, PaperPayInfo.class);
		return json;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code, or with a result code other than RESULT_OK, are
		// ignored.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
			// This assumes data and its extras are non-null; "pay_result" selects among success,
			// fail and any other value.
			String result = data.getExtras().getString("pay_result");
			if ("success".equals(result)) {
				// Each registered activity is finished, including this one. finish() does not
				// destroy the activity at once, so popWindows is still usable on the following
				// lines.
				for (int i = 0; i < PublicWay.activitynewspagerback.size(); i++) {
					PublicWay.activitynewspagerback.get(i).finish();
				}
				popWindows.UpdatePaperPayInfo("1");
				popWindows.dismiss();
			} else if ("fail".equals(result)) {
				popWindows.UpdatePaperPayInfo("0");
				popWindows.dismiss();
			} else {
				// Any value other than "success" or "fail", including null, is treated as a
				// cancelled payment.
				popWindows.dismiss();
				new SweetAlertDialog(NewsPager_PayActivity.this,
						SweetAlertDialog.WARNING_TYPE)
						.setTitleText("您已取消支付").setConfirmText("确定").show();
			}
		}
	}
}
