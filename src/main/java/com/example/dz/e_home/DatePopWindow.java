/*
 * Popup with year and month wheels for picking a birth year and month. The constructor parses
 * startTime, whose first six characters must be digits in yyyyMM form, seeds the static birthday
 * string as "yyyy-MM" and positions the wheels. The year wheel starts at curYear - 40 and the
 * month wheel runs from 1 to 12. Each time either wheel stops scrolling, birthday is rebuilt from
 * both positions and shown in a toast. dateView must contain the year and month WheelViews.
 */
package com.example.dz.e_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.dz.e_home.wheelview.OnWheelScrollListener;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.Blind_dateAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePopWindow extends PopupWindow {
	private int[] timeInt;
	private int curYear;
	private int curMonth;
	private Context context;
	private LayoutInflater mInflater;
	private String startTime;
	private View dateView;
	private WheelView yearView;
	private WheelView monthView;
	private WheelView hourView,minView,dayView;
	
	/**
	 * Static, so callers can read the latest pick after the popup is gone; a startTime of "199005"
	 * gives "1990-05".
	 */
	public static String birthday = "";
	public DatePopWindow(Context context, String startTime, View dateView) {
		this.context = context;
		this.startTime = startTime;
		this.dateView = dateView;
		
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		
		String today = sdf.format(date);
		// A startTime shorter than six characters throws StringIndexOutOfBoundsException here.
		birthday = startTime.substring(0, 4) + "-" + startTime.substring(4, 6);
		setStartTime();
		
		initWindow();
	} 

	private void setStartTime() {
		// Only the first two slots are filled: year and month.
		timeInt = new int[6];
		timeInt[0] = Integer.valueOf(startTime.substring(0, 4));
		timeInt[1] = Integer.valueOf(startTime.substring(4, 6));
	}

	private void initWindow() {
		yearView = (WheelView) dateView.findViewById(R.id.year);
		monthView = (WheelView) dateView.findViewById(R.id.month);
		initWheel();
	}

	private void initWheel() {
		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1

		Blind_dateAdapter numericWheelAdapter1 = new Blind_dateAdapter(context, curYear - 40,curYear - 20);
		numericWheelAdapter1.setLabel("年");
		yearView.setViewAdapter(numericWheelAdapter1);
		yearView.setCyclic(true);
		yearView.addScrollingListener(scrollListener);

		Blind_dateAdapter numericWheelAdapter2 = new Blind_dateAdapter(context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		monthView.setViewAdapter(numericWheelAdapter2);
		monthView.setCyclic(true);
		monthView.addScrollingListener(scrollListener);
		
		// 年份滚轮从 curYear - 40 开始
		yearView.setCurrentItem(timeInt[0] - (curYear - 40));
		// The month is 1-based and the wheel index is 0-based, so "05" selects item 4.
		monthView.setCurrentItem(timeInt[1] - 1);

		// 设置可见条目数量
		yearView.setVisibleItems(5);
		monthView.setVisibleItems(5);

		this.setContentView(dateView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes touch and key input while it is open.
		this.setFocusable(true);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
			// Reverses the positioning above: year = item + curYear - 40, and month = item + 1,
			// zero-padded. For example, year item 10 and month item 4 give (curYear - 30) + "-05".
			birthday = new StringBuilder().append((yearView.getCurrentItem() + curYear - 40))
			.append("-").append((monthView.getCurrentItem() + 1) < 10 ? "0" + (monthView.getCurrentItem() + 1) : (monthView.getCurrentItem() + 1))
				.toString();
			
			birthday = birthday + "";
			Toast.makeText(context, birthday, Toast.LENGTH_SHORT).show();
		}
	};
}
