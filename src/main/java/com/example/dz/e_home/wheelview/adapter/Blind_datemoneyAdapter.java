/*
 * Supplies a wheel with income-name labels fetched from a server. The constructor starts an HTTP
 * POST right away. When the response arrives, its JSON array is unpacked into the private fields
 * name0 to name7, and then notifyDataChangedEvent is called. getItemText serves those fields by
 * index and mirrors each one into a public static field, and getItem writes the label into a row
 * view. Until the response has been stored, the name fields are null, so the rows show empty text.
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

public class Blind_datemoneyAdapter extends AbstractWheelTextAdapter {
    /**
     * These are static, so the last labels shown by any instance overwrite the same slots; item1
     * to item6 follow indices 0 to 5.
     */
    public static String item1;
    public static String item2;
    public static String item3;
    public static String item4;
    public static String item5;
    public static String item6;
    public static String item7;
    public static String item8;
    private int i;
    private String MonthlyIncomeID;
    private String MonthlyIncomeName;
    /**
     * Filled by the response callback in array order; they stay null until then.
     */
    private String name0,name1,name2,name3,name4,name5,name6,name7;

    public Blind_datemoneyAdapter(Context context) {
        super(context);
        // The request starts on construction, so each new instance sends its own request.
        GetMonthlyIncomeList();

    }

    // Loads the income names asynchronously; items show them once the response has arrived
    public void GetMonthlyIncomeList() {

        String json = "GetMonthlyIncomeList";

        // The request URL is built by Helper.bases64 from Helper's user fields, the endpoint path
        // and the request string.
        String url = Helper.bases64(Helper.userID,Helper.password,"Love/GetMonthlyIncomeList",json);
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONArray jsonArray = new JSONArray(responseInfo.result);
                    for (i = 0;i < jsonArray.length(); i++){
                        JSONObject jsonObjects = jsonArray.getJSONObject(i);
                        // A missing or JSON-null key becomes an empty string, so getString is
                        // never reached for that key.
                        MonthlyIncomeID = jsonObjects.isNull("MonthlyIncomeID") ? "" : jsonObjects.getString("MonthlyIncomeID");
                        MonthlyIncomeName = jsonObjects.isNull("MonthlyIncomeName") ? "" : jsonObjects.getString("MonthlyIncomeName");
                        // Only the first eight entries are kept, by position; for example, a
                        // ten-entry array fills name0 to name7 and drops the last two.
                        if (i == 0){
                            name0 = MonthlyIncomeName;
                        }else if (i==1){
                            name1 = MonthlyIncomeName;
                        }else if (i == 2){
                            name2 = MonthlyIncomeName;
                        }else if ( i==3){
                            name3 = MonthlyIncomeName;
                        }else if (i==4){
                            name4 = MonthlyIncomeName;
                        }else if (i == 5){
                            name5 = MonthlyIncomeName;
                        }else if (i == 6){
                            name6 = MonthlyIncomeName;
                        }else if (i==7){
                            name7 = MonthlyIncomeName;
                        }

                    }
                    // Runs only after the loop completes, once every name has been stored.
                    notifyDataChangedEvent();

                }catch (Exception ex){
                    // A parse error stops the loop; names already stored remain set, and
                    // notifyDataChangedEvent is skipped.
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }


    @Override
    public CharSequence getItemText(int index){
        // For indices 0 to 5 the result is the matching name field, which may still be null.
        if (index >= 0 && index < getItemsCount()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            calendar.add(Calendar.DAY_OF_YEAR, index);
            Date date = calendar.getTime();
            switch (index){
                case 0:
                    return item1=name0;
                case 1:
                    return item2=name1;
                case 2:
                    return item3=name2;
                case 3:
                    return item4=name3;
                case 4:
                    return item5=name4;
                case 5:
                    return item6=name5;
                case 6:
                    return item7=name6;

                default:
                    return sdf.format(date);
            }
        }


        return null;
    }

    @Override
    public int getItemsCount() {
        // Six rows, so only name0 to name5 are ever shown.
        return 6;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // A name that is still null because the response has not arrived is displayed as
                // an empty string.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

}
