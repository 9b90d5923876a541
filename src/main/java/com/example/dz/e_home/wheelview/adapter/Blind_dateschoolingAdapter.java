/*
 * Fills a wheel of education levels from a server list. The constructor starts GetEducationList,
 * whose asynchronous success callback parses a JSON array and copies the first eight EducationName
 * values into name0 to name7. It then calls notifyDataChangedEvent. getItemText maps a wheel index
 * to the stored name, and getItem shows it in a reused or new row view, with empty text while a
 * name is still null. getItemsCount limits the wheel to six rows, and a separate getDay helper
 * gives the weekday label for today plus a day offset.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Blind_dateschoolingAdapter extends AbstractWheelTextAdapter {

	 public Blind_dateschoolingAdapter(Context context) {

		 super(context);
		 // Only starts the request; names arrive later through the callback, so the first
		 // rendering sees null names.
		 GetEducationList();
	 }
	 /**
	  * Static and shared by every instance; getItemText overwrites the slot for each index it
	  * renders.
	  */
	 public static String item1;
	 public static String item2;
	 public static String item3;
	 public static String item4;
	 public static String item5;
	 public static String item6;
	 public static String item7;
	 public static String item8;
	 private String EducationID;
	 private String EducationName;
	 /**
	  * Loop index written by the callback, which leaves it equal to the array length after a full
	  * parse.
	  */
	 private int i;
	 /**
	  * Name slots in response order. They stay null until a successful response, and entries past
	  * position 7 are parsed but not stored.
	  */
	 private String name0;
	 private String name1;
	 private String name2;
	 private String name3;
	 private String name4;
	 private String name5;
	 private String name6;
	 private String name7;
	 public void GetEducationList(){

	     // The URL is built by Helper.bases64 from Helper's user fields, the endpoint path and the
	     // method name; no body parameters are sent.
	     String urlPath = Helper.bases64(Helper.userID,Helper.password, "Love/GetEducationList","GetEducationList");
	     //服务器交互，得到服务器返回的数据在回调函数中处理
	     HttpUtils_2 xutils = new HttpUtils_2();
	     xutils.send(HttpRequest.HttpMethod.POST, urlPath, new RequestCallBack<String>() {
	         // Failures are swallowed, so the slots keep their earlier values, which are null
	         // before any successful response.
	         @Override
	         public void onFailure(HttpException error, String msg) {
	         }
	         @Override
	         public void onSuccess(ResponseInfo<String> responseInfo) {
	         	try {
	        		// A body that is not a JSON array throws here and is caught below, leaving
	        		// every slot unchanged.
	        		JSONArray jsonArray = new JSONArray(responseInfo.result);
	        		for(i=0;i < jsonArray.length();i++){
	        			// A missing key and a JSON null both pass isNull, and each becomes an
	        			// empty string rather than an exception.
	        			JSONObject jsonObject = jsonArray.getJSONObject(i);
	        			//取EducationID
	        			if (jsonObject.isNull("EducationID")) {
							EducationID = "";
	        			} else {
							EducationID= jsonObject.getString("EducationID");
						}
	        			if (jsonObject.isNull("EducationName")) {
							EducationName = "";
	        			} else {
							EducationName= jsonObject.getString("EducationName");
						}
	    				// The entry at position i goes to name i; a four-entry response fills
	    				// name0 to name3 and leaves the rest as they were.
	    				if (i==0) {
	    					name0=EducationName;
						}else
		    				if (i==1) {
		    					name1=EducationName;
							}else
			    				if (i==2) {
			    					name2=EducationName;
			    				}else
				    				if (i==3) {
				    					name3=EducationName;
				    				}else
					    				if (i==4) {
					    					name4=EducationName;
					    				}else
						    				if (i==5) {
						    					name5=EducationName;
						    				}else
									    		if (i==6) {
									    			name6=EducationName;
									    		}else
											    	if (i==7) {
											    		name7=EducationName;
											    	}
	        		}
	        		// Called once after the loop; an exception mid-loop skips it although some
	        		// slots may already hold new names.
	        		notifyDataChangedEvent();
				} catch (Exception e) {
					e.printStackTrace();
				}
	       }
	     });
	}
	    /**
	     * Because the range check uses getItemsCount, only indices 0 to 5 reach the switch and
	     * return name0 to name5. A name still null before the response comes back as null, and an
	     * out-of-range index also returns null.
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
        	      item1 = name0;
	        	    return item1;
	        case 1: 
      	    		item2 = name1;
	        	    return item2;
	        case 2:
      	    		item3 = name2;
	        	    return item3;
	        case 3: 
      	    		item4 = name3;
	        	    return item4;
	        case 4: 
      	    		item5 = name4;
	        	    return item5;
	        case 5: 
      	    		item6 = name5;
	        	    return item6;
	        case 6: 
      	    		item7 = name6;
	        	    return item7;
	        case 7: 
      	    		item8 = name7;
	        	    return item8;
	        }
	       	return formattner.format(date);
	    }
	        return null;
	    }
		@Override
		public int getItemsCount() {
			// Six rows, so the range checks in getItemText and getItem admit indices 0 to 5 only.
			return 6;
		}
		/**
		 * Reuses cachedView or builds a row from itemResourceId, writes empty text for a null
		 * name, and returns null for an index outside 0 to 5.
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
			// Shifts the current time by i days and maps DAY_OF_WEEK (1 is Sunday through 7 is
			// Saturday). With today a Saturday (7) and i = 1 the week wraps to Sunday (1), giving
			// "周日 ".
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

			// Only reachable if DAY_OF_WEEK were outside 1 to 7, which Calendar does not return.
			return null;
		}
}
