/*
 * Fills a seven-row wheel of monthly income choices from a server list. The constructor starts
 * GetMonthlyIncomeList, which posts asynchronously. Its success callback parses a JSON array,
 * copies the first eight MonthlyIncomeName values into name0 to name7 and then calls
 * notifyDataChangedEvent. getItemText maps each wheel index to one of those names, with index 6
 * fixed to the text "无所谓". getItem puts that text into a reused or newly built row view, so rows
 * show empty text until a response has filled the names.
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

public class Blind_datemoneyAdapter2 extends AbstractWheelTextAdapter {
	private String MonthlyIncomeName;
	private String MonthlyIncomeID;
	/**
	 * Loop index written by the response callback; after each successful parse it is left equal to
	 * the array length.
	 */
	private int i;
	/**
	 * Slots for the first eight names in response order. They stay null until a successful
	 * response fills them, and entries past position 7 are parsed but not kept.
	 */
	private String name0;
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	private String name5;
	private String name6;
	private String name7;

	 public Blind_datemoneyAdapter2(Context context) {

		 super(context);
	     // The request is only started here and the constructor returns before any name exists, so
	     // the first rendering sees null names.
	     GetMonthlyIncomeList();
	 }
	 //标题
	 public static String item1;
	 /**
	  * Static, so shared by every instance of this class; each getItemText call overwrites the
	  * slot for its index with the text it returns.
	  */
	 public static String item2;
	 public static String item3;
	 public static String item4;
	 public static String item5;
	 public static String item6;
	 public static String item7;
	 public static String item8;
	 public void GetMonthlyIncomeList(){
	     // The URL comes from Helper.bases64 given Helper's user fields, the endpoint path and the
	     // method name; no body parameters are sent.
	     String urlPath = Helper.bases64(Helper.userID,Helper.password, "Love/GetMonthlyIncomeList","GetMonthlyIncomeList");
	     //服务器交互，得到服务器返回的数据在回调函数中处理
	     HttpUtils_2 xutils = new HttpUtils_2();
	     xutils.send(HttpRequest.HttpMethod.POST, urlPath, new RequestCallBack<String>() {
	         // Failures are ignored, so the name slots keep their earlier values, which are null
	         // if no response has succeeded yet.
	         @Override
	         public void onFailure(HttpException error, String msg) {
	         }
	         @Override
	         public void onSuccess(ResponseInfo<String> responseInfo) {
	         	try {
	        		// The body must be a JSON array; anything else throws, is caught below, and
	        		// leaves every slot unchanged.
	        		JSONArray jsonArray = new JSONArray(responseInfo.result);
	        		for(i=0;i < jsonArray.length();i++){
	        			// isNull is true both for a missing key and for a JSON null, and either
	        			// case becomes an empty string instead of an exception.
	        			JSONObject jsonObject = jsonArray.getJSONObject(i);
	        			//取MonthlyIncomeID
	        			if (jsonObject.isNull("MonthlyIncomeID")) {
	        				MonthlyIncomeID = "";
	        			} else {
	        				MonthlyIncomeID= jsonObject.getString("MonthlyIncomeID");
						}
	        			if (jsonObject.isNull("MonthlyIncomeName")) {
	        				MonthlyIncomeName = "";
	        			} else {
	        				MonthlyIncomeName= jsonObject.getString("MonthlyIncomeName");
						}
	    				// The entry at position i lands in name i, so a three-entry array fills
	    				// name0 to name2 and leaves name3 to name7 as they were.
	    				if (i==0) {
	    					name0=MonthlyIncomeName;
						}else
		    				if (i==1) {
		    					name1=MonthlyIncomeName;
							}else
			    				if (i==2) {
			    					name2=MonthlyIncomeName;
			    				}else
				    				if (i==3) {
				    					name3=MonthlyIncomeName;
				    				}else
					    				if (i==4) {
					    					name4=MonthlyIncomeName;
					    				}else
						    				if (i==5) {
						    					name5=MonthlyIncomeName;
						    				}else
									    		if (i==6) {
									    			name6=MonthlyIncomeName;
									    		}else
											    	if (i==7) {
											    		name7=MonthlyIncomeName;
											    	}
	        		}
	        		// Raised once, after the whole array is stored; an exception partway through
	        		// the loop skips it even though earlier slots may already be updated.
	        		notifyDataChangedEvent();
				} catch (Exception e) {
					e.printStackTrace();
				}
	       }
	     });     
	 
	}	   


	    /**
	     * Indices 0 to 5 return the stored names and index 6 a fixed label, while any index
	     * outside 0 to getItemsCount()-1 returns null. The MM-dd text of today plus index days is
	     * returned only for an in-range index without a case.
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
      	    	 	item7 = "无所谓";  
	        	    return item7;
        
	        }
			return formattner.format(date);
	    }
	        return null;
	    }

	    
	    
		@Override
		public int getItemsCount() {
			// Seven rows: six server names followed by the fixed last choice.
			return 7;
		}
		/**
		 * Reuses cachedView when one is passed and otherwise builds a row from itemResourceId. A
		 * null label becomes empty text, and an out-of-range index returns null.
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
