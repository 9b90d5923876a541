/*
 * Shows a paged list of notices fetched from the server ten at a time, with pull-to-refresh and
 * load-more. onCreate shows a blocking progress dialog and requests the first page, and the list
 * view's onRefresh and onLoadMore call GetNoticeList with type "1" or "2". The response callback
 * parses the notices, then replaces or appends them in the shared mInfos list that the adapter
 * reads. It also stops the list's spinner and records the last notice's ID as the cursor for the
 * next load-more request.
 */
package com.example.dz.e_home.messagelist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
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

import model.Notice;

import util.BitMapImage;

import view.XListViewSingle;

public class MessageListsActivity extends Activity implements XListViewSingle
		.IXListViewListener {
	/**
	 * Holds only the most recent parsed batch and is reassigned on each successful response, while
	 * mInfos accumulates what the list displays.
	 */
	private List<Notice> mNoticeList = new ArrayList<Notice>();
	private ProgressDialog mProgressDialog;
	private XListViewSingle mListView;
	private MyAdapter mAdapter;
	private LinkedList<Notice> mInfos = new LinkedList<Notice>();
	/**
	 * Paging cursor, passed as CurMinNoticeID by onLoadMore: the NoticeID of the last notice in
	 * the latest non-empty batch. It stays null until a batch arrives.
	 */
	private String mCurMinNoticeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_message_lists);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("数据加载中，请稍后...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		GetNoticeList("", "1");

		// 初始化listView
		mListView = (XListViewSingle) findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		//返回按钮
		ImageView reback = (ImageView) findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 请求通告列表的数据
	 *
	 * @param curMinNoticeID 当前已加载的最小通告ID
	 * @param type            1：刷新 2：加载更多
	 */
	public void GetNoticeList(String curMinNoticeID, final String type) {
		// Helper.bases64 builds the request address from the stored user ID, password and endpoint
		// name; the body carries the user, the cursor and a fixed page size of 10.
		String send = Helper.bases64(Helper.userID, Helper.password, "Notice/GetNoticeList", "GetNoticeList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", Helper.userID);
		params.addBodyParameter("CurMinNoticeID", curMinNoticeID);
		params.addBodyParameter("QueryCount", "10");
		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST, send, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mNoticeList = new Gson().fromJson(responseInfo.result, new TypeToken<List<Notice>>() {
				}.getType());
				mProgressDialog.dismiss();

				// 如果是刷新同时没有数据了，则显示没有数据
				if ("1".equals(type) && mNoticeList.size() == 0) {
					ImageView
							noData = (ImageView) findViewById(R.id.noData);
					noData.setImageBitmap(BitMapImage.readBitMap(
							MessageListsActivity.this, R.mipmap.alldata));
					noData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

				// Type "1" replaces the adapter contents with this batch, and any other type
				// appends it, so a refresh discards earlier pages. For example, after two loads
				// mInfos holds 20 notices, and a refresh returning 10 leaves exactly those 10.
				if ("1".equals(type)) {
					mAdapter.addItemTop(mNoticeList);
					mListView.stopRefresh();
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty load-more batch means paging has reached the end, and appending
					// nothing leaves the list unchanged.
					if (mNoticeList.size() == 0) {
						Toast.makeText(MessageListsActivity.this,
								"没有更多数据了", Toast.LENGTH_SHORT).show();
					}
					mAdapter.addItemLast(mNoticeList);
					mListView.stopLoadMore();
					mAdapter.notifyDataSetChanged();
				}

				if (mNoticeList.size() > 0) {
					// The last item of the batch becomes the cursor, so a batch ending in NoticeID
					// "21" makes the next load-more send "21". An empty batch leaves the cursor as
					// it was.
					mCurMinNoticeID = mNoticeList.get(mNoticeList.size() - 1).getNoticeID();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Both list indicators are stopped whichever request failed, and mInfos and the
				// cursor keep their previous values.
				mProgressDialog.dismiss();
				mListView.stopLoadMore();
				mListView.stopRefresh();
				Toast.makeText(MessageListsActivity.this, "服务器正忙，请稍后再试...", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onRefresh() {
		GetNoticeList("", "1");

	}

	@Override
	public void onLoadMore() {
		GetNoticeList(mCurMinNoticeID, "2");
	}

	/**
	 * adapter 类
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Each loaded page appears below the ones already shown.
		 */
		public void addItemLast(List<Notice> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Clears the list, then adds the notices in the server order.
		 */
		public void addItemTop(List<Notice> datas) {
			mInfos.clear();
			for (Notice info : datas) {
				mInfos.addLast(info);
			}
		}

		@Override
		public int getCount() {
			// The adapter has no list of its own and reads the activity's mInfos, so each addItem
			// call must be followed by notifyDataSetChanged, as the callback does.
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView =
						getLayoutInflater().inflate(R.layout
								.listview_item_notice, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The title is always blanked; only the content and the relative time come from the
			// notice at this position.
			holder.noticeTitle.setText("");
			holder.noticeContent.setText(mInfos.get(position).getNoticeInfo());
			holder.timeAgo.setText(mInfos.get(position).getTimeAgo());
			return convertView;
		}


		class ViewHolder {
			TextView noticeTitle;
			TextView noticeContent;
			ImageView noticePic;
			TextView timeAgo;
			BitmapUtils bitmapUtils;

			public ViewHolder(View view) {
				noticeTitle = (TextView) view.findViewById(R.id.noticeTitle);
				noticeContent = (TextView) view.findViewById(R.id
						.noticeContent);
				noticePic = (ImageView) view.findViewById(R.id.noticePic);
				timeAgo = (TextView) view.findViewById(R.id.timeAgo);
				bitmapUtils = new BitmapUtils(MessageListsActivity.this);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable
						.empty_photo);
			}
		}
	}

}
