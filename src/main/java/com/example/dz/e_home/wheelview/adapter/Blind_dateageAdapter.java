/*
 * Supplies a wheel with four fixed range labels, one for each index from 0 to 3. getItemsCount
 * sets the index bound, getItemText picks the label for an index, and getItem puts that label into
 * a reused or newly obtained row view. Each label returned is also stored in a public static
 * field, so the last values shown are shared by every instance.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_dateageAdapter extends AbstractWheelTextAdapter {



    /**
     * These are static, so assignments from any instance overwrite the same slots; item1 to item4
     * receive the labels for indices 0 to 3.
     */
    public static String item1;
    public static String item2;
    public static String item3;
    public static String item4;
    public static String item5;
    public static String item6;
    public static String item7;
    public static String item8;

    public Blind_dateageAdapter(Context context) {
        super(context);

    }

    @Override
    public CharSequence getItemText(int index){
        // Indices outside 0..3 skip the switch and reach the null return.
        if (index >= 0 && index < getItemsCount()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            calendar.add(Calendar.DAY_OF_YEAR, index);
            Date date = calendar.getTime();
            switch (index){
                case 0:
                    return item1="20-25";
                case 1:
                    return item2="25-30";
                case 2:
                    return item3="30-35";
                case 3:
                    return item4="35-40";
                case 4:
                    return item5="40以上";

                default:
                    return sdf.format(date);
            }
        }


        return null;
    }

    @Override
    public int getItemsCount() {
        // Four rows; getItemText and getItem both reject any index at or above this.
        return 4;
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
