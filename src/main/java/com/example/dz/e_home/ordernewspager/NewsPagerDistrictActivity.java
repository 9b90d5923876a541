/*
 * A two-step chooser that swaps layouts within one activity: the district list first, then the
 * roads of the chosen district. DistrictTask fetches the districts for cityID once. Roads are
 * fetched from NewsPaper/GetRoadList when the road step opens and on each search. Choosing a road
 * stores city, district, road, delivery state, delivery section and the joined address in
 * PublicWay's static fields, then finishes. The road step's back arrow returns to the district
 * layout instead of leaving the activity.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

/**
 * 订报投递地址：先选区县，再选（或搜索）道路；结果放在 PublicWay 里，由订报页面在 onResume 读取
 */
public class NewsPagerDistrictActivity extends Activity {

	/**
	 * The fixed city id sent in the district query.
	 */
	private String cityID = "10000010";
	private List<Map<String, String>> districtList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> roadList = new ArrayList<Map<String, String>>();
	/**
	 * Set when a district is tapped. getRoadList sends districtID, and picking a road copies
	 * districtName.
	 */
	private String districtID, districtName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BitMapImage.initColor(this);
		super.onCreate(savedInstanceState);
		// The list stays empty until DistrictTask finishes and redraws it.
		showCounty();
		// A GET request with CityID in the query string; the result is handled in onPostExecute.
		new DistrictTask().execute(Helper.base64(Helper.userID, Helper.password,
				"Dict/GetDistrictList?CityID=" + cityID, "GetDistrictList"));
	}

	private void showCounty() {
		// The layout is re-inflated on every call, so the back listener, adapter and click
		// listener are rebuilt each time the user returns from the road step, while districtList
		// is kept.
		setContentView(R.layout.activity_choose_county);
		findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView_location);
		listView.setAdapter(new SimpleAdapter(this, districtList, R.layout.listview_item_districtlocation,
				new String[]{"DistrictName"}, new int[]{R.id.DistrictName}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districtID = districtList.get(position).get("DistrictID");
				districtName = districtList.get(position).get("DistrictName");
				showStreet();
			}
		});
	}

	private void showStreet() {
		setContentView(R.layout.activity_choose_street);
		findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the district layout without leaving the activity.
				showCounty();
			}
		});
		((TextView) findViewById(R.id.DistrictName)).setText(districtName);
		final EditText search = (EditText) findViewById(R.id.input_search_query);
		findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty keyword after trimming sends the same request as the one made on
				// entering this step.
				getRoadList(search.getText().toString().trim());
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> road = roadList.get(position);
				PublicWay.cityName = road.get("CityName");
				PublicWay.districtName = districtName;
				PublicWay.roadName = road.get("RoadName");
				PublicWay.deliveryState = road.get("DeliveryState");
				PublicWay.deliverySection = road.get("DeliverySection");
				// Joined with no separators, e.g. city A, district B and road C give "ABC".
				PublicWay.address = PublicWay.cityName + districtName + PublicWay.roadName;
				finish();
			}
		});
		// Loads the full road list for the chosen district as soon as this step opens.
		getRoadList("");
	}

	private void getRoadList(String keyword) {
		String url = Helper.bases64(Helper.userID, Helper.password, "NewsPaper/GetRoadList", "GetRoadList");
		RequestParams params = new RequestParams();
		params.addBodyParameter("DistrictID", districtID);
		params.addBodyParameter("RoadName", keyword);
		new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The field is replaced rather than mutated. The click listener reads the field
				// when tapped, so it sees the new list.
				roadList = parse(responseInfo.result, "CityName", "RoadName", "DeliveryState", "DeliverySection");
				showRoads();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				roadList = new ArrayList<Map<String, String>>();
				showRoads();
				Toast.makeText(NewsPagerDistrictActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showRoads() {
		ListView listView = (ListView) findViewById(R.id.listview);
		// Null when the user went back to the district layout before the response arrived; the
		// roads are then only stored.
		if (listView == null) {
			return;
		}
		listView.setAdapter(new SimpleAdapter(this, roadList, R.layout.listview_item_districtlocation,
				new String[]{"RoadName"}, new int[]{R.id.DistrictName}));
		// The tishi view is shown for any empty list, whether the search found no roads or the
		// request failed.
		findViewById(R.id.tishi).setVisibility(roadList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turns a JSON array of objects into maps that hold only the given keys; a key that is JSON
	 * null or absent maps to "". If the text is not an array or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	private static List<Map<String, String>> parse(String json, String... keys) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					map.put(key, object.isNull(key) ? "" : object.getString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private class DistrictTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				return Helper.getStringFromUrl(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// null tells onPostExecute the fetch failed.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(NewsPagerDistrictActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Refilled in place because the adapter set up by showCounty holds this same list
			// object.
			districtList.clear();
			districtList.addAll(parse(result, "DistrictID", "DistrictName"));
			// Redraws only while the district layout is showing. During the road step the list
			// updates silently and appears when the user returns.
			if (findViewById(R.id.listView_location) != null) {
				showCounty();
			}
		}
	}
}
