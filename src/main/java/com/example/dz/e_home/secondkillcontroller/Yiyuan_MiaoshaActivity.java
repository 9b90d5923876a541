/*
 * Shows a list of flash-sale goods fetched from the server, each with a live countdown to its
 * start, and opens a detail screen when an item is tapped. Get_SecondKill_Goods_List posts the
 * request and parseMyLifeJSON turns the JSON array into maps of strings. The Adapter then either
 * replaces (refresh) or appends to (load more) the shared mInfos list, converting each
 * BeginTimeSpan from "dd:hh:mm:ss" into milliseconds. A Handler message posted from onCreate takes
 * 1000 ms off each running countdown every second and redraws, and getView turns the remaining
 * milliseconds back into text with time().
 */
package com.example.dz.e_home.secondkillcontroller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

public class Yiyuan_MiaoshaActivity extends Activity implements
		XListViewSingle.IXListViewListener {

	private XListViewSingle listView;
	/**
	 * Most recently parsed batch, reassigned on each successful response and used to read the last
	 * SecKillID for paging.
	 */
	private List<Map<String, Object>> myLifeLists;
	/**
	 * Backing list shared by the adapter and the ticking Handler. BeginTimeSpan in each map is
	 * either the string "00:00:00:00" (ended or unparseable) or, once converted, a Long of
	 * remaining milliseconds.
	 */
	private LinkedList<Map<String, Object>> mInfos = new LinkedList<Map<String, Object>>();
	/**
	 * Shown once at the end of onCreate and dismissed by the first response, whether it succeeds
	 * or fails.
	 */
	private ProgressDialog progress;
	private String versioncode = "";
	/**
	 * Written and read only inside nextPager.
	 */
	private String SKGoodsID;
	private Adapter adapter;
	/**
	 * SecKillID of the last item in the most recent non-empty batch, sent as the paging cursor by
	 * onLoadMore; null until such a batch arrives.
	 */
	private String CurMinSecKillID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_yiyuan__miaosha);

		adapter = new Adapter();

		listView = (XListViewSingle) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(Yiyuan_MiaoshaActivity.this);
		listView.setAdapter(adapter);
		// Starts the one-second countdown loop; while mInfos is still empty the first ticks only
		// redraw.
		handler.sendEmptyMessage(1);
		ImageView reback = (ImageView) findViewById(R.id.reback);

		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		versioncode = Helper.getAppversionCode(this);
		progress = new ProgressDialog(Yiyuan_MiaoshaActivity.this);
		progress.setMessage("数据加载中，请稍后...");
		progress.show();
	}

	@Override
	protected void onResume() {
		// Without a connection the list is hidden behind the no-network image and no request is
		// made; with one, every resume reloads the first page as a refresh.
		if (!Helper.checkConnection(this)) {
			ImageView no_NetConn = (ImageView) findViewById(R.id.no_NetConn);
			no_NetConn.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			no_NetConn.setImageBitmap(BitMapImage.readBitMap(
					Yiyuan_MiaoshaActivity.this, R.drawable.nonetwork));
		} else {
			Get_SecondKill_Goods_List("", "1");
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending self-posted tick so the loop stops and no longer touches the adapter
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created during construction of the activity, so it is bound to that thread's looper and
	 * handles ticks there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case 1:
				try {
					// Each running countdown loses 1000 ms; one at or below 1000 ms becomes
					// "00:00:00:00" and stops ticking. E.g. 3605000 becomes 3604000, while 800
					// becomes ended. An exception ends this pass for the remaining items, but the
					// redraw and re-post below still run.
					for (int i = 0; i < mInfos.size(); i++) {
						if (!"00:00:00:00".equals(mInfos.get(i)
								.get("BeginTimeSpan").toString())) {

							long allTime = Long
									.parseLong(mInfos.get(i)
											.get("BeginTimeSpan").toString());
							if (allTime > 1000) {
								mInfos.get(i).put("BeginTimeSpan",
										allTime - 1000);
							} else {
								mInfos.get(i).put("BeginTimeSpan",
										"00:00:00:00");
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				adapter.notifyDataSetChanged();
				// Reposts itself, so after the first message from onCreate the tick and redraw
				// repeat once a second until the activity is destroyed.
				handler.sendEmptyMessageDelayed(1, 1000);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 请求秒杀商品列表，type 为 "1" 时刷新，为 "2" 时加载更多
	 */
	public void Get_SecondKill_Goods_List(String curMinSecKillID, final String type) {
		// The request URL comes from Helper.bases64 with the stored user ID, password and the
		// method names.
		String url = Helper.bases64(Helper.userID, Helper.password,
				"SecondKill/Get_SecondKill_Goods_List",
				"Get_SecondKill_Goods_List");
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", Helper.userID);
		params.addBodyParameter("QueryCount", "100");// 每次请求100条记录
		params.addBodyParameter("curMinSecKillID", curMinSecKillID);// 已加载的最后一条秒杀ID
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismiss runs on every response even though the dialog is shown only
						// once.
						progress.dismiss();
						findViewById(R.id.no_NetConn).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// An empty list comes back for a null or unparseable body, so the size
						// checks below need no null guard.
						myLifeLists = parseMyLifeJSON(responseInfo.result);// 解析JSON
						// Refresh keeps the current list and its running countdowns when items are
						// already shown and the server returns nothing or the same first
						// SecKillID; otherwise the whole list is replaced. E.g. shown first ID
						// "12" and new first ID "12" keeps the list, while "15" replaces it.
						if ("1".equals(type)) {
							if (mInfos.size() != 0
									&& (myLifeLists.size() == 0
									|| myLifeLists
											.get(0)
											.get("SecKillID")
											.equals(mInfos.get(0)
													.get("SecKillID")))) {
								listView.stopRefresh();
								return;
							}
							adapter.addItemTop(myLifeLists);
							adapter.notifyDataSetChanged();
							listView.stopRefresh();
						} else if ("2".equals(type)) {
							// An empty load-more batch only shows a toast and ends the footer's
							// loading state, leaving the cursor as it was.
							if (myLifeLists.size() == 0) {
								Toast.makeText(Yiyuan_MiaoshaActivity.this,
										"没有更多数据了", 0).show();
								listView.stopLoadMore();
								return;
							}

							listView.stopLoadMore();
							adapter.addItemLast(myLifeLists);
							adapter.notifyDataSetChanged();
						}
						// The paging cursor comes from the last item of this batch, whether from a
						// refresh or a load more; an empty batch leaves it unchanged.
						int size = myLifeLists.size() - 1;
						if (size >= 0) {
							CurMinSecKillID = myLifeLists.get(size)
									.get("SecKillID").toString();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any failure hides the list and shows the no-network image. A later
						// successful response shows the list again.
						progress.dismiss();
						ImageView no_NetConn = (ImageView) findViewById(R.id.no_NetConn);
						no_NetConn.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						no_NetConn.setImageBitmap(BitMapImage.readBitMap(
								Yiyuan_MiaoshaActivity.this,
								R.drawable.nonetwork));
					}
				});
	}

	/**
	 * 解析秒杀商品列表数据
	 */
	public List<Map<String, Object>> parseMyLifeJSON(String result) {
		// Each array element becomes one map. Missing or JSON-null fields become "", and name,
		// unit, price and detail come from the nested SKGoodsobj, so those four keys are absent
		// when that object is null.
		List<Map<String, Object>> myLifeLists = new ArrayList<Map<String, Object>>();
		if (result != null) {
			// A parse error stops at the failing element, and the maps added before it are still
			// returned.
			try {
				// 获得json的最外层的JSONArray
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获得json的每一个的对象
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					if (!jsonObject.isNull("SKGoodsobj")) {
						JSONObject jsonObjects = jsonObject
								.getJSONObject("SKGoodsobj");
						map.put("SKGoodsName",
								jsonObjects.isNull("SKGoodsName") ? "" : jsonObjects
										.getString("SKGoodsName"));
						map.put("MEASUNIT",
								jsonObjects.isNull("MEASUNIT") ? "" : jsonObjects
										.getString("MEASUNIT"));
						map.put("Price",
								jsonObjects.isNull("Price") ? "" : jsonObjects
										.getString("Price"));
						map.put("GoodsDetail",
								jsonObjects.isNull("GoodsDetail") ? ""
										: jsonObjects.getString("GoodsDetail"));
					}

					map.put("SKGoodsID",
							jsonObject.isNull("SKGoodsID") ? "" : jsonObject
									.getString("SKGoodsID"));
					map.put("SKPrice",
							jsonObject.isNull("SKPrice") ? "" : jsonObject
									.getString("SKPrice"));
					// The relative image path is prefixed with Helper.urls to form the address
					// BitmapUtils loads.
					map.put("ShortImageUrl",
							jsonObject.isNull("ShortImageUrl") ? "" :  Helper.urls + jsonObject
									.getString("ShortImageUrl"));
					map.put("GoodsCount",
							jsonObject.isNull("GoodsCount") ? "" : jsonObject
									.getString("GoodsCount"));
					map.put("SurplusCount",
							jsonObject.isNull("SurplusCount") ? "" : jsonObject
									.getString("SurplusCount"));
					map.put("SecKillID",
							jsonObject.isNull("SecKillID") ? "" : jsonObject
									.getString("SecKillID"));
					map.put("IfKill",
							jsonObject.isNull("IfKill") ? "" : jsonObject
									.getString("IfKill"));
					map.put("SoldCount",
							jsonObject.isNull("SoldCount") ? "" : jsonObject
									.getString("SoldCount"));
					// Kept as the server's string here; the Adapter converts it to milliseconds
					// when the batch is added.
					map.put("BeginTimeSpan",
							jsonObject.isNull("BeginTimeSpan") ? "" : jsonObject
									.getString("BeginTimeSpan"));
					map.put("SecGoodsID",
							jsonObject.isNull("SecGoodsID") ? "" : jsonObject
									.getString("SecGoodsID"));
					// Carried through only to the detail screen's extras.
					map.put("TopOrderNum", jsonObject.isNull("TopOrderNum")?"":jsonObject.getString("TopOrderNum"));
					myLifeLists.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myLifeLists;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the first page with an empty cursor.
		Get_SecondKill_Goods_List("", "1");

	}

	@Override
	public void onLoadMore() {
		// Continues after the last loaded SecKillID; before any batch has loaded the cursor is
		// null.
		Get_SecondKill_Goods_List(CurMinSecKillID, "2");
	}

	/**
	 * Reads and writes the activity's mInfos directly; the holder field only keeps the row most
	 * recently bound.
	 */
	public class Adapter extends BaseAdapter {
		ViewHolder holder;

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the item's map.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Appends the batch to the end of the list and converts its countdowns.
		 */
		public void addItemLast(List<Map<String, Object>> datas) {
			// The appended maps are the same objects as in datas, so converting them through datas
			// also converts the entries now in mInfos. An empty or malformed BeginTimeSpan is
			// marked "00:00:00:00".
			mInfos.addAll(datas);
			for (int i = 0; i < datas.size(); i++) {
				try {
					if (!"00:00:00:00".equals(datas.get(i)
							.get("BeginTimeSpan").toString())) {
						String times[] = datas.get(i).get("BeginTimeSpan")
								.toString().split(":");
						// Same conversion as in addItemTop, for the appended batch only.
						long allTime = Integer.parseInt(times[0]) * 60 * 60
								* 24 + Integer.parseInt(times[1]) * 60 * 60
								+ Integer.parseInt(times[2]) * 60
								+ Integer.parseInt(times[3]);
						datas.get(i).put("BeginTimeSpan", allTime * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					datas.get(i).put("BeginTimeSpan", "00:00:00:00");
				}
			}

		}

		public void addItemTop(List<Map<String, Object>> datas) {
			// Replaces the whole list, so any countdowns already ticking are dropped and restarted
			// from the new server values.
			mInfos.clear();
			for (Map<String, Object> info : datas) {
				mInfos.add(info);
			}
			for (int i = 0; i < mInfos.size(); i++) {
				try {
					if (!"00:00:00:00".equals(mInfos.get(i)
							.get("BeginTimeSpan").toString())) {
						String times[] = mInfos.get(i).get("BeginTimeSpan")
								.toString().split(":");
						// Converts the server's "dd:hh:mm:ss" countdown to milliseconds. For
						// example, "00:01:00:05" is 3600 + 5 = 3605 s, stored as the Long 3605000.
						// An entry that fails to parse is marked "00:00:00:00" and the loop goes
						// on with the next one.
						long allTime = Integer.parseInt(times[0]) * 60 * 60
								* 24 + Integer.parseInt(times[1]) * 60 * 60
								+ Integer.parseInt(times[2]) * 60
								+ Integer.parseInt(times[3]);
						mInfos.get(i).put("BeginTimeSpan", allTime * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mInfos.get(i).put("BeginTimeSpan", "00:00:00:00");
				}
			}

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Views and one BitmapUtils per row are created only when no recycled row is passed
			// in; a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.listview_miaosha_adapter, null);
				holder.bitmapUtils = new BitmapUtils(
						Yiyuan_MiaoshaActivity.this);
				// 加载失败图片
				holder.bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);
				// 获取ImageView控件
				holder.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
				holder.miaoshabtn = (Button) convertView
						.findViewById(R.id.miaosha);
				holder.oldPrice = (TextView) convertView
						.findViewById(R.id.oldPrice);
				holder.nowPrice = (TextView) convertView
						.findViewById(R.id.nowPrice);
				holder.allNum = (TextView) convertView
						.findViewById(R.id.allNum);
				holder.extraNum = (TextView) convertView
						.findViewById(R.id.extraNum);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bitmapUtils.display(holder.pic1, mInfos.get(position)
					.get("ShortImageUrl").toString());
			holder.title.setText(mInfos.get(position).get("SKGoodsName")
					.toString());
			holder.oldPrice.setText("¥"
					+ mInfos.get(position).get("Price").toString());
			holder.nowPrice.setText("¥"
					+ mInfos.get(position).get("SKPrice").toString());

			// The strike-through flag is set again on every bind, so recycled rows keep it too.
			holder.oldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线

			holder.allNum.setText("共"
					+ mInfos.get(position).get("GoodsCount").toString()
					+ mInfos.get(position).get("MEASUNIT").toString());

			holder.extraNum.setText("仅剩"
					+ mInfos.get(position).get("SurplusCount").toString()
					+ mInfos.get(position).get("MEASUNIT").toString());
			// Listeners are reattached on every bind so a recycled row opens the item now at its
			// position.
			holder.pic1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nextPager(position);
				}
			});
			holder.miaoshabtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nextPager(position);
				}
			});
			// Button state is chosen in order: a running countdown first, then sold out
			// (SurplusCount "0"), then IfKill "0" or "1". E.g. SurplusCount "0" with IfKill "0"
			// shows the sold-out state, not the available one.
			String BeginTimeSpanTime = mInfos.get(position)
					.get("BeginTimeSpan").toString();
			if (!"00:00:00:00".equals(BeginTimeSpanTime)) {
				holder.miaoshabtn
						.setBackgroundResource(R.drawable.layout_border1);
				// Here the value is the Long of milliseconds stored by addItemTop or addItemLast
				// and lowered by the Handler.
				long allTime = Long.parseLong(BeginTimeSpanTime);
				holder.miaoshabtn.setText(time(allTime));
			} else if ("0".equals(mInfos.get(position).get("SurplusCount"))) {
				holder.miaoshabtn
						.setBackgroundResource(R.drawable.layout_border3);
				holder.miaoshabtn.setText("没有喽");
				holder.miaoshabtn.setClickable(false);
			} else if ("0".equals(mInfos.get(position).get("IfKill"))) {
				holder.miaoshabtn
						.setBackgroundResource(R.drawable.layout_border1);
				holder.miaoshabtn.setText("可秒");
			} else if ("1".equals(mInfos.get(position).get("IfKill"))) {
				holder.miaoshabtn
						.setBackgroundResource(R.drawable.layout_border3);
				holder.miaoshabtn.setText("已秒");
			}

			return convertView;
		}

		class ViewHolder {
			BitmapUtils bitmapUtils;
			ImageView pic1;
			TextView allNum;
			TextView extraNum;
			Button miaoshabtn;
			TextView nowPrice;
			TextView oldPrice;
			TextView title;
		}

	}

	/**
	 * Copies the tapped item's fields into extras for MiaoSha_XqActivity, plus a detail-page URL
	 * built from Helper.urls, the SecKillID, the app version code and the user ID. BeginTimeSpan
	 * is passed as its current value, remaining milliseconds or "00:00:00:00".
	 */
	public void nextPager(int position) {
		Intent intent = new Intent();
		String Ifkill = mInfos.get(position).get("IfKill").toString();
		String SurplusCount = mInfos.get(position).get("SurplusCount")
				.toString();
		String SecKillID = mInfos.get(position).get("SecKillID").toString();
		String GoodsCount = mInfos.get(position).get("GoodsCount").toString();
		String SoldCount = mInfos.get(position).get("SoldCount").toString();
		SKGoodsID = mInfos.get(position).get("SKGoodsID").toString();
		String SecGoodsID = mInfos.get(position).get("SecGoodsID").toString();
		String SKGoodsName = mInfos.get(position).get("SKGoodsName")
				.toString();
		String GoodsDetail = mInfos.get(position).get("GoodsDetail")
				.toString();
		String SKPrice = mInfos.get(position).get("SKPrice").toString();
		String TopOrderNum =  mInfos.get(position).get("TopOrderNum").toString();
		String imageUrl = mInfos.get(position).get("ShortImageUrl").toString();
		String beginTimeSpan = mInfos.get(position).get("BeginTimeSpan").toString();
		String urls = Helper.urls + "/WebViews/SKDetail?SecKillID="
				+ SecKillID + "&androidVersion="
				+ versioncode + "&UserID=" + Helper.userID;
		intent.putExtra("BeginTimeSpan", beginTimeSpan);
		intent.putExtra("androidVersion", versioncode);
		intent.putExtra("SecKillIDurl", urls);
		intent.putExtra("GoodsDetail", GoodsDetail);
		intent.putExtra("SoldCount", SoldCount);
		intent.putExtra("GoodsCount", GoodsCount);
		intent.putExtra("SecGoodsID", SecGoodsID);
		intent.putExtra("SKGoodsID", SKGoodsID);
		intent.putExtra("SecKillID", SecKillID);
		intent.putExtra("UserID", Helper.userID);
		intent.putExtra("SurplusCount", SurplusCount);
		intent.putExtra("SKGoodsName", SKGoodsName);
		intent.putExtra("SKPrice", SKPrice);
		intent.putExtra("TopOrderNum", TopOrderNum);
		intent.putExtra("IfKill", Ifkill);
		intent.putExtra("ImageUrl", imageUrl);
		intent.setClass(Yiyuan_MiaoshaActivity.this, MiaoSha_XqActivity.class);
		startActivity(intent);

	}

	/**
	 * Formats remaining milliseconds as "dd:hh:mm:ss", each part zero-padded to at least two
	 * digits. E.g. 3605000 ms gives day 0, hour 1, minute 0, second 5, so "00:01:00:05".
	 */
	public String time(long times) {
		String sd;
		String sh;
		String sm;
		String ss;
		long day = times / (60 * 60 * 1000 * 24);
		// hour starts as the total number of whole hours, including those in full days; minutes
		// and seconds are taken from what remains after those hours.
		long hour = times / (60 * 60 * 1000);
		long minute = (times - 60 * hour * 60 * 1000) / (60 * 1000);
		long second = (times - 60 * hour * 60 * 1000 - 60 * minute * 1000)
				/ 1000;
		if (second >= 60) {
			second = second % 60;
			minute += second / 60;
		}
		if (minute >= 60) {
			minute = minute % 60;
			hour += minute / 60;
		}
		// Full days are removed from hour only here. E.g. 90005000 ms gives day 1, hour 25, minute
		// 0, second 5; hour becomes 1, producing "01:01:00:05".
		if (hour >= 24) {
			hour = hour % 24;
			day += hour / 24;
		}
		if (day < 10) {
			sd = "0" + String.valueOf(day);
		} else {
			sd = String.valueOf(day);
		}
		if (hour < 10) {
			sh = "0" + String.valueOf(hour);
		} else {
			sh = String.valueOf(hour);
		}
		if (minute < 10) {
			sm = "0" + String.valueOf(minute);
		} else {
			sm = String.valueOf(minute);
		}
		if (second < 10) {
			ss = "0" + String.valueOf(second);
		} else {
			ss = String.valueOf(second);
		}

		return sd + ":" + sh + ":" + sm + ":" + ss;
	}

}
