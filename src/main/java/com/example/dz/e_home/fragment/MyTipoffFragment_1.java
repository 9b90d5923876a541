/*
 * Lists the current user's tip-offs for the stored community in a pull-to-refresh list, opens a
 * detail screen on tap and deletes an entry after a long-press confirmation. onCreateView sets up
 * the list, adapter and dialog only when a network connection exists, then triggers the first
 * refresh. getMyTipInfo posts to GetMyTipoffList: a refresh clears itemDatalist first, and a
 * load-more sends the last seen tip-off ID as the paging cursor. The callback appends the kept
 * rows and calls onLoad. freshOrLoad records which gesture is in progress so onLoad stops the
 * matching indicator, and itemDatalist is shared by the adapter, the fetch callback and
 * deleteTipOff.
 */
package com.example.dz.e_home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.myhome.Baoliao_detailActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;

import view.XListViewSingle;

public class MyTipoffFragment_1 extends Fragment implements XListViewSingle.IXListViewListener {


	private String CommunityID;
	private View view ;
	private AlertDialog.Builder builder;
	private MyBaseAdapter adpter;
	private String lastTipoffId;
	private ImageView nodata_pic;
	/**
	 * Page size, sent as QueryCount on every fetch.
	 */
	private int queryCount=10;
	/**
	 * 0 before the first fetch, 1 while refreshing, 2 while loading more; onLoad uses it to stop
	 * the right indicator.
	 */
	private int freshOrLoad=0;
	/**
	 * Holds the list position last long-pressed, under the key position, for the delete dialog's
	 * confirm button.
	 */
	private Map position_map;
	List<Map<String,Object>> itemDatalist ;
	XListViewSingle tipoffList;
	public MyTipoffFragment_1() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view =inflater.inflate(R.layout.fragment_my_tipoff_fragment_1, container, false);
		nodata_pic=(ImageView)view.findViewById(R.id.nodate_pic_wbl);
		// Without a connection only the no-network image is shown; the list, adapter and dialog
		// stay unset and nothing is fetched.
		if(!Helper.checkConnection( getActivity())) {
			nodata_pic.setVisibility(View.VISIBLE);
			nodata_pic.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.drawable.nonetwork));
		}
		else

		{
			SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getActivity());
			CommunityID=spf.getString("CommunityID", "");
			position_map=new HashMap();
			builder = new AlertDialog.Builder(getActivity());
			tipoffList =(XListViewSingle) view.findViewById(R.id.listview_tipoff);
			tipoffList.setPullLoadEnable(true);
			tipoffList.setXListViewListener(this);
			adpter =new MyBaseAdapter();
			builder.setTitle("你确定要删除爆料吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Read at click time, so it holds the row most recently long-pressed.
					int position = Integer.parseInt(position_map.get("position")
							.toString());
					deleteTipOff(position);

				}
			});
			builder
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create();
			itemDatalist=new ArrayList<>();
			adpter =new MyBaseAdapter();
			tipoffList.setAdapter(adpter);
			// The first load runs as a refresh, so the list is cleared and onLoad stops the
			// refresh indicator.
			freshOrLoad=1;
			getMyTipInfo(freshOrLoad);
		}

		return view;
	}


	// 获取我的爆料信息

	public void getMyTipInfo(int direction) {

		RequestParams params = new RequestParams();
		// The token is the Base64 of demouser#, the Base64 password and #GetMyTipoffList, joined
		// in that order; the trailing method name differs per endpoint.
		params.addBodyParameter("accesstoken",
				Helper.getBASE64("demouser#"
						+ Helper.getBASE64(Helper.password) + "#GetMyTipoffList"));
		params.addBodyParameter("accessid",
				Helper.getBASE64(Helper.userID));
		params.addBodyParameter("UserID", Helper.userID);
		params.addBodyParameter("CommunityID", CommunityID);
		params.addBodyParameter("State", "0");
		params.addBodyParameter("QueryCount", queryCount + "");
		if (direction == 2) {

			// Paging cursor: the ID of the last record in the previous response, so the server
			// returns the page after it.
			params.addBodyParameter("CurMinTipoffID", lastTipoffId+"");
		}
		if (direction == 1) {
			// Cleared before the request is sent, so a refresh replaces rows rather than appending
			// them; the list shows empty until the response arrives.
			itemDatalist.clear();
			adpter.notifyDataSetChanged();
		}

		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST, Helper.urls
						+ "/User/GetMyTipoffList", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<Map<String, Object>> resultItemDatalist = new ArrayList<Map<String, Object>>();
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// Parsing stops at the first malformed element, and the rows already
							// collected are still appended below.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Map<String, Object> item = new HashMap<String, Object>();
								String state ;
								if (jsonObject.isNull("TipState")){
									state="";
								}else {
									state=jsonObject.getString("TipState");
								}


								// Only rows with TipState 0 are kept; rows in other states are
								// skipped but still advance the cursor.
								if ("0".equals(state)) {
									item.put("TipoffID",jsonObject.isNull("TipoffID") ? ""
											: jsonObject.getString("TipoffID"));
									item.put("TipTime", jsonObject.isNull("TipTime") ? ""
											: jsonObject.getString("TipTime"));
									item.put("TipContent", jsonObject.isNull("TipContent") ? ""
											: jsonObject.getString("TipContent"));
									item.put("CommunityID",  jsonObject.isNull("CommunityID") ? ""
											: jsonObject.getString("CommunityID"));
									item.put("ImageList",  jsonObject.isNull("ImageList") ? ""
											: jsonObject.getString("ImageList"));
									resultItemDatalist.add(item);
								}
								// The cursor comes from the last array element whatever its state.
								// For example, if 10 records arrive and 3 have TipState 1, 7 rows
								// are added and lastTipoffId is the 10th record's ID.
								if (i == jsonArray.length() - 1) {
									lastTipoffId = jsonObject.isNull("TipoffID") ? ""
											: jsonObject.getString("TipoffID");
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (direction==2){
							int beforL=resultItemDatalist.size();
							// Counts kept rows, not records received, so a page whose records all
							// have other states also shows the no-more-data toast.
							if (beforL==0)
								Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
						}
						// 数据显示
						adpter.addItemLast(resultItemDatalist);
						adpter.notifyDataSetChanged();
						// Runs after the rows are appended, so its empty check sees the new size.
						onLoad();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "请求数据失败请检查网络", Toast.LENGTH_SHORT).show();

						LogUtils.d("Wo_QiugouActivity picture upload success");
						// Also called on failure, so the indicator stops and the empty image
						// matches the unchanged list.
						onLoad();
					}
				});
	}
	/**
	 * true shows the list and hides the image; false hides the list and shows the all-data image
	 * in its place.
	 */
	public void setNodataVis(boolean visable) {
		if (visable){
			tipoffList.setVisibility(View.VISIBLE);
			nodata_pic.setVisibility(View.GONE);
		}else{
			tipoffList.setVisibility(View.GONE);
			nodata_pic.setVisibility(View.VISIBLE);
			nodata_pic.setImageBitmap(BitMapImage.readBitMap(getActivity(), R.mipmap.alldata));
		}

	}
	private void onLoad() {
		if (itemDatalist.size()==0){
			this.setNodataVis(false);
		}else {
			setNodataVis(true);
		}
		// A freshOrLoad of 0 matches neither branch, so no indicator is stopped.
		if (freshOrLoad==1){
			tipoffList.stopRefresh();
		}
		if (freshOrLoad==2){
			tipoffList.stopLoadMore();
		}

	}
	@Override
	public void onRefresh() {
		freshOrLoad=1;
		getMyTipInfo(freshOrLoad);
	}

	@Override
	public void onLoadMore() {
		freshOrLoad=2;
		getMyTipInfo(freshOrLoad);
	}


	public  class MyBaseAdapter extends BaseAdapter{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Recycled rows reuse their cached text views; the listeners below are set again each
			// time because a recycled view can show a different position.
			if(convertView==null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_tipoff, null);
				viewHolder =new ViewHolder();
				viewHolder.tipoffTime = (TextView) convertView.findViewById(R.id.tipoff_time);
				viewHolder.tipoffContent=(TextView) convertView.findViewById(R.id.tipoff_title);
				convertView.setTag(viewHolder);
			}else{
				viewHolder =(ViewHolder) convertView.getTag();
			}
			// Every item map built by the fetch callback holds TipTime, TipContent, TipoffID,
			// CommunityID and ImageList as non-null strings, so toString finds a value for each
			// key.
			viewHolder.tipoffTime.setText("["+itemDatalist.get(position).get("TipTime").toString()+"]");
			viewHolder.tipoffContent.setText(itemDatalist.get(position).get("TipContent").toString());
            //  爆料详细信息展示

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Baoliao_detailActivity.class);
					intent.putExtra("TipTime",
							itemDatalist.get(position).get("TipTime").toString());
					intent.putExtra("TipContent",
							itemDatalist.get(position).get("TipContent").toString());
					intent.putExtra("ImageList",
							itemDatalist.get(position).get("ImageList").toString());
					startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// 长按删除爆料
					builder.show();
					position_map.put("position", position);

					// Returning true consumes the long press, so the row's click handler does not
					// also fire.
					return true;
				}
			});
			return convertView;
		}



		/**
		 * Appends to the shared list without notifying; callers call notifyDataSetChanged
		 * themselves.
		 */
		public void addItemLast(List<Map<String, Object>> datas) {
			itemDatalist.addAll(datas);
		}

		@Override
		public int getCount() {

			return itemDatalist.size();
		}

		@Override
		public Object getItem(int position) {

			return itemDatalist.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports ID 0, so rows are told apart by position only.
			return 0;
		}

		class ViewHolder{
			TextView tipoffTime;
			TextView tipoffContent;

		}

	}

	private void deleteTipOff(final int position) {
				// The index is captured when the request is sent and used to remove the row once
				// the server answers.
				final int delPosition = position;
				RequestParams params = new RequestParams();
				params.addBodyParameter("accesstoken",
						Helper.getBASE64("demouser#"
								+ Helper.getBASE64(Helper.password) + "#RemoveTipoffInfo"));
				params.addBodyParameter("accessid",
						Helper.getBASE64(Helper.userID));
				// Sends the row's server ID, not its list position.
				params.addBodyParameter("TipoffID",
						itemDatalist.get(position).get("TipoffID").toString());

				HttpUtils_2 http = new HttpUtils_2();
				http.send(HttpRequest.HttpMethod.POST, Helper.urls
								+ "/Helper/RemoveTipoffInfo", params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// The server answers with the literal text true on success; any
								// other body counts as failure and leaves the list unchanged.
								if (responseInfo.result.equals("true")) {
									Toast.makeText(getActivity(), "删除爆料成功", Toast.LENGTH_SHORT).show();
									itemDatalist.remove(delPosition);
									adpter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(), "删除爆料失败请检查网络", Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getActivity(), "删除爆料失败请检查网络", Toast.LENGTH_SHORT).show();

								LogUtils.d("Wo_QiugouActivity picture upload success");
								// Stops whichever list indicator freshOrLoad names and updates the
								// empty-state image.
								onLoad();
							}
						});
			}
}
