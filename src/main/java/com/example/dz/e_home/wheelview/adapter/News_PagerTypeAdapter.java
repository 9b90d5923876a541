/*
 * Fills a two-row wheel with newspaper type entries from the server. The constructor calls
 * GetMonthlyIncomeList, whose success callback reads a JSON array, stores PaperTypeName followed
 * by PaperTypeID for the first two entries in name0 and name1, and calls notifyDataChangedEvent.
 * GetMonthlyIncomeLists posts to a different endpoint with a PaperCategory body parameter. It
 * writes EndDate followed by BeginDate into the slot chosen by the field i. The fields
 * PaperTypeID, PaperTypeName and i are shared by both callbacks, and each callback overwrites
 * them.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class News_PagerTypeAdapter extends AbstractWheelTextAdapter {
	/**
	 * Public and rewritten by both callbacks. After a list parse they hold the last entry's
	 * values, and after GetMonthlyIncomeLists they hold the EndDate and BeginDate strings.
	 */
	public String PaperTypeName;
	public String PaperTypeID;
	/**
	 * Package-private loop index shared by both callbacks. The list loop leaves it equal to the
	 * array length, and GetMonthlyIncomeLists reads it without setting it.
	 */
	int i;
	 public News_PagerTypeAdapter(Context context) {
		 super(context);
	     GetMonthlyIncomeList();
	 }
	 public static String item1;
	 public static String item2;
	 public static String item3;
	 public static String item4;
	 public static String item5;
	 public static String item6;
	 public static String item7;
	 /**
	  * name0 and name1 back the two displayed rows and are filled from the first two entries or
	  * from the period response.
	  */
	 private String name0;
	 private String name1;
	 private String name2;
	 private String name3;
	 /**
	  * Expects one JSON object with both BeginDate and EndDate. getString throws if either is
	  * missing, and the catch then reports it and leaves the slots unchanged.
	  */
	 public void GetMonthlyIncomeLists(){
	     String urlPath = Helper.bases64(Helper.userID,Helper.password, "NewsPaper/GetPaperPeriod","GetPaperPeriod");
	     RequestParams params = new RequestParams();
	     // Sent as a form body parameter together with this request.
	     params.addBodyParameter("PaperCategory", "sh");
	     HttpUtils_2 xutils = new HttpUtils_2();
	     xutils.send(HttpRequest.HttpMethod.POST, urlPath, params,new RequestCallBack<String>() {
	         @Override
	         public void onFailure(HttpException error, String msg) {
	         }
	         @Override
	         public void onSuccess(ResponseInfo<String> responseInfo) {
	         	try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					PaperTypeID = jsonObject.getString("BeginDate");
					PaperTypeName = jsonObject.getString("EndDate");
    				// The slot depends on i as other code left it. Before any list parse it is 0,
    				// so name0 is set. After GetMonthlyIncomeList has read two entries i is 2, and
    				// neither slot changes.
    				if (i==0) {
    					name0=PaperTypeName+PaperTypeID;
					}else
	    				if (i==1) {
	    					name1=PaperTypeName+PaperTypeID;
						}
					// Raised only after a slot update attempt succeeds without an exception.
					notifyDataChangedEvent();
				} catch (Exception e) {
					e.printStackTrace();
				}
	       }
	     });
	}

	 public void GetMonthlyIncomeList(){
	 	// URL built by Helper.bases64 from Helper's user fields, the endpoint path and the method
	 	// name.
	 	String urlPath = Helper.bases64(Helper.userID,Helper.password, "NewsPaper/GetPaperTypeList","GetPaperTypeList");
	     RequestParams params = new RequestParams();
	     params.addBodyParameter("PaperCategory", "wb");
	     HttpUtils_2 xutils = new HttpUtils_2();
	     xutils.send(HttpRequest.HttpMethod.POST, urlPath, new RequestCallBack<String>() {
	         @Override
	         public void onFailure(HttpException error, String msg) {
	         }
	         @Override
	         public void onSuccess(ResponseInfo<String> responseInfo) {
	         	try {
	        		// A body that is not a JSON array throws and is caught below, leaving name0
	        		// and name1 untouched.
	        		JSONArray jsonArray = new JSONArray(responseInfo.result);

	        		for(i=0;i < jsonArray.length();i++){
	        			// isNull covers both a missing key and a JSON null, turning either into an
	        			// empty string.
	        			JSONObject jsonObject = jsonArray.getJSONObject(i);
	        			//取PaperTypeID
	        			if (jsonObject.isNull("PaperTypeID")) {
	        				PaperTypeID = "";
	        			} else {
	        				PaperTypeID = jsonObject.getString("PaperTypeID");
						}
	        			if (jsonObject.isNull("PaperTypeName")) {
	        				PaperTypeName = "";
	        			} else {
	        				PaperTypeName = jsonObject.getString("PaperTypeName");
						}
	    				// The label is the name and the ID joined with no separator, so name "A"
	    				// with ID "1" becomes "A1". Entries after position 1 update the shared
	    				// fields but fill no slot.
	    				if (i==0) {
	    					name0=PaperTypeName+PaperTypeID;
						}else
		    				if (i==1) {
		    					name1=PaperTypeName+PaperTypeID;
							}

	        		}
	        		// Called once after the loop; an exception partway through skips it even if
	        		// name0 was already replaced.
	        		notifyDataChangedEvent();

				} catch (Exception e) {
					e.printStackTrace();
				}
	       }
	     });

	}
	    /**
	     * Index 0 returns name0 and index 1 returns name1, null until filled, and getItem shows a
	     * null as empty text. Indices outside 0 to 1 return null.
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

		        }
	       	return formattner.format(date);
	    }
	        return null;
	    }
		@Override
		public int getItemsCount() {
			// Two rows, so only indices 0 and 1 pass the range checks and both hit a case.
			return 2;
		}
		/**
		 * Reuses cachedView or builds a row from itemResourceId, shows a null name as empty text,
		 * and returns null for indices other than 0 and 1.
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
			// Adds i days to now and maps DAY_OF_WEEK, 1 being Sunday and 7 Saturday. A Wednesday
			// (4) with i = 3 gives Saturday (7), "周六 ".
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
			// Reached only for a DAY_OF_WEEK outside 1 to 7, which Calendar does not produce.
			return null;
		}
}
