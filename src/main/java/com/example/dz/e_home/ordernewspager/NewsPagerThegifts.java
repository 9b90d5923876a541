/*
 * Lets the user pick a gift for one newspaper category and hands it back to the caller. onCreate
 * sets up the list and sends a POST for the PaperCategory extra. Gson parses the response into
 * PaperGift objects, and these replace the gifts list that the inner adapter reads. Tapping a row
 * returns that gift's ID, name and value with result code 1 and closes the screen. Until the
 * response arrives, the list stays empty.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.PaperGift;

import util.BitMapImage;

/**
 * 选择赠品：列出报刊类别的赠品，选中后带回 PaperGiftID、GiftName、GiftValue
 */
public class NewsPagerThegifts extends Activity {

	/**
	 * Shared by the adapter and the click listener. It is replaced as a whole, not appended to,
	 * when the server answers, so a row position always indexes into the current list.
	 */
	private List<PaperGift> gifts = new ArrayList<PaperGift>();
	/**
	 * The adapter reads gifts on every call, so calling notifyDataSetChanged after the field is
	 * reassigned is enough to refresh the rows.
	 */
	private GiftAdapter adapter = new GiftAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BitMapImage.initColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newspager_thegifts);
		findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.PagerThegiftlist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes gifts directly, because no header rows are added to this
				// list.
				PaperGift gift = gifts.get(position);
				Intent data = new Intent();
				data.putExtra("PaperGiftID", gift.getPaperGiftID());
				data.putExtra("GiftName", gift.getGiftName());
				data.putExtra("GiftValue", gift.getGiftValue());
				// The result code is 1 rather than RESULT_OK (-1), so the caller must test for 1.
				// Backing out with the reback view leaves the default cancelled result with no
				// data.
				setResult(1, data);
				finish();
			}
		});
		// If the extra is missing, null is passed on as the PaperCategory body parameter.
		getGiftList(getIntent().getStringExtra("PaperCategory"));
	}

	private void getGiftList(String paperCategory) {
		String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetPaperGiftList", "GetPaperGiftList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("PaperCategory", paperCategory);
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<PaperGift> result = null;
				try {
					// The TypeToken keeps the generic List<PaperGift> type, which Gson needs in
					// order to build PaperGift elements. Malformed JSON is caught here and leaves
					// result null.
					result = new Gson().fromJson(responseInfo.result, new TypeToken<List<PaperGift>>() {}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null, unparseable or empty answer keeps the previous list and only shows a
				// toast.
				if (result == null || result.isEmpty()) {
					Toast.makeText(NewsPagerThegifts.this, "暂无赠品", Toast.LENGTH_SHORT).show();
					return;
				}
				gifts = result;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(NewsPagerThegifts.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class GiftAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// This is zero before the response arrives, so the list starts blank.
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and both text views are set on every call, so a reused row
			// never shows a stale gift.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listview_item_gifts, parent, false);
			}
			PaperGift gift = gifts.get(position);
			((TextView) convertView.findViewById(R.id.gifts_name)).setText(gift.getGiftName());
			((TextView) convertView.findViewById(R.id.gifs_value)).setText("价值：" + gift.getGiftValue() + "元");
			return convertView;
		}
	}
}
