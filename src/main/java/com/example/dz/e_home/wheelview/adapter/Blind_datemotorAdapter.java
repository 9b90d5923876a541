/*
 * Supplies a four-row wheel of fixed housing and car ownership labels, plus a helper that names
 * the weekday a given number of days from today. getItemText returns the hard-coded label for each
 * index and also stores it in a shared static slot. getItem places that text into a reused or
 * newly built row view; no network request is made.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_datemotorAdapter extends AbstractWheelTextAdapter {

	 public Blind_datemotorAdapter(Context context) {

		 super(context);
	 }
	 //标题
	 public static String item1;
	 /**
	  * Static and shared by every instance; getItemText overwrites the slot for an index each time
	  * that index is rendered.
	  */
	 public static String item2;
	 public static String item3;
	 public static String item4;
	 public static String item5;
	 public static String item6;
	 public static String item7;
	 public static String item8;


	    /**
	     * Indices 0 to 3 each return a fixed label, and index 0's label ends with a trailing
	     * space. An out-of-range index gives null; the MM-dd date of today plus index days is
	     * returned only for an in-range index with no case.
	     */
	    @Override
	    public CharSequence getItemText(int index) {
	    	
	    	
	        if (index >= 0 && index < getItemsCount()) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat formattner = new SimpleDateFormat("MM-dd");
				cal.add(Calendar.DAY_OF_YEAR, index);
				Date date = cal.getTime();
	        switch (index) {
	        case 0:
			    item1 = "有房有车 ";
        	    return item1;
	        case 1: 
        	    item2 = "有房无车";
        	    return item2;
	        case 2:
        	    item3 = "无房有车";
        	    return item3;
	        case 3: 
        	    item4 = "无房无车";
        	    return item4;
	        
	        }
			return formattner.format(date);
	    }
	        return null;
	    }

	    
	    
		@Override
		public int getItemsCount() {
			// Four rows, one per case 0 to 3, so the date fallback is not reached for any valid
			// index.
			return 4;
		}
	/**
	 * Reuses cachedView or builds a row from itemResourceId, shows a null label as empty text, and
	 * returns null for an index outside 0 to 3.
	 */
	@Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = null;
	        if (index >= 0 && index < getItemsCount()) {
	            if (cachedView == null) {
	                cachedView = getView(itemResourceId, parent);
	            }
	            TextView textView = getTextView(cachedView, itemTextResourceId);
	            if (textView != null) {
	                CharSequence text = getItemText(index);
	                if (text == null) {
	                    text = "";
	                }
	                textView.setText(text);
	                
	                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
	                    configureTextView(textView);
	                }
	            }
	            view = cachedView;
	        }
	        return view;
	    }
	    

		//将日期转成"周几"的like格式，用于显示
		public String getDay(int i)
		{
			// Adds i days to the current time and maps Calendar.DAY_OF_WEEK, where 1 is Sunday and
			// 7 is Saturday. With today a Friday (6) and i = 2 the result is Sunday, "周日 ". The
			// Monday to Thursday labels carry two trailing spaces, and the others one.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, i);
			Date date = cal.getTime();
			
			Calendar date1 = Calendar.getInstance();
			date1.setTime(date);	
			
	        if(date1.get(Calendar.DAY_OF_WEEK)==1)	        	
	    	       	return "周日 "; 
	        else if(date1.get(Calendar.DAY_OF_WEEK)==2)
	    	       	return "周一  ";
	        else if(date1.get(Calendar.DAY_OF_WEEK)==3)
	    	       	return "周二  ";
	        else if(date1.get(Calendar.DAY_OF_WEEK)==4)
    	       	return "周三  ";
	        else if(date1.get(Calendar.DAY_OF_WEEK)==5)	        	
    	       	return "周四  "; 
	        else if(date1.get(Calendar.DAY_OF_WEEK)==6)
    	       	return "周五 ";
	        else if(date1.get(Calendar.DAY_OF_WEEK)==7)
    	       	return "周六 ";

			// Reached only if DAY_OF_WEEK fell outside 1 to 7, a value Calendar does not produce.
			return null;
		}
	    

		
	    
	    
}
