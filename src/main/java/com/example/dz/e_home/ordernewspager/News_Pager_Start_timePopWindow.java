/*
 * Popup for choosing a start month. It fills a ListView with one "YYYY年MM月" row for each month
 * from BeginDate through EndDate, and a tap on a row puts the compact "YYYYMM" form into the given
 * TextView and dismisses the popup. Construction does all the work: it stores the views and
 * bounds, builds the strings with GetYear and GetPeriod, copies them into the list the adapter
 * reads and attaches the adapter. Each bound is expected to start with a four-digit year followed
 * by a two-digit month.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.example.dz.e_home.wheelview.WheelView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class News_Pager_Start_timePopWindow extends PopupWindow {
	/**
	 * Filled by GetPeriod; its entries are copied into list, which backs the adapter.
	 */
	private List<String> listobj = new ArrayList<String>();
	private List<String> list = new ArrayList<String>();

	private int curYear;
	private int curMonth;
	private int[] timeInt;
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	private TextView datatimes;
	/**
	 * Static field, shared across instances and overwritten each time a popup is constructed.
	 */
	public static String choice = "";
	private Activity context;
	private LayoutInflater mInflater;
	private View dateView;
	private MyBaseAdpter adpter;
	private ListView listView;
	public String BeginDate, EndDate;
	private TextView typeID,dbtype;
	private String paperTypeID;

	public News_Pager_Start_timePopWindow(Activity context, TextView datatimes, View dateView, String BeginDate, String EndDate) {
		this.context = context;
		this.datatimes = datatimes;
		this.dateView = dateView;
		this.BeginDate = BeginDate;
		this.EndDate = EndDate;
		choice = "生活日报";
		adpter = new MyBaseAdpter();
		setContentView(dateView);
		initPopuwindow();
	}

	private void initPopuwindow() {
		listView = (ListView) dateView.findViewById(R.id.type_newspager);
		GetMonthlyIncomeLists();
	}

	/*
	 *循环遍历生成字段值
     */

	public List<String> GetYear(String Starttime, String Engintime) {
		// Uses the fields, not the parameters. The month comes from characters 4 to 5, so input
		// like "YYYYMM..." is required, and malformed text throws into the catch in
		// GetMonthlyIncomeLists.
		int beginYear = Integer.parseInt(BeginDate.substring(0, 4));
		int beginMonth = Integer.parseInt(BeginDate.substring(4, 6));
		int enginYear = Integer
				.parseInt(EndDate.substring(0, 4));
		int enginMonth = Integer.parseInt(EndDate.substring(4, 6));

		// When both bounds fall in one year, only that span is produced, and a start month later
		// than the end month yields no rows.
		if (beginYear == enginYear) {
			GetPeriod(beginMonth, enginMonth, beginYear + "年");
		} else {
			// The first year runs from the start month to 12, middle years from 1 to 12 and the
			// last year from 1 to the end month; a span from month 12 of Y to month 1 of Y+2 gives
			// 1 + 12 + 1 = 14 rows.
			for (int i = beginYear; i <= enginYear; i++) {
				String o = Integer.toString(i);
				if (i == beginYear) {
					GetPeriod(beginMonth, 12, o.toString() + "年");
				} else if (i == enginYear) {
					GetPeriod(1, enginMonth, o.toString() + "年");
				} else {
					GetPeriod(1, 12, o.toString() + "年");
				}
			}
		}
		return listobj;
	}

	private void GetPeriod(int beginperiod, int endperiod, String tempstring) {
		for (int i = beginperiod; i <= endperiod; i++) {
			// String.valueOf(i + 100).substring(1, 3) zero-pads single-digit months: 9 gives
			// "109", then "09".
			listobj.add(tempstring
					+ String.valueOf(i + 100).substring(1, 3) + "月");
		}
	}
	/*
     *获取生成数据
     */

	public void GetMonthlyIncomeLists() {
		try {

			listobj = GetYear(BeginDate, EndDate);
			for (String ohj : listobj) {
				Log.i("lolo", ohj);
				list.add(ohj);
			}
			// Reached only if parsing succeeded; otherwise the ListView keeps no adapter.
			listView.setAdapter(adpter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public class MyBaseAdpter extends BaseAdapter {
		private Bitmap bm;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is returned instead of the string; clicks read list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = context.getLayoutInflater().inflate(
						R.layout.listview_pagertype_adpter, null);
				holder.PaperTypeName = (TextView) convertView.findViewById(R.id.paperTypeName);
				holder.onclicks = (LinearLayout) convertView.findViewById(R.id.linear_click);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.PaperTypeName.setText(list.get(position).toString());
			// Rebinding the listener on each call keeps recycled rows tied to their current
			// position.
			holder.onclicks.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String Datetime = list.get(position).toString();
					// This local shadows the BeginDate field; the field itself is not changed.
					StringBuffer BeginDate = new StringBuffer();
					String yy = Datetime.substring(0, 4);
					// Skips the 年 at index 4, so "YYYY年MM月" becomes "YYYY" plus "MM".
					String mm = Datetime.substring(5, 7);
					BeginDate.append(yy).append(mm);
					datatimes.setText(BeginDate.toString());
					dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView PaperTypeName;
			BitmapUtils GiftImage;
			TextView PaperTypeID;
			LinearLayout onclicks;
		}
	}
}
