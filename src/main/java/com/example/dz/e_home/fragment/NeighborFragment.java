/*
 * Shows a paged, pull-to-refresh list of community posts loaded from the server, and opens a
 * detail screen when a row is tapped. onCreateView wires up the list and adapter and starts the
 * first fetch. getDataFromWeb posts the request and hands the JSON reply to initListSource, which
 * appends the parsed posts to the shared uInfos list, refreshes the adapter and stops the list's
 * loading indicators. CurCurMinMesID is the paging cursor: it is empty on the first load and after
 * a refresh, then set to the last loaded post's MessageID so that load-more asks for the next
 * page.
 */
package com.example.dz.e_home.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.lalagua.DynamicDetail;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import java.util.List;
import java.util.Random;

import model.CircleOfFriends;
import model.ImageInfo;

import view.XListViewSingle;

//附近的 邻亲圈 fragment
public class NeighborFragment  extends Fragment implements XListViewSingle.IXListViewListener   {

	/**
	 * Default preferences of the hosting activity; each request reads CommunityID from here,
	 * falling back to an empty string.
	 */
	private SharedPreferences sharedPreferences;
	private TextView nodataText;
	private TextView more;
	/**
	 * Paging cursor sent with every request; an empty string asks for the newest page.
	 */
	private String CurCurMinMesID="";
	public NeighborFragment() {
		
	}

	private XListViewSingle listView;
	private XlistViewAdapter Adapter;

