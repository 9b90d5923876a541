/*
 * Collects the wanted-partner criteria for a matchmaking applicant and submits them together with
 * the applicant's own details. Six bottom popups cover age, height, income, house/car, education
 * and marital history. Confirming a popup writes its static choice into a TextView on the form.
 * The submit button requires all six texts to be non-empty and then calls AddLoveInfo. That method
 * slices the texts at fixed character positions into numbers and flags, joins them with the
 * applicant fields from the launching Intent into three JSON objects that share one LoveID, posts
 * them, and uploads each selected bitmap as a temporary file. The popup builders run in onCreate
 * before Entivity binds the TextViews, which works because their handlers read those fields only
 * when tapped.
 */
package com.example.dz.e_home.matchmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.Bimp;
import util.FileUtils;

/*
 * 功能描述：有关于红娘征婚选择对方条件的页面
 */

public class Xiangqin_choosemateActivity extends Activity {

	/**
	 * Each popup is built once by its *PopView method in onCreate and reused for every tap on its
	 * row.
	 */
	private Xiangqin_marriagePopWindow marriagePopWindow;
	private Xiangqin_moneyPopWindow moneyPopWindow;
	private Xiangqin_motorPopWindow motorPopWindow;
	private Xiangqin_schoolingPopWindow seniorPopWindow;
	private Xiangqin_agePopWindow agePopWindow;
	private Xiangqin_heightPopWindow heightPopWindow;
	/**
	 * Several builders reuse these two fields for different row views. Because each listener is
	 * attached to the view itself, reassigning the field does not detach earlier listeners.
	 */
	private LinearLayout choose_timexl;
	private LinearLayout choose_timefc;
	private View parentView;
	/**
	 * The applicant's own details, copied from the Intent in onCreate. AddLoveInfo sends them in
	 * the LoveMainInfo and SelectInfo objects.
	 */
	private String UName, USex, UBirthday;
	private String UPhone;
	private String UAddress;
	private String BusinessID;
	private String UJob,Married,HouseCar;
	private String EducationName,MonthlyIncome,AboutMe;
	/**
	 * File extension, used both in the upload file names and in MainImageUrl.
	 */
	private String prex;
	/**
	 * Holds one key, "count", whose value is a string. It starts at "0" and goes up by one for
	 * each upload whose response contains "true".
	 */
	private Map countMap;
	private TextView Marrieds,age,height,money,motor,stude;
	/**
	 * AddLoveInfo reads it only for its size and its toString text. The images actually uploaded
	 * come from Bimp.tempSelectBitmap.
	 */
	ArrayList<String> ImageList = null;
	/**
	 * The partner ranges and the four flags are fields that AddLoveInfo recomputes on each submit.
	 * A branch that sets nothing leaves the value from an earlier run.
	 */
	int Beginheight = 0;
	int Endheight = 0;
	int EndIncome = 0;
	int BeginIncome = 0;
	/**
	 * House2 and Car2 hold the wanted partner's house/car. Hours and Car hold the applicant's own,
	 * derived from HouseCar.
	 */
	boolean House2 = false;
	boolean Car2 = false;
	boolean Hours = false;
	boolean Car = false;
	String EducationID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because the confirm handlers look up their rows inside it, and
		// every popup is shown anchored to it.
		parentView = getLayoutInflater().inflate(R.layout.bline_date_choose_mate, null);
		setContentView(parentView);
		  Intent intent=getIntent();
		UName = intent.getStringExtra("UName");
		USex = intent.getStringExtra("USex");
		UBirthday = intent.getStringExtra("UBirthday");
		UPhone = intent.getStringExtra("UPhone");
		UAddress = intent.getStringExtra("UAddress");
		BusinessID = intent.getStringExtra("BusinessID");
		UJob = intent.getStringExtra("UJob");
		ImageList = intent.getStringArrayListExtra("ImageList");
		prex = intent.getStringExtra("prex");
		EducationName=intent.getStringExtra("EducationName");
		HouseCar=intent.getStringExtra("HouseCar");
		MonthlyIncome=intent.getStringExtra("MonthlyIncome");
		Married=intent.getStringExtra("Married");
		AboutMe=intent.getStringExtra("AboutMe");
		// Marrieds is bound here, while the other five TextViews are bound later in Entivity.
		Marrieds = (TextView) parentView.findViewById(R.id.textviewmarriage);
		countMap = new HashMap();
		countMap.put("count", "0");
		// The popups are built before Entivity binds age, height and the rest. Their handlers
		// touch those fields only on a click, which comes after onCreate finishes.
		initPopView();
		HeightPopView();
		moneyPopView();
		motorPopView();
		studePopView();
		marriagePopView();
		Entivity();
		// Going back closes the screen without sending anything.
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Binds five of the form TextViews and wires the submit button. The checks run in a fixed
	 * order, and only the first empty field gets a toast. AddLoveInfo runs only when all six texts
	 * are non-empty.
	 */
	public void Entivity() {
		age = (TextView) parentView.findViewById(R.id.textviewnl);
		height = (TextView) parentView.findViewById(R.id.textviewsh);
		money = (TextView) parentView.findViewById(R.id.textviewmoney);
		motor = (TextView) parentView.findViewById(R.id.textviewfc);
		stude = (TextView) parentView.findViewById(R.id.textviewxl);
		Button blinecommit= (Button)findViewById(R.id.blinecommit);
		blinecommit.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {	
				if(age.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "年龄不可为空", Toast.LENGTH_SHORT).show();
				}
				else if(height.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "身高不可为空", Toast.LENGTH_SHORT).show();
				}
				else if(money.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "月收入不可为空", Toast.LENGTH_SHORT).show();
				}
				else if(motor.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "房车不可为空", Toast.LENGTH_SHORT).show();
				}
				else if(stude.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "学历不可为空", Toast.LENGTH_SHORT).show();
				}
				else if(Marrieds.getText().toString().equals(""))
				{
					Toast.makeText(Xiangqin_choosemateActivity.this, "婚史不可为空", Toast.LENGTH_SHORT).show();
				}else
				{
					AddLoveInfo();
				}
			}
		});	
	}

	/**
	 * Builds three JSON objects: LoveMainInfo holds the applicant's identity, creator and time.
	 * SelectInfo holds the applicant's education, house, car, income, marital history and
	 * self-description. StandardInfo holds the partner ranges. All three are posted in one
	 * request, and the selected bitmaps are uploaded in separate requests. Navigation depends only
	 * on the main request, not on the uploads.
	 */
	public void AddLoveInfo() {
		String CreatorID = Helper.userID;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式;
		Date curDate = new Date(System.currentTimeMillis());// 取当前时间
		String CreateDate = df.format(curDate);// 将当前时间格式化为需要的类型
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject3 = new JSONObject();
		// The endpoint URL is built by Helper from the stored user ID and password.
		String url=Helper.bases64(Helper.userID, Helper.password, "Love/AddLoveInfo", "AddLoveInfo");
		
		// HouseCar is read as two 2-character halves, house then car. For example, "有房无车" gives
		// Hours=true and Car=false. An empty value gives both false. A non-empty value needs at
		// least four characters for the substrings.
		if(HouseCar.equals(""))
		{
			Hours=false;
			Car=false;
		}
		else {
			if(HouseCar.substring(0, 2).equals("有房")&&HouseCar.substring(2, 4).equals("有车"))
			{
				Hours=true;
				Car=true;
			}
			else if(HouseCar.substring(0, 2).equals("有房")&&HouseCar.substring(2, 4).equals("无车"))
			{
				Hours=true;
				Car=false;
			}
			else if(HouseCar.substring(0, 2).equals("无房")&&HouseCar.substring(2, 4).equals("有车"))
			{
				Hours=false;
				Car=true;
			}
			else if(HouseCar.substring(0, 2).equals("无房")||HouseCar.substring(2, 4).equals("无车"))
			{
				Hours=false;
				Car=false;
			}
		}
		// Age is read at fixed positions: two digits, one separator, two digits. So "25-30" gives
		// BeginAge 25 and EndAge 30.
		int BeginAge=Integer.parseInt(age.getText().toString().substring(0, 2));
		int EndAge=Integer.parseInt(age.getText().toString().substring(3, 5));
		// EducationID is the eight characters after the first two of EducationName, so a non-empty
		// value needs at least ten characters.
		if(!EducationName.equals(""))
		{
			EducationID= EducationName.toString().substring(2, 10);
		}
		else
		{
			EducationID= "";
		}
		// "无所谓" widens the height range to 0..500.
		if(height.getText().toString().trim().equals("无所谓"))
		{
			Beginheight =0;
			Endheight =500;
		}
		else 
		{
			// Height uses fixed positions too, with three digits on each side of one separator:
			// "160-175" gives 160 and 175; "180以上" gives 180 and 500 (no upper limit).
			Beginheight = Integer.parseInt(height.getText().toString().substring(0, 3));
			Endheight = height.getText().toString().endsWith("以上") ? 500 : Integer.parseInt(height.getText().toString().substring(4, 7));
		}
		// "10000以上" gives 10000 and 0, and "无所谓" gives 0 and 0. Any other text is split at the
		// first and last '-', so "3000-5000" gives 3000 and 5000.
		if(money.getText().toString().equals("10000以上"))
		{
			BeginIncome =10000;
			EndIncome =0;
		}
		else if(!money.getText().toString().trim().equals("无所谓"))
		{
			String ages=money.getText().toString();
			BeginIncome =Integer.parseInt(ages.substring(0, ages.indexOf("-")));
			EndIncome =Integer.parseInt(ages.substring(ages.lastIndexOf("-") + 1));
		}
		else
		{
			BeginIncome =0;
			EndIncome =0;
		}
		// The partner house/car text uses the same two-halves scheme as HouseCar.
		if(motor.getText().toString().substring(0, 2).equals("有房")&&motor.getText().toString().substring(2, 4).equals("有车"))
		{
			House2=true;
			Car2=true;
		}
		else if(motor.getText().toString().trim().equals("无所谓"))
		{
			House2=false;
			Car2=false;
		}
		else if(motor.getText().toString().substring(0, 2).equals("有房")&&motor.getText().toString().substring(2, 4).equals("无车"))
		{
			House2=true;
			Car2=false;
		}
		else if(motor.getText().toString().substring(0, 2).equals("无房")&&motor.getText().toString().substring(2, 4).equals("有车"))
		{
			House2=false;
			Car2=true;
		}
		else if(motor.getText().toString().substring(0, 2).equals("无房")||motor.getText().toString().substring(2, 4).equals("无车"))
		{
			House2=false;
			Car2=false;
		}
		// The current year becomes part of the server image path.
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		try {
			// The main image name BusinessID + "01." + prex matches the name the upload loop gives
			// its first bitmap (i=0).
			if (ImageList.size() > 0) {
				jsonObject.put("MainImageUrl",
						"/Images/" + year + "/Love/" + BusinessID + "01." + prex);
			}
			// BusinessID is written as LoveID in all three objects, which links them.
			jsonObject.put("LoveID", BusinessID);
			jsonObject.put("UName", UName);
			jsonObject.put("USex", USex);
			jsonObject.put("UBirthday", UBirthday);
			jsonObject.put("UPhone", UPhone);
			jsonObject.put("UAddress", UAddress);
			jsonObject.put("UJob", UJob);
			jsonObject.put("CreatorID", CreatorID);
			jsonObject.put("CreateDate", CreateDate);
			
			jsonObject2.put("LoveID", BusinessID);
			jsonObject2.put("EducationID", EducationID);
			jsonObject2.put("House", Hours);
			jsonObject2.put("Car", Car);
			jsonObject2.put("MonthlyIncome", MonthlyIncome);
			jsonObject2.put("Married", Married);
			jsonObject2.put("AboutMe", AboutMe);
			
			jsonObject3.put("LoveID", BusinessID);
			jsonObject3.put("EndAge", EndAge);
			jsonObject3.put("BeginAge", BeginAge);
			jsonObject3.put("Beginheight", Beginheight);
			jsonObject3.put("Endheight", Endheight);
			jsonObject3.put("BeginIncome", BeginIncome);
			jsonObject3.put("EndIncome", EndIncome);
			jsonObject3.put("House", House2);
			jsonObject3.put("Car", Car2);
			// The education confirm handler put only two characters into stude. This line restores
			// the full static choice so that the name (chars 0-1) and the ID (chars 2-9) can both
			// be sliced. After submit, the form shows the full string.
			stude.setText(Xiangqin_schoolingPopWindow.choice);
			jsonObject3.put("EducationName", stude.getText().toString().substring(0, 2));
			jsonObject3.put("EducationID", stude.getText().toString().substring(2, 10));
			jsonObject3.put("Married", Marrieds.getText().toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String json = jsonObject.toString();
		String json2 = jsonObject2.toString();
		String json3 = jsonObject3.toString();

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("LoveMainInfo", json);
		requestParams.addBodyParameter("SelectInfo", json2);
		requestParams.addBodyParameter("StandardInfo", json3);
		// ImageList travels as ArrayList.toString text, that is, bracketed and comma-separated.
		requestParams.addBodyParameter("ImageList", ImageList.toString());

		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			// 数据请求成功调用的方法
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only an exact "true" body opens LoveMainActivity and finishes this screen. Any
				// other body shows a "false" toast and leaves the form open for another submit.
				if (responseInfo.result.equals("true")) {
					final Intent intent = new Intent(Xiangqin_choosemateActivity.this, LoveMainActivity.class);
					startActivity(intent);
					Toast.makeText(Xiangqin_choosemateActivity.this, "保存用户信息成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					Toast.makeText(Xiangqin_choosemateActivity.this, "false", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(Xiangqin_choosemateActivity.this, "保存用户信息失败", Toast.LENGTH_SHORT).show();
			}
		});
		// One client sends every upload. The loop walks Bimp.tempSelectBitmap, not ImageList, and
		// the uploads run independently of the main post.
		HttpUtils_2 http = new HttpUtils_2();
		// 逐张上传已选择的图片
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			// 随着图片不断递增的循环加入后缀可以保持上传文件的唯一性
			String fileName = BusinessID +"0"+ (i+1)  + "." + prex;// 文件名+序列号+后缀
			// Each bitmap is written at quality 100 to the root of external storage and then sent
			// as multipart. The file name is also the parameter key.
			String newfilepath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
			Bitmap bitMapItem = Bimp.tempSelectBitmap.get(i).getBitmap();
			// 将bitMapItem转换为“/"+fileName”的文件将质量设置为100
			FileUtils.bitMapToFile(bitMapItem, newfilepath, 100);
			RequestParams paramsTemp = new RequestParams();
			paramsTemp.addBodyParameter("biztype", "15");
			final File file2 = new File(newfilepath);
			paramsTemp.addBodyParameter(fileName, file2);
			// 这里开始上传
			http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/UpLoad/UploadFile", paramsTemp,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d("Woyao_BaoliaoActivity picture upload success");
							// Unlike the main post, which needs an exact match, this test accepts
							// any body containing "true".
							if (responseInfo.result.contains("true")) {
								int count = Integer.parseInt(countMap.get("count").toString());
								count++;
								countMap.put("count", count + "");
							}
							// The temporary file is deleted whichever way the upload ends.
							file2.delete();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							file2.delete();
						}
					});
		}
	}
	/**
	 * Builds the age popup. Tapping its outer area closes it. Confirming copies
	 * Xiangqin_agePopWindow.choice into the age text, shows the filled row, hides the
	 * empty-state row and then closes.
	 */
	public void initPopView() {

		View view = getLayoutInflater().inflate(R.layout.blind_date_age, null);
		// 加载PopWindow，并为其设置出现的大小

		agePopWindow = new Xiangqin_agePopWindow(this, view);
		agePopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		agePopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		agePopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		agePopWindow.setOutsideTouchable(true);
		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allage);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				agePopWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.completeage);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timenl);
				linear.setVisibility(View.VISIBLE);
				age.setText(Xiangqin_agePopWindow.choice);
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootnl);
				linear2.setVisibility(View.GONE);
				agePopWindow.dismiss();
			}
		});
		choose_timexl = (LinearLayout) parentView.findViewById(R.id.choose_timenl);
		choose_timexl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				// The popup opens at the bottom of the form with a 10-pixel offset on each axis.
				agePopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
	/**
	 * Follows the same pattern as the age popup. Confirming copies Xiangqin_heightPopWindow.choice
	 * into height, shows timesh and hides rootsh. AddLoveInfo expects that text in its fixed
	 * three-digit layout.
	 */
	public void HeightPopView() {
		View view = getLayoutInflater().inflate(R.layout.blind_date_height, null);
		// 加载PopWindow，并为其设置出现的大小
		heightPopWindow = new Xiangqin_heightPopWindow(this, view);
		heightPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		heightPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		heightPopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		heightPopWindow.setOutsideTouchable(true);
		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allheight);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				heightPopWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.completeheight);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timesh);
				linear.setVisibility(View.VISIBLE);
				height.setText(Xiangqin_heightPopWindow.choice);
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootsh);
				linear2.setVisibility(View.GONE);
				heightPopWindow.dismiss();
			}
		});

		// The tap on the height row is what opens this popup.
		choose_timexl = (LinearLayout) parentView.findViewById(R.id.choose_timesh);
		choose_timexl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				heightPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
	/**
	 * Built like the other popups, except the constructor also receives the build time formatted
	 * as yyyyMMddHHmmss.
	 */
	public void moneyPopView() {

		View view = getLayoutInflater().inflate(R.layout.blind_date_money, null);
		// 加载PopWindow，并为其设置出现的大小
		Date date = new Date();
		// 设置日期格式;
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		moneyPopWindow = new Xiangqin_moneyPopWindow(this, df.format(date), view);
		moneyPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		moneyPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		moneyPopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		moneyPopWindow.setOutsideTouchable(true);

		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allmoney);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moneyPopWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.completemoney);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timemoney);
				linear.setVisibility(View.VISIBLE);
				// This text must be "10000以上", "无所谓", or two numbers joined by '-' for AddLoveInfo
				// to parse it.
				money.setText(Xiangqin_moneyPopWindow.choice);
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootmoney);
				linear2.setVisibility(View.GONE);
				moneyPopWindow.dismiss();
			}
		});
		choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timemoney);
		choose_timefc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				moneyPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
	/**
	 * Same construction as the income popup, with the build-time string passed to
	 * Xiangqin_motorPopWindow.
	 */
	public void motorPopView() {

		View view = getLayoutInflater().inflate(R.layout.blind_date_motor, null);
		// 加载PopWindow，并为其设置出现的大小
		Date date = new Date();
		// 设置日期格式;
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		motorPopWindow = new Xiangqin_motorPopWindow(this, df.format(date), view);
		motorPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		motorPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		motorPopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		motorPopWindow.setOutsideTouchable(true);

		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allfc);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				motorPopWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.completefc);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timefc);
				linear.setVisibility(View.VISIBLE);
				// AddLoveInfo reads this text as two 2-character halves, or as "无所谓".
				motor.setText(Xiangqin_motorPopWindow.choice);
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootfc);
				linear2.setVisibility(View.GONE);
				motorPopWindow.dismiss();
			}
		});
		choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timefc);
		choose_timefc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				motorPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
	/**
	 * Builds the education popup. Confirming shows only the first two characters of the choice,
	 * and AddLoveInfo later rereads the full static choice to get the ID.
	 */
	public void studePopView() {

		View view = getLayoutInflater().inflate(R.layout.blind_date_schooling, null);
		// 加载PopWindow，并为其设置出现的大小
		

		seniorPopWindow = new Xiangqin_schoolingPopWindow(this, view);
		seniorPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		seniorPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		seniorPopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		seniorPopWindow.setOutsideTouchable(true);

		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allxl);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seniorPopWindow.dismiss();
			}
		});

		TextView button = (TextView) view.findViewById(R.id.completexl);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timexl);
				linear.setVisibility(View.VISIBLE);
				// The choice needs at least two characters here. The remainder is kept only in the
				// static field.
				stude.setText(Xiangqin_schoolingPopWindow.choice.substring(0, 2));
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootxl);
				linear2.setVisibility(View.GONE);
				seniorPopWindow.dismiss();
			}
		});

		choose_timexl = (LinearLayout) parentView.findViewById(R.id.choose_timexl);
		choose_timexl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				seniorPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
	/**
	 * Same construction as the income popup. The confirmed text is sent unchanged as Married in
	 * StandardInfo.
	 */
	public void marriagePopView() {

		View view = getLayoutInflater().inflate(R.layout.blind_date_marriage, null);
		// 加载PopWindow，并为其设置出现的大小
		Date date = new Date();
		// 设置日期格式;
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		marriagePopWindow = new Xiangqin_marriagePopWindow(this, df.format(date), view);
		marriagePopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		marriagePopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		marriagePopWindow.setFocusable(true);
		// 设置弹窗内外可点击
		marriagePopWindow.setOutsideTouchable(true);

		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.allmarriage);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				marriagePopWindow.dismiss();
			}
		});
		TextView button = (TextView) view.findViewById(R.id.completemarriage);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = (LinearLayout) parentView.findViewById(R.id.timemarriage);
				linear.setVisibility(View.VISIBLE);
				// Submit treats an empty text here as a missing marital history.
				Marrieds.setText(Xiangqin_marriagePopWindow.choice);
				LinearLayout linear2 = (LinearLayout) parentView.findViewById(R.id.rootmarriage);
				linear2.setVisibility(View.GONE);
				marriagePopWindow.dismiss();
			}
		});
		choose_timefc = (LinearLayout) parentView.findViewById(R.id.choose_timemarriage);
		choose_timefc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(Xiangqin_choosemateActivity.this, R.anim.activity_translate_in);
				marriagePopWindow.showAtLocation(parentView, Gravity.BOTTOM, 10, 10);
			}
		});
	}
}
