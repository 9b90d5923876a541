/*
 * Supplies a five-row wheel of fixed housing and car labels: the four used by
 * Blind_datemotorAdapter followed by a final "无所谓" choice. getItemText returns the label for an
 * index and records it in a class-wide static slot. getItem writes it into a reused or newly built
 * row view; nothing is loaded from the network.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_datemotorAdapter2 extends AbstractWheelTextAdapter {

	 public Blind_datemotorAdapter2(Context context) {

		 super(context);
	 }
	 //标题
	 public static String item1;
	 /**
	  * Static and shared across instances; each slot holds the label last returned for its index.
	  */
	 public static String item2;
	 public static String item3;
	 public static String item4;
	 public static String item5;
	 public static String item6;
	 public static String item7;
	 public static String item8;


	    /**
	     * Each index from 0 to 4 returns its fixed label and an out-of-range index returns null.
	     * The MM-dd fallback applies only to an in-range index lacking a case.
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
	        case 4: 
        	    item5 = "无所谓";
        	    return item5;
	        
	        }
			return formattner.format(date);
	    }
	        return null;
	    }

	    
	    
		@Override
		public int getItemsCount() {
			// Five rows, matching cases 0 to 4, so every valid index returns a label rather than a
			// date.
			return 5;
		}
	/**
	 * A given cachedView is reused and otherwise a row is built from itemResourceId. A null label
	 * is shown as empty text, and indices outside 0 to 4 yield null.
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
	    

		
	    
	    
}
