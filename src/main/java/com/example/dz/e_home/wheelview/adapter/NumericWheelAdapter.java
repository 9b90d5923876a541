/*
 * Supplies the text rows for a date-picking wheel: seven rows, each showing a day label and a
 * month-day, counting forward from the current date. getItem reuses or inflates a row view and
 * fills its TextView from getItemText. getItemText works out the date for a row and writes the
 * row's text into the matching static itemN field. It uses getDay for the weekday label on rows 3
 * to 6. Rows are rebuilt from Calendar.getInstance() on every call, so the texts follow the device
 * clock.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {


	/**
	 * Hold the last text built for rows 0 to 6. They are static, so they are shared by all
	 * instances and can be read without one, and they are rewritten each time getItemText runs for
	 * that row.
	 */
	public static String item1;
	public static String item2;
	public static String item3;

	public static String item4;
    public static String item5;
	public static String item6;
	public static String item7;

	/**
     * Constructor
     */
    public NumericWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Any index outside 0 to 6 returns null; getItem turns that into an empty string.
        if (index >= 0 && index < getItemsCount()) {

			String dateText = null;

			Calendar c = Calendar.getInstance();// 获取当前时间
			SimpleDateFormat todayDate = new SimpleDateFormat("MM-dd");
			// Offsets today by index days. For example, index 1 gives tomorrow's month and day,
			// prefixed with "明天".
			c.add(Calendar.DAY_OF_YEAR,index);
			Date  d = c.getTime();

			switch(index){
				case 0: item1 = "今天  "+todayDate.format(d);
					dateText = item1;
					break;
				case 1: item2 = "明天  "+todayDate.format(d);
					dateText = item2;
					break;
				case 2:
					item3 = "后天  "+todayDate.format(d);dateText = item3;
					break;
				case 3:item4 = getDay(2)+todayDate.format(d);dateText = item4;
					break;
				case 4:item5 = getDay(3)+todayDate.format(d);dateText = item5;
					break;
				case 5:item6 = getDay(4)+todayDate.format(d);dateText = item6;
					break;
				case 6:item7 = getDay(5)+todayDate.format(d);dateText = item7;
					break;
				// Unreachable while getItemsCount returns 7.
				default:dateText = todayDate.format(d);
			}
			return dateText;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return 7;
    }
    
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // A new row view is inflated only when there is no recycled view to fill.
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);

                // Extra text styling is applied only when itemResourceId is -1.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }


	public String getDay(int days){

		//设置起时间
		Calendar c = Calendar.getInstance();// 获取当前时间
		c.add(Calendar.DAY_OF_YEAR,days);
		Date d;
		d = c.getTime();
		c.setTime(d);
		// Picks the label from the Calendar.DAY_OF_WEEK value, 1 to 7. The final null return is
		// reached only if that value falls outside 1 to 7.
		if (c.get(Calendar.DAY_OF_WEEK) == 1){
			return  "周一  ";
		}else if(c.get(Calendar.DAY_OF_WEEK)==2){
			return  "周二  ";
		}else if(c.get(Calendar.DAY_OF_WEEK)==3){
			return  "周三  ";
		}else if(c.get(Calendar.DAY_OF_WEEK)==4){
			return  "周四  ";
		}else if(c.get(Calendar.DAY_OF_WEEK)==5){
			return  "周五  ";
		}else if(c.get(Calendar.DAY_OF_WEEK)==6){
			return  "周六  ";
		}else if (c.get(Calendar.DAY_OF_WEEK)==7){
			return  "周日  ";
		}
		return  null;
	}
}