	/**
	 * Backing list the adapter reads directly; changes show only after notifyDataSetChanged.
	 */
	private ArrayList<CircleOfFriends> uInfos=new ArrayList<CircleOfFriends>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_neighbor__frag_ment,
				container, false);
		 TextView textTitle=(TextView) view.findViewById(R.id.textView);
		 textTitle.setText("全部动态");
		 // The fetch below appends to uInfos, so clearing here keeps a recreated view from showing
		 // old posts twice.
		 uInfos.clear();

		 sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		listView=(XListViewSingle) view.findViewById(R.id.listview_dt);
		// Enables the load-more footer, which makes the list call onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		nodataText=(TextView) view.findViewById(R.id.text_llq);
		
		Adapter=new XlistViewAdapter();
		listView.setAdapter(Adapter);

		 getDataFromWeb();

		return view;
	}

	public void getDataFromWeb( ){
		String url= Helper.urls +"/CircleOfFriends/GetCofMessageList";
		RequestParams params=new RequestParams();
		
		// The token is the Base64 of a "#"-joined string holding the Base64 password and the
		// method name, which matches the last segment of the URL above.
		params.addBodyParameter("accesstoken",Helper.getBASE64("mrshan#"+Helper.getBASE64(Helper.password)+"#"+"GetCofMessageList"));
		params.addBodyParameter("accessid",Helper.getBASE64(Helper.userID));
		
		params.addBodyParameter("CommunityID",sharedPreferences.getString("CommunityID",""));
		params.addBodyParameter("CurCurMinMesID",CurCurMinMesID);
		params.addBodyParameter("UserId",Helper.userID);
		// Each request asks for at most five posts.
		params.addBodyParameter("QueryCount","5");
		params.addBodyParameter("MessageType","3");

		HttpUtils_2 http=new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw reply body goes straight to the parser; this path alone updates the list
				// and the cursor.
				initListSource(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(),"获取数据失败，请检查网络",Toast.LENGTH_SHORT).show();
				// The indicators are stopped on failure too, so the list does not stay in its
				// refreshing state.
				stopRefreshAndLoad();
			}
		});
	}
	public void initListSource(String listJson){
		ArrayList<CircleOfFriends> uTempInfos=new ArrayList<CircleOfFriends>();
		Gson gson=new Gson();
		try {
			// Malformed JSON throws and is turned into null; a body of "null" also yields null
			// from Gson.
			uTempInfos=gson.fromJson(listJson, new TypeToken<List<CircleOfFriends>>(){}.getType());
		} catch (JsonSyntaxException e) {
			uTempInfos=null;
		}
		// Either null case becomes an empty page, so the code below still runs and shows the
		// no-data text if nothing was loaded.
		if(uTempInfos==null){
			uTempInfos=new ArrayList<CircleOfFriends>();
		}

		// Appends rather than replaces, which lets load-more grow the list; onRefresh clears the
		// list before fetching.
		uInfos.addAll(uTempInfos);
		Adapter.notifyDataSetChanged();
		stopRefreshAndLoad();

		if(uInfos.size()>0){
			nodataText.setVisibility(View.GONE);
			// The cursor becomes the ID of the last post held; for example, if it is "m5", the
			// next load-more sends "m5". An empty page leaves the cursor unchanged.
			CurCurMinMesID=uInfos.get(uInfos.size()-1).getMessageID();
		}
		if(uInfos.size()==0){
			nodataText.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onRefresh() {
		// Resetting the cursor and clearing the list makes the reply replace the whole list
		// instead of extending it.
		CurCurMinMesID="";
		uInfos.clear();
		getDataFromWeb( );
	}
	/**
	 * Called on success and on failure, because the list cannot tell which gesture, refresh or
	 * load-more, started the request.
	 */
	public void stopRefreshAndLoad(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override
	public void onLoadMore() {

		// Uses the current cursor without clearing; if the last page came back empty, this repeats
		// the same request.
		getDataFromWeb( );
	}

	public class XlistViewAdapter extends  BaseAdapter{
		@Override
		public int getCount() {
			return uInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return uInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when there is none to recycle; otherwise the cached
			// holder is reused, so every field below must be set on each bind.
			ViewHolder viewHolder=null;
			if (convertView == null) {
				convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_llq,null);
				viewHolder=new ViewHolder();
				viewHolder.textNickName=(TextView) convertView.findViewById(R.id.text_nickname);
				viewHolder.textMessageInfo=(TextView) convertView.findViewById(R.id.text_messageinfo);
				viewHolder.textAgo=(TextView) convertView.findViewById(R.id.text_ago);
				viewHolder.textDisCount=(TextView) convertView.findViewById(R.id.text_discount);
				viewHolder.textGoodCount=(TextView) convertView.findViewById(R.id.text_goodcount);

				viewHolder.imgUser=(ImageView) convertView.findViewById(R.id.img_user);
				viewHolder.imgDt0=(ImageView) convertView.findViewById(R.id.img_dt0);
				viewHolder.imgDt1=(ImageView) convertView.findViewById(R.id.img_dt1);
				viewHolder.imgDt2=(ImageView) convertView.findViewById(R.id.img_dt2);
				viewHolder.imgDt3=(ImageView) convertView.findViewById(R.id.img_dt3);
				viewHolder.imgGood=(ImageView) convertView.findViewById(R.id.img_good);

				viewHolder.linContent=(LinearLayout) convertView.findViewById(R.id.lin_content);
				viewHolder.linTitle=(LinearLayout) convertView.findViewById(R.id.lin_title);
				viewHolder.textBq0=(TextView) convertView.findViewById(R.id.text_bq0);
				viewHolder.textBq1=(TextView) convertView.findViewById(R.id.text_bq1);
				viewHolder.textBq2=(TextView) convertView.findViewById(R.id.text_bq2);
				viewHolder.textBq3=(TextView) convertView.findViewById(R.id.text_bq3);
				convertView.setTag(viewHolder);
			} else { viewHolder=(ViewHolder)convertView.getTag();}

			viewHolder.textNickName.setText(uInfos.get(position).getNickName());
			viewHolder.textMessageInfo.setText(uInfos.get(position).getMessageInfo());
			// When the post's AlreadyGood value equals "1" the dtdzh drawable is shown, otherwise
			// dtdz.
			if(uInfos.get(position).getAlreadyGood().equals("1")){
				viewHolder.imgGood.setImageResource(R.drawable.dtdzh);
			}
			else{
				viewHolder.imgGood.setImageResource(R.drawable.dtdz);
			}
			viewHolder.textDisCount.setText(uInfos.get(position).getDisCount());
			viewHolder.textGoodCount.setText(uInfos.get(position).getGoodCount());
			viewHolder.textAgo.setText(uInfos.get(position).getTimeAgo());
			// A BitmapUtils is built on each bind and loads the avatar from the server base URL
			// plus the post's relative photo path.
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(viewHolder.imgUser, Helper.urls+uInfos.get(position).getUserPhotoUrl());

			List<ImageInfo> tempImg=uInfos.get(position).getImageList();
			// Each branch fills the first N image slots from the post's image list and passes null
			// for the rest; only counts from 0 to 4 match a branch.
			if(tempImg.size()==0){
				bitmapUtils.display(viewHolder.imgDt0, null);
				bitmapUtils.display(viewHolder.imgDt1, null);
				bitmapUtils.display(viewHolder.imgDt2, null);
				bitmapUtils.display(viewHolder.imgDt3, null);
			}
			if(tempImg.size()==1){
				bitmapUtils.display(viewHolder.imgDt0, Helper.urls+tempImg.get(0).getImageURL());
				bitmapUtils.display(viewHolder.imgDt1, null);
				bitmapUtils.display(viewHolder.imgDt2, null);
				bitmapUtils.display(viewHolder.imgDt3, null);
			}
			if(tempImg.size()==2){
				bitmapUtils.display(viewHolder.imgDt0, Helper.urls+tempImg.get(0).getImageURL());
				bitmapUtils.display(viewHolder.imgDt1, Helper.urls+tempImg.get(1).getImageURL());
				bitmapUtils.display(viewHolder.imgDt2, null);
				bitmapUtils.display(viewHolder.imgDt3, null);
			}
			if(tempImg.size()==3){
				bitmapUtils.display(viewHolder.imgDt0, Helper.urls+tempImg.get(0).getImageURL());
				bitmapUtils.display(viewHolder.imgDt1, Helper.urls+tempImg.get(1).getImageURL());
				bitmapUtils.display(viewHolder.imgDt2, Helper.urls+tempImg.get(2).getImageURL());
				bitmapUtils.display(viewHolder.imgDt3, null);
			}
			if(tempImg.size()==4){
				bitmapUtils.display(viewHolder.imgDt0, Helper.urls+tempImg.get(0).getImageURL());
				bitmapUtils.display(viewHolder.imgDt1, Helper.urls+tempImg.get(1).getImageURL());
				bitmapUtils.display(viewHolder.imgDt2, Helper.urls+tempImg.get(2).getImageURL());
				bitmapUtils.display(viewHolder.imgDt3, Helper.urls+tempImg.get(3).getImageURL());
			}


			String strULabelList=uInfos.get(position).getULabelList();

			// Recycled rows carry the previous post's labels, so all four texts are blanked before
			// the new ones are set.
			viewHolder.textBq0.setText("");
			viewHolder.textBq1.setText("");
			viewHolder.textBq2.setText("");
			viewHolder.textBq3.setText("");
			if(strULabelList!=null && !strULabelList.isEmpty()){
				// A trailing comma is removed first, so "a,b," becomes "a,b".
				if(strULabelList.charAt(strULabelList.length()-1)==(','))//如果有，最后一位是,，去除它
				{
					strULabelList=strULabelList.substring(0, strULabelList.length()-1);
				}

				// "a,b" splits into two labels and takes the two-label branch; more than four
				// labels match no branch, so all four texts stay blank.
				String[] uLabels=strULabelList.split(",");
				if(uLabels.length==0){
					viewHolder.textBq0.setText("");
					viewHolder.textBq1.setText("");
					viewHolder.textBq2.setText("");
					viewHolder.textBq3.setText("");
				}
				if(uLabels.length==1){
					viewHolder.textBq0.setText(uLabels[0]);
					// Backgrounds are drawn at random on every bind, so a label's colour changes
					// when its row scrolls back into view.
					viewHolder.textBq0.setBackgroundColor(color());
					viewHolder.textBq1.setText("");
					viewHolder.textBq2.setText("");
					viewHolder.textBq3.setText("");
				}
				if(uLabels.length==2){
					viewHolder.textBq0.setText(uLabels[0]);
					viewHolder.textBq1.setText(uLabels[1]);
					viewHolder.textBq0.setBackgroundColor(color());
					viewHolder.textBq1.setBackgroundColor(color());
					viewHolder.textBq2.setText("");
					viewHolder.textBq3.setText("");
				}
				if(uLabels.length==3){
					viewHolder.textBq0.setText(uLabels[0]);
					viewHolder.textBq1.setText(uLabels[1]);
					viewHolder.textBq2.setText(uLabels[2]);
					viewHolder.textBq0.setBackgroundColor(color());
					viewHolder.textBq1.setBackgroundColor(color());
					viewHolder.textBq2.setBackgroundColor(color());
					viewHolder.textBq3.setText("");
				}
				if(uLabels.length==4){
					viewHolder.textBq0.setText(uLabels[0]);
					viewHolder.textBq1.setText(uLabels[1]);
					viewHolder.textBq2.setText(uLabels[2]);
					viewHolder.textBq3.setText(uLabels[3]);
					viewHolder.textBq0.setBackgroundColor(color());
					viewHolder.textBq1.setBackgroundColor(color());
					viewHolder.textBq2.setBackgroundColor(color());
					viewHolder.textBq3.setBackgroundColor(color());
				}
			}

			// The listener is replaced on each bind and captures this bind's final position, so a
			// recycled view opens the post it now shows.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Gson gson=new Gson();
					// The whole post is serialised with Gson and passed under the "cof" extra;
					// DynamicDetail must read the same key.
					String strCof=gson.toJson(uInfos.get(position));
					Intent intent=new Intent();
					intent.putExtra("cof", strCof);
					intent.setClass(getActivity(), DynamicDetail.class);
					startActivity(intent);

				}

			});

			return convertView;
		}

		/**
		 * Caches the row's child views so that each bind skips the findViewById lookups.
		 */
		class ViewHolder {
			TextView textNickName,textMessageInfo,textAgo,textDisCount,textGoodCount;
			TextView textBq0,textBq1,textBq2,textBq3;

			ImageView imgUser,imgDt0,imgDt1,imgDt2,imgDt3;
			ImageView imgGood;
			LinearLayout linContent,linTitle;
		}

	}

	/**
	 * Each channel is drawn from 0 to 249, so, for example, nextInt results of 10, 200 and 249
	 * give opaque rgb(10, 200, 249); no channel ever reaches 255.
	 */
	public static int color(){
		Random random = new Random();
		int red = random.nextInt(250);
		int green = random.nextInt(250);
		int blue = random.nextInt(250);
		return Color.rgb(red, green, blue);
	}
}
