/*
 * Shows a bottom pop-up with two cyclic wheels, one for the day and one for the hour, and keeps
 * the chosen pickup slot as text in the static field choice, which the ordering screen reads after
 * the pop-up closes. The constructor seeds choice with tomorrow's date and the 09:00 - 10:00 slot,
 * then wires both wheels to one scroll listener. Whenever either wheel stops, the listener
 * rebuilds the whole string from both wheels' current items, so the last finished scroll wins.
 */
package com.example.dz.e_home.washclothes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.example.dz.e_home.R;
import com.example.dz.e_home.wheelview.OnWheelScrollListener;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.NumericWheelAdapter;
import com.example.dz.e_home.wheelview.adapter.NumericWheelAdapter1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Customizes the style of the pop-up window
 */
public class DatePickerPopWindow extends PopupWindow {
	private View dateView;
	private Context context;
	private String startTime;
	private WheelView hourView;
	private WheelView dayView;
	/**
	 * Static, so it outlives any one pop-up and each new instance overwrites it; the order screen
	 * reads it at fixed offsets (date 4-9, start 12-17, end 20-25).
	 */
	public static String choice = "";
	
	public DatePickerPopWindow(Context context,String startTime,
			View dateView) {
		this.context = context;
		this.startTime = startTime;
		this.dateView = dateView;
		
		Calendar calendar = Calendar.getInstance();
		// Adding a day rolls over month and year ends, so the last day of a month gives the next
		// month's 01.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date date=calendar.getTime(); 
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");      
		String time = sdf.format(date);  
		// Two spaces after the day word and three before the start time put the parts at the
		// offsets the order screen reads.
		choice = "明天  "+time+ "   09:00 - 10:00";
		
		
		// Initialize the view
		initWindow();
	}

	// ====================== Time selector scroll listener ================================
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The end hour is the start hour plus one, zero-padded; item 23 ends at 23:59, so the
			// last slot ends on its own date, after it begins.
			String endtime;
			String endminute = "00";
			if ((hourView.getCurrentItem()+1)<10) {
				endtime = "0"+(hourView.getCurrentItem()+1);
			}else {
				endtime =""+(hourView.getCurrentItem()+1);
					if ("24".equals(endtime)) {
					endtime="23";
					endminute="59";
				}
			}
			 // The day text comes whole from the adapter's item fields for positions 0 to 6, and
			 // the time suffix is appended after it, so for the start time to land at offset 12
			 // each item must be nine characters long.
			 if (dayView.getCurrentItem() == 0) {
				choice = NumericWheelAdapter.item1;
			} else if (1 == dayView.getCurrentItem()) {
				choice = NumericWheelAdapter.item2;
			} else if (2 == dayView.getCurrentItem()) {
				choice = NumericWheelAdapter.item3;
			} else if (3 == dayView.getCurrentItem()) {
				choice = NumericWheelAdapter.item4;
			} else if (4 == dayView.getCurrentItem()) {
				choice = NumericWheelAdapter.item5;
			} else if (5 == dayView.getCurrentItem()) {
				choice = NumericWheelAdapter.item6;
			} else if (6 == dayView.getCurrentItem()) {
				choice  = NumericWheelAdapter.item7;
			}
			 // Example: hour item 7 gives begin 07 and end 08, so the suffix is "   07:00 -
			 // 08:00".
			 String begintime;
			 if (hourView.getCurrentItem() <10) {
				begintime = "0"+hourView.getCurrentItem();
			}else {
			   begintime = ""+hourView.getCurrentItem();
			}
			 
			choice += "   "+begintime + ":" + "00" + " - " + endtime + ":" + endminute;

		}
	};

	// Initialize the view
	private void initWindow() {
		// Find the corresponding ID
		dayView = (WheelView) dateView.findViewById(R.id.day);
		hourView = (WheelView) dateView.findViewById(R.id.time);
		initWheel();
	}

	// Initialize the wheels
	private void initWheel() {

		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
				context);
		dayView.setViewAdapter(numericWheelAdapter3);
		dayView.setCyclic(true);
		dayView.addScrollingListener(scrollListener);

		// The hour wheel lists 0 to 23 as two digits, so its item index is the hour itself, which
		// the listener uses directly.
		NumericWheelAdapter1 numericWheelAdapter4 = new NumericWheelAdapter1(
				context, 0, 23, "%02d");
		numericWheelAdapter4.setLabel(":00"+" —");
		hourView.setViewAdapter(numericWheelAdapter4);
		hourView.setCyclic(true);
		hourView.addScrollingListener(scrollListener);
		// Starting positions match the default text: the "明天" day item and the 09:00 slot.
		dayView.setCurrentItem(1);
		hourView.setCurrentItem(9);
		dayView.setVisibleItems(5);
		hourView.setVisibleItems(5);

		setContentView(dateView);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

}
