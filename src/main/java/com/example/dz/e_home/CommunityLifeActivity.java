/*
 * Shows a paged list of community life entries fetched from the server in a pull-to-refresh list,
 * with a button to publish a new one. onCreate shows a progress dialog, attaches the adapter and
 * requests the first page. A refresh sends an empty cursor and replaces mInfos, while load-more
 * sends curMinBargainID and appends to it. Each non-empty response moves that cursor to the LifeID
 * of its last item. The adapter renders straight from mInfos. A tapped row passes the entry's
 * fields and a built detail URL to CommunityLifeDetailActivity.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import listview.waterfalllistview.PLA_AdapterView;

import model.CommunityLife;

import util.BitMapImage;

import view.XListViewSingle;

public class CommunityLifeActivity extends Activity implements
		XListViewSingle.IXListViewListener {
	/**
	 * Shown once in onCreate; dismissed in the offline branch, in onFailure and at the end of a
	 * successful response.
	 */
	private ProgressDialog progressDialog;
	private XListViewSingle listView;
	private MyBaseAdapter adapter;
	/**
	 * Holds only the most recent page, replaced by each parsed response.
	 */
	private List<CommunityLife> lifeLists = new ArrayList<CommunityLife>();
	/**
	 * Backing data for the adapter and for row clicks; changed only through addItemTop and
	 * addItemLast.
	 */
	private LinkedList<CommunityLife> mInfos = new LinkedList<CommunityLife>();
	/**
	 * LifeID of the last item of the latest non-empty page, sent as CurMinLifeID when loading
	 * more; it stays null until the first non-empty response arrives.
	 */
	private String curMinBargainID;
	@Override
	public void onRefresh() {
		// An empty cursor asks for the newest page.
		getLifeList("", 1);
	}

	@Override
	public void onLoadMore() {
		getLifeList(curMinBargainID, 2);
	}

	/**
	 * 获取社区生活集合
	 * 
	 * @param CurMinBargainID  当前最小生活ID
	 * 
	 * @param type 1为最新，2为更多
	 */
	public void getLifeList(String CurMinBargainID, final int type) {
		// Without a connection no request is sent; the list is hidden and the nonetwork image is
		// shown in the nodata view.
		if (!Helper.checkConnection(this)) {
			listView.setVisibility(View.GONE);
			ImageView imageView = (ImageView) findViewById(R.id.nodata);
			imageView.setImageBitmap(BitMapImage.readBitMap(this,
					R.drawable.nonetwork));
			imageView.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		} else {
			listView.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.nodata);
			imageView.setVisibility(View.GONE);
			String url = Helper.bases64(Helper.userID, Helper.password,
					"Life/GetLifeList", "GetLifeList");
			RequestParams params = new RequestParams();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// CommunityID is read from default preferences, falling back to "" if it was never
			// stored.
			params.addBodyParameter("CommunityID",
					prefs.getString("CommunityID", ""));
			params.addBodyParameter("CurMinLifeID", CurMinBargainID);
			// Pages hold 5 entries.
			params.addBodyParameter("QueryCount", "5");
			params.addBodyParameter("State", "1");
			HttpUtils_2 httpUtils = new HttpUtils_2();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson = new Gson();
							// The response body is parsed as a JSON array of CommunityLife.
							lifeLists = gson.fromJson(responseInfo.result,
									new TypeToken<List<CommunityLife>>() {
									}.getType());
							if (type == 1) {
								if (lifeLists == mInfos) {
									listView.stopRefresh();
									return;
								} else {
									// A refresh replaces everything shown with the new page.
									adapter.addItemTop(lifeLists);
									adapter.notifyDataSetChanged();
									listView.stopRefresh();
								}
							} else if (type == 2) {
								// An empty load-more page shows a "no more data" toast and returns
								// before the cursor is touched, so the next pull retries the same
								// cursor.
								if (lifeLists.size() == 0) {
									Toast toast = Toast.makeText(
											CommunityLifeActivity.this,
											"没有更多数据了", Toast.LENGTH_SHORT);
									toast.show();
									listView.stopLoadMore();
									return;
								} else {
									listView.stopLoadMore();
									adapter.addItemLast(lifeLists);
									adapter.notifyDataSetChanged();
								}
							}
							// With 5 items count is 4, and the 5th item's LifeID becomes the
							// cursor. An empty refresh gives -1, which leaves the cursor
							// unchanged.
							int count = lifeLists.size() - 1;
							if(count >= 0){
								curMinBargainID = lifeLists.get(count).getLifeID();
							}
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException e, String s) {
							progressDialog.dismiss();
						}

					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_sqhuodong);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中...");
		progressDialog.show();
		listView = (XListViewSingle) findViewById(R.id.listView);
		// Enables the pull-up gesture that triggers onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new MyBaseAdapter();
		listView.setAdapter(adapter);
		// Starts the first newest-page request.
		getLifeList("",1);
		initOnclick();
	}

	/**
	 * 点击事件
	 * */
	private void initOnclick() {
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView fabu = (ImageView) findViewById(R.id.fabu);
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CommunityLifeActivity.this,
						Fabu_HuodActivity.class));
			}
		});
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The list reports positions one higher than the matching index in mInfos, so each
				// lookup here subtracts one.
				String detailUrl = mInfos.get(position - 1).getDetailUrl();
				String lifeID = mInfos.get(position - 1).getLifeID();
				String lifeType = mInfos.get(position - 1).getLifeType();
				// For example, a lifeID of 12 and a lifeType of 01 produce Helper.urls + detailUrl
				// + "?userID=<id>&lifeID=12&lifeType=01".
				String url = Helper.urls + detailUrl + "?userID="
						+ Helper.userID + "&lifeID=" + lifeID + "&lifeType="
						+ lifeType;
				intent.putExtra("LifeID", lifeID);
				intent.putExtra("DetailUrl", url);
				intent.putExtra("LifeTitle", mInfos.get(position - 1)
						.getLifeName());
				intent.putExtra("LifeContent", mInfos.get(position - 1)
						.getShortContent());
				intent.putExtra("LifeImageUrl",
						Helper.urls + mInfos.get(position - 1).getThumbnailUrl());
				intent.setClass(CommunityLifeActivity.this,
						CommunityLifeDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapts mInfos directly, so callers must call notifyDataSetChanged after addItemTop or
	 * addItemLast.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is just its position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view. Each holder keeps its own
			// BitmapUtils with empty_photo as the placeholder while an image loads.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.listview_item_huodong, null);
				viewHolder = new ViewHolder();
				viewHolder.bigImage = (ImageView) convertView
						.findViewById(R.id.bigImage);
				viewHolder.state = (ImageView) convertView
						.findViewById(R.id.state);
				viewHolder.lifeType = (ImageView) convertView
						.findViewById(R.id.lifeType);
				viewHolder.lifeTime = (TextView) convertView
						.findViewById(R.id.lifeTime);
				viewHolder.peopleNum = (TextView) convertView
						.findViewById(R.id.peopleNum);
				viewHolder.lifeName = (TextView) convertView
						.findViewById(R.id.lifeName);
				viewHolder.bitmapUtils = new BitmapUtils(
						CommunityLifeActivity.this);
				viewHolder.bitmapUtils
						.configDefaultLoadingImage(R.drawable.empty_photo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String url = Helper.urls + mInfos.get(position).getImageUrl();
			viewHolder.bitmapUtils.display(viewHolder.bigImage, url);
			// An IsFinished of "2" shows sq_finish; any other value, null included, shows
			// sq_jinxing.
			if ("2".equals(mInfos.get(position).getIsFinished())) {
				viewHolder.state.setImageBitmap(BitMapImage.readBitMap(
						CommunityLifeActivity.this, R.drawable.sq_finish));
			} else {
				viewHolder.state.setImageBitmap(BitMapImage.readBitMap(
						CommunityLifeActivity.this, R.drawable.sq_jinxing));
			}
			// LifeType "01" shows sq_hd, "02" shows sq_rw, and anything else, null included, shows
			// sq_tp.
			if ("01".equals(mInfos.get(position).getLifeType())) {
				viewHolder.lifeType.setImageBitmap(BitMapImage.readBitMap(
						CommunityLifeActivity.this, R.drawable.sq_hd));
			} else if ("02".equals(mInfos.get(position).getLifeType())) {
				viewHolder.lifeType.setImageBitmap(BitMapImage.readBitMap(
						CommunityLifeActivity.this, R.drawable.sq_rw));
			} else {
				viewHolder.lifeType.setImageBitmap(BitMapImage.readBitMap(
						CommunityLifeActivity.this, R.drawable.sq_tp));
			}
			viewHolder.lifeName.setText(mInfos.get(position).getLifeName());
			viewHolder.lifeTime.setText(mInfos.get(position).getBeginTime()
					+ "  -  " + mInfos.get(position).getEndTime());
			viewHolder.peopleNum.setText(mInfos.get(position).getJoinedCount());
			return convertView;
		}

		/**
		 * Used by load-more to append a page after the existing entries.
		 */
		public void addItemLast(List<CommunityLife> datas) {
			mInfos.addAll(datas);
		}

		public void addItemTop(List<CommunityLife> datas) {
			// Clears first so a refresh never keeps older entries.
			mInfos.clear();
			for (CommunityLife info : datas) {
				mInfos.add(info);
			}
		}

		/**
		 * Caches a row's child views and image loader so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView bigImage;
			ImageView state;
			ImageView lifeType;
			TextView lifeTime;
			TextView peopleNum;
			TextView lifeName;
			BitmapUtils bitmapUtils;
		}
	}
}
