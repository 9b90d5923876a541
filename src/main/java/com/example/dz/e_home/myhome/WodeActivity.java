/*
 * Shows the signed-in user's profile screen. The nickname, level, points and community come from
 * the default SharedPreferences, the round avatar is downloaded on a worker thread, and the
 * default address is fetched with a POST request. onCreate inflates the layout and stores the
 * preferences and the tag container. onResume then calls initFace each time the screen returns; it
 * refreshes these fields, reads the comma-separated label list into tags and wires the row click
 * listeners. On the first window focus gain, onWindowFocusChanged uses the measured container
 * width to wrap the tags into horizontal rows, with help from addItemView and
 * resetTextViewMarginsRight.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dz.e_home.MyIntegralActivity;
import com.example.dz.e_home.R;
import com.example.dz.e_home.systemsetting.SystemSettingActivity;
import com.example.dz.e_home.useraddress.WashAddressListActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;
import util.RandomColor;

public class WodeActivity extends Activity {

	/**
	 * Guards the one-time tag layout in onWindowFocusChanged; it is cleared after the first
	 * focused pass so later focus changes do not append the rows again.
	 */
	private boolean isFristTime = true;
	/**
	 * Assigned in onCreate and read throughout initFace, so it must be set before onResume runs.
	 */
	private SharedPreferences sharedPreferences;
	private TextView textAddress;

	private ImageView image_view;

	private TextView nickName;

	private TextView uLevelName;

	private TextView uPoints;

	private TextView communityName;
	/**
	 * Runs on every onResume, so the fields, avatar, address request and listeners are all rebuilt
	 * each time the screen comes back to the front.
	 */
	public void initFace() {
		textAddress = (TextView) findViewById(R.id.textAddress);
		image_view = (ImageView) findViewById(R.id.image_view);
		nickName = (TextView) findViewById(R.id.nickName);
		uLevelName = (TextView) findViewById(R.id.uLevelName);
		uPoints = (TextView) findViewById(R.id.uPoints);

		communityName = (TextView) findViewById(R.id.communityName);
		
		nickName.setText(sharedPreferences.getString("NickName",""));
	
			// The download runs off the main thread, and the bitmap is handed back through handler
			// because views may only be changed on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					final Bitmap bm = BitMapImage.getHttpBitmap(Helper.urls
							+ sharedPreferences.getString("UserPhotoUrl", ""));

					handler.post(new Runnable() {
						public void run() {
							// Any exception from rounding or setting the bitmap is printed, and
							// the image view keeps whatever it showed before.
							try {
								image_view
										.setImageBitmap(BitMapImage.toRoundBitmap(bm));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();

		// The request URL comes from Helper.bases64, using the stored user ID and password plus
		// the endpoint names; UserID is also sent as a POST body field.
		String url = Helper.bases64(Helper.userID, Helper.password,
				"User/GetUserDefaultAddress", "GetUserDefaultAddress");
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", Helper.userID);
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// On failure nothing happens, so the address text keeps its previous value.
					@Override
					public void onFailure(HttpException e, String s) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// Each part is used only when its key is present and not null;
							// otherwise it stays empty. The parts are joined with no separator, so
							// DistrictName "A", CommunityName "B" and no Address show "AB".
							JSONObject jsonObject = new JSONObject(result);
							String quxian = "";
							if (!jsonObject.isNull("DistrictName")) {
								quxian = jsonObject.getString("DistrictName")
										.toString();
							}
							String xiaoqu = "";
							if (!jsonObject.isNull("CommunityName")) {
								xiaoqu = jsonObject.getString("CommunityName")
										.toString();
							}
							String s = "";
							if (!jsonObject.isNull("Address")) {
								s = jsonObject.getString("Address").toString();
							}
							textAddress.setText(quxian + xiaoqu + s);
						} catch (JSONException e) {
							// A response that does not parse as a JSON object shows the fixed
							// no-address message instead.
							textAddress.setText("暂无默认地址");
							
							e.printStackTrace();
						}

					}

				});
		// The list is split on commas, so "a,b" gives two tags. An exception anywhere in this
		// block also skips initOnclick, leaving the rows without listeners.
		try {
			if (sharedPreferences.getString("ULabelList", null) != null) {
                 tags = sharedPreferences
						.getString("ULabelList", null).split(",");
			}
			uLevelName.setText(sharedPreferences.getString("ULevelName", ""));
			uPoints.setText(sharedPreferences.getString("UPoints", "0"));
			communityName.setText(sharedPreferences.getString("CommunityName",
					""));

			initOnclick();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//标签
	final int itemMargins = 10;// 标签间左右的间距
	/**
	 * Both values are pixels as passed to setMargins. itemMargins is also subtracted from the
	 * remaining row width after each tag.
	 */
	final int lineMargins = 20;// 行间上下的间距
	/**
	 * The vertical holder for the tag rows; it is looked up in onCreate and filled once in
	 * onWindowFocusChanged.
	 */
	private ViewGroup container = null;
	private View parentView;
	private String[] tags = new String[20];


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(WodeActivity.this);
		// The root is kept in parentView so onResume can invalidate it after refreshing the
		// fields.
		parentView = getLayoutInflater().inflate(R.layout.activity_wode, null);
		setContentView(parentView);
		PublicWay.activityListAll.add(WodeActivity.this);
		container = (ViewGroup) findViewById(R.id.container);
		// Must be set here, before onResume calls initFace, which reads it right away.
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(WodeActivity.this);
	}
	@Override
	protected void onResume() {
		// initFace runs before super.onResume and re-reads the preferences, so values changed in
		// screens opened from here show on return.
		initFace();
		parentView.invalidate();
		super.onResume();
	}
	/**
	 * Each call replaces the previous listener on every row. The avatar row passes five stored
	 * profile values as extras, and the other rows simply open their screens.
	 */
	public void initOnclick() {

		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout touxiang = (RelativeLayout) findViewById(R.id.touxiang);
		touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The full URL with the Helper.urls prefix is passed on, the same string used for
				// the avatar download.
				intent.putExtra("UserPhotoUrl", Helper.urls
						+ sharedPreferences
								.getString("UserPhotoUrl", ""));
				intent.putExtra("NickName",
						sharedPreferences.getString("NickName", ""));
				intent.putExtra("QianMing",
						sharedPreferences.getString("QianMing", ""));
				intent.putExtra("PhoneNumber",
						sharedPreferences.getString("PhoneNumber", ""));
				intent.putExtra("UserSex",
						sharedPreferences.getString("UserSex", ""));
				intent.setClass(WodeActivity.this, GerenZlActivity.class);
				startActivity(intent);
			}
		});

		RelativeLayout touxian = (RelativeLayout) findViewById(R.id.touxian);
		touxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this, TouxianActivity.class));
			}
		});
		RelativeLayout shequ_name = (RelativeLayout) findViewById(R.id.shequ_name);
		shequ_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		RelativeLayout wo_xiangqin = (RelativeLayout) findViewById(R.id.wo_xiangqin);
		wo_xiangqin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		RelativeLayout wo_tegong = (RelativeLayout) findViewById(R.id.wo_tegong);
		wo_tegong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this,Wo_TeGongActivity.class));
			}
		});
		
		RelativeLayout wo_miaosha = (RelativeLayout) findViewById(R.id.wo_miaosha);
		wo_miaosha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this,Wo_MiaoshaActivity.class));
			}
		});

		LinearLayout uLabelList = (LinearLayout) findViewById(R.id.uLabelList);
		uLabelList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this,Personality_labelActivity.class));
				// Unlike the other rows, this one also finishes this activity, so backing out of
				// the label screen does not return to this instance.
				finish();
			}
		});
		
		RelativeLayout jifen_duihuan = (RelativeLayout) findViewById(R.id.jifen_duihuan);
		jifen_duihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this, MyIntegralActivity.class));
			}
		});
		RelativeLayout duihuan = (RelativeLayout) findViewById(R.id.wo_duihuan);
		duihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// UserID here is read from preferences, while the address request uses
				// Helper.userID.
				intent.putExtra("UserID",
						sharedPreferences.getString("UserID", ""));
				intent.setClass(WodeActivity.this, Wo_DuiHanActivity.class);
				startActivity(intent);
			}
		});
		RelativeLayout wo_baoliao = (RelativeLayout) findViewById(R.id.wo_baoliao);
		wo_baoliao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this, Wo_baoliaoActivity.class));
			}
		});
		
		RelativeLayout wo_huodong = (RelativeLayout) findViewById(R.id.wo_huodong);
		wo_huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this, Wo_HuodongActivity.class));
			}
		});
		
		RelativeLayout wo_tiaozao = (RelativeLayout) findViewById(R.id.wo_tiaozao);
		wo_tiaozao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WodeActivity.this, Wo_ShequtaoActivity.class));
			}
		});
		RelativeLayout sys_setting = (RelativeLayout) findViewById(R.id.sys_setting);
		sys_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WodeActivity.this, SystemSettingActivity.class);
				startActivity(intent);

			}
		});
		RelativeLayout address = (RelativeLayout) findViewById(R.id.address);
		address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WodeActivity.this, WashAddressListActivity.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * Built during construction on the main thread, so Runnables posted to it run on the UI
	 * thread.
	 */
	final private Handler handler = new Handler();

	/**
	 * Visibility is updated on every focus change. The rows are built only on the first focus
	 * gain, because layout has run by then and getMeasuredWidth returns the real width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		

		// tags starts as a 20-slot array of nulls and is only replaced when "ULabelList" is
		// stored, so the container shows unless the stored list is an empty string, which splits
		// into one empty element and hides it.
		if (tags.length == 1 && "".equals(tags[0])) {
			container.setVisibility(View.GONE);
		}else {
			container.setVisibility(View.VISIBLE);
		}
	
		super.onWindowFocusChanged(hasFocus);
		

		// 当前视图都layout完成，开始动态添加子View
		if (hasFocus && isFristTime) {
			isFristTime = false;
			// 标签父View的宽度
			int containerWidth = container.getMeasuredWidth()
					- container.getPaddingRight() - container.getPaddingLeft();

			LayoutInflater inflater = getLayoutInflater();

			float tempViewWidth = 0;// 标签的宽度
			float wordWidth;// 字的宽度
			Paint p = new Paint();

			// 获取布局里的控件
			TextView tvTemp = (TextView) inflater.inflate(
					R.layout.item_textview, null);
			// 默认左右填充的大小
			int defaultPadding = tvTemp.getCompoundPaddingLeft()
					+ tvTemp.getCompoundPaddingRight();
			// 标签的layoutParams
			LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvLayoutParams.setMargins(0, 0, itemMargins, 0);

			// 获取TextView的字体大小
			p.setTextSize(tvTemp.getTextSize());

			// 初始化第一行容器
			LinearLayout tempContainer = new LinearLayout(WodeActivity.this);
			// The first row has no top margin; each later row uses lineLayoutParams with
			// lineMargins above it.
			tempContainer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tempContainer.setOrientation(LinearLayout.HORIZONTAL);// 设置子view水平排列
			container.addView(tempContainer);

			// 标签换行时的layoutparams
			LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineLayoutParams.setMargins(0, lineMargins, 0, 0);

			// 标签填充
			try {
				int remain = containerWidth;
				for (int i = 0; i < tags.length; i++) {
					final String tag = tags[i];
					// Empty pieces, such as the middle one from "a,,b", are skipped.
					if ("".equals(tag))
						continue;

					wordWidth = p.measureText(tag);// 获得字的宽度
					tempViewWidth = wordWidth + defaultPadding;

					// The test is strict, so a tag exactly as wide as the remaining space starts a
					// new row. With 660 available: a 200-wide tag fits and leaves 450; a 300 tag
					// leaves 140; the next 200 tag does not fit and opens a new row. A tag wider
					// than a full row is still placed alone in a fresh row.
					if ((remain > tempViewWidth)) {
						addItemView(inflater, tempContainer, tvLayoutParams,
								tag);
					} else {

						// 剩余空间不足时换行继续显示，且上一行最后一个标签不设置右间距
						resetTextViewMarginsRight(tempContainer);

						// 复位每行剩余空间大小
						remain = containerWidth;
						// 初始化新Container
						tempContainer = new LinearLayout(WodeActivity.this);
						tempContainer.setLayoutParams(lineLayoutParams);
						tempContainer.setOrientation(LinearLayout.HORIZONTAL);
						// 添加标签
						addItemView(inflater, tempContainer, tvLayoutParams,
								tag);
						container.addView(tempContainer);
					}
					// The remaining width is rounded to an int after subtracting the tag, then
					// itemMargins is taken off to match the right margin each tag gets from
					// tvLayoutParams.
					remain = (int) (remain - tempViewWidth + 0.5f) - itemMargins;
				}

				// The last row's final tag also loses its right margin.
				resetTextViewMarginsRight(tempContainer);

			} catch (Exception e) {
				// An exception stops the filling loop, but rows already added stay on screen.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 重新设置textView的右间距，使一行的view填充屏幕
	 * 
	 * @param viewGroup
	 *            标签父view
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		// Replaces the last child's params with fresh WRAP_CONTENT ones, which have zero margins.
		// This drops the itemMargins gap after the row's final tag.
		TextView tempTextView = (TextView) viewGroup
				.getChildAt(viewGroup.getChildCount() - 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempTextView.setLayoutParams(lp);
	}

	/**
	 * 向容器添加标签item
	 * 
	 * @param inflater
	 *            布局服务对象
	 * @param container
	 *            标签父view
	 * @param layoutParams
	 *            标签的layoutParams
	 * @param text
	 *            标签文本内容
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup container,
			ViewGroup.LayoutParams layoutParams, String text) {
		// 加载item的、布局
		TextView tvItem = (TextView) inflater
				.inflate(R.layout.item_textview, null);
		// Each tag's background comes from its own RandomColor.color() call.
		tvItem.setText(text);
		tvItem.setBackgroundColor(RandomColor.color());
		// The same tvLayoutParams object is shared by every tag. resetTextViewMarginsRight
		// therefore swaps in a new object instead of editing this one, because editing it would
		// change every tag.
		container.addView(tvItem, layoutParams);
	}

}
