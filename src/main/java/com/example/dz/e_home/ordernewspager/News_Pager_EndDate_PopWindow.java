/*
 * Popup that lists every month between two bounds as "YYYY年MM月" rows; tapping a row writes that
 * month as a six-character "YYYYMM" string into the supplied TextView and closes the popup. The
 * constructor stores the target view, content view and bounds, then GetMonthlyIncomeLists builds
 * the month strings through GetYear and GetPeriod, copies them into the adapter's list and
 * attaches MyBaseAdpter to the ListView. Both bounds must begin with four year digits followed by
 * two month digits.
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

public class News_Pager_EndDate_PopWindow extends PopupWindow {

	/**
	 * Month strings appended by GetPeriod; list below is the copy the adapter displays.
	 */
	private List<String> listobj = new ArrayList<String>();
	private List<String> list = new ArrayList<String>();
	
	private int curYear;
	private int curMonth;
	private int[] timeInt;
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	private TextView datatimesd;
	/**
	 * Static, so one value is shared by every instance and each construction resets it.
	 */
	public static String choice = "";
	private Activity context;
	private LayoutInflater mInflater;
	private View dateView;
	private MyBaseAdpter adpter;
	private ListView listView;
	public String BeginDate,EndDate;
	public News_Pager_EndDate_PopWindow(Activity context,TextView datatimesd,View dateView,String BeginDate,String EndDate){
		this.context=context;
		this.datatimesd=datatimesd;
		this.dateView=dateView;
		this.BeginDate=BeginDate;
		this.EndDate=EndDate;
		choice="生活日报";
		adpter=new MyBaseAdpter();
		setContentView(dateView);
		initPopuwindow();
	}
	private void initPopuwindow(){
		listView=(ListView)dateView.findViewById(R.id.type_newspager);
		GetMonthlyIncomeLists();
	}

	/*
     *循环遍历生成字段值
     */

	public List<String> GetYear(String Starttime, String Engintime) {
		// Reads the BeginDate and EndDate fields rather than the two arguments. Text shorter than
		// six characters or non-digit characters throw here, and GetMonthlyIncomeLists catches
		// that.
		int beginYear = Integer.parseInt(BeginDate.substring(0, 4));
		int beginMonth = Integer.parseInt(BeginDate.substring(4, 6));
		int enginYear = Integer
				.parseInt(EndDate.substring(0, 4));
		int enginMonth = Integer.parseInt(EndDate.substring(4, 6));

		// Same year gives one run of months; if the start month is after the end month, nothing is
		// added.
		if (beginYear == enginYear) {
			GetPeriod(beginMonth, enginMonth, beginYear + "年");
		} else {
			// Example: start month 11 of year Y and end month 2 of year Y+1 yield Y年11月, Y年12月,
			// (Y+1)年01月 and (Y+1)年02月, four entries.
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
			// Adding 100 and taking characters 1 to 2 pads the month to two digits: 3 becomes 103,
			// then "03".
			listobj.add(tempstring
					+ String.valueOf(i + 100).substring(1, 3) + "月");
		}
	}
	/*
     *获取生成数据
     */

	public void GetMonthlyIncomeLists() {
		try {

			// On any exception the adapter is never attached, so the popup shows an empty list.
			listobj = GetYear(BeginDate, EndDate);
			for (String ohj : listobj) {
				Log.i("lolo", ohj);
				list.add(ohj);
			}
			listView.setAdapter(adpter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public class MyBaseAdpter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row text; the row code reads list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private Bitmap bm;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=context.getLayoutInflater().inflate(
						R.layout.listview_pagertype_adpter, null);
				holder.PaperTypeName = (TextView) convertView.findViewById(R.id.paperTypeName);
				holder.onclicks=(LinearLayout)convertView.findViewById(R.id.linear_click);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.PaperTypeName.setText(list.get(position).toString());
			// A new listener is bound on every getView call, so a recycled row always acts on its
			// current position.
			holder.onclicks.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String Datetime=list.get(position).toString();
					StringBuffer Datenum=new StringBuffer();
					// In "YYYY年MM月", index 4 holds 年, so characters 0 to 3 are the year and 5 to 6
					// the month, which gives "YYYYMM".
					String yy=Datetime.substring(0, 4);
					String mm=Datetime.substring(5, 7);
					Datenum.append(yy).append(mm);
					datatimesd.setText(Datenum.toString());
					dismiss();
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView PaperTypeName;
			BitmapUtils GiftImage;
			TextView PaperTypeID;
			LinearLayout onclicks;
		}
	}
}
