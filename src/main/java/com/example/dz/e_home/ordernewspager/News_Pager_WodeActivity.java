/*
 * Fetches the current user's newspaper orders from the GetPaperOrderList endpoint, parses the JSON
 * array with Gson into PaperOrder objects and shows them in a ListView, or shows a no-data image
 * when the array is empty. Each row shows category and quantity, customer, phone and address, with
 * a background picked by order type, and tapping it opens News_pager_detailsActivity with that
 * order's fields as string extras. The adapter reads the lists field on every call, so the list
 * that replaces it in the response callback is what it displays once attached.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.PaperOrder;

import util.BitMapImage;

public class News_Pager_WodeActivity extends Activity{
	/**
	 * Starts empty and is replaced wholesale by the parsed response.
	 */
	private List<PaperOrder> lists=new ArrayList<PaperOrder>();
	private MyBaseAdpter adpter;
	private ListView Pagerwodelist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_wode_newspaper);
		adpter=new MyBaseAdpter();
		Pagerwodelist=(ListView)findViewById(R.id.wode_list);
		// The request is asynchronous, so the back button below is wired before any response
		// arrives.
		GetPaperGiftList();
		ImageView reback=(ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	/*
	 *获取用户的订报订单列表
	 */

	public void GetPaperGiftList() {
		// The value returned by Helper.bases64 serves as the URL; the only body field is UserID.
		String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperOrderList", "GetPaperOrderList");
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("UserID", Helper.userID);
		HttpUtils_2 httputils = new HttpUtils_2();
		httputils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson json=new Gson();
				// The TypeToken carries the generic type List<PaperOrder>, so Gson builds
				// PaperOrder elements rather than generic maps.
				lists=json.fromJson(result,new TypeToken<List<PaperOrder>>(){}.getType());
				// The adapter is attached only after a response, so the ListView stays empty until
				// then.
				Pagerwodelist.setAdapter(adpter);
				// For an empty array, the list is hidden and the no-data image takes its place.
				if(lists.size()==0){
					ImageView nodata=(ImageView)findViewById(R.id.nodata);
					nodata.setImageBitmap(BitMapImage.readBitMap(News_Pager_WodeActivity.this, R.mipmap.alldata));
					nodata.setVisibility(View.VISIBLE);
					Pagerwodelist.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}
	public class MyBaseAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.listview_wode_adpter,null);
				holder.text_paperTypeName=(TextView)convertView.findViewById(R.id.text_paperTypeName);
				holder.text_customerName=(TextView)convertView.findViewById(R.id.text_customerName);
				holder.text_phoneNum=(TextView)convertView.findViewById(R.id.text_phoneNum);
				holder.text_cityname=(TextView)convertView.findViewById(R.id.text_cityname);
				holder.image_view=(ImageView)convertView.findViewById(R.id.image_view);
				holder.background_list=(LinearLayout)convertView.findViewById(R.id.background_list);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Category and quantity are joined by "X": category C with number 2 shows "CX2".
			holder.text_paperTypeName.setText(lists.get(position).getPaperCategory().toString()+"X"+lists.get(position).getNumber());
			holder.text_customerName.setText(lists.get(position).getCustomerName().toString());
			holder.text_phoneNum.setText(lists.get(position).getPhoneNum().toString());
			// City, district and road names are concatenated with no separator.
			holder.text_cityname.setText(lists.get(position).getCityName().toString()+lists.get(position).getDistrictName()+lists.get(position).getRoadName());
			// Rows whose order type is anything other than "自助报卡" get the online background, and
			// rows with exactly that type get paytreasure.
			if (!lists.get(position).getOrderType().equals("自助报卡")) {
				holder.background_list.setBackgroundResource(R.drawable.online);
			}else {
				holder.background_list.setBackgroundResource(R.drawable.paytreasure);
			}
			// Rebound on each getView call, so a recycled row opens the order at its current
			// position.
			holder.background_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(News_Pager_WodeActivity.this,News_pager_detailsActivity.class);
					intent.putExtra("customerName",  lists.get(position).getCustomerName().toString());
					intent.putExtra("phoneNum",  lists.get(position).getPhoneNum().toString());
					intent.putExtra("cityName",  lists.get(position).getCityName().toString()+lists.get(position).getDistrictName()+lists.get(position).getRoadName());
					// Dashes are stripped from both dates, which are then joined by "-" after the
					// category: category C with dates "YYYY-MM-DD" becomes "CYYYYMMDD-YYYYMMDD".
					intent.putExtra("paperTypeName",  lists.get(position).getPaperCategory().toString()+lists.get(position).getStartDate().replace("-","")+"-"+lists.get(position).getEndDate().toString().replace("-",""));
					// GiftName is passed as returned, while the other extras go through toString.
					intent.putExtra("GiftName",  lists.get(position).getGiftName());
					intent.putExtra("Amount",  lists.get(position).getAmount().toString());
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView text_paperTypeName;
			BitmapUtils GiftImage;
			TextView text_customerName;
			TextView text_phoneNum;
			TextView text_cityname;
			ImageView image_view;
			LinearLayout background_list;
		}
	}
}
