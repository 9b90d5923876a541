/*
 * Supplies a wheel with six fixed text labels for indices 0 to 5, the first five of them numeric
 * ranges. getItemText chooses the label by index and stores it in the matching public static
 * field. getItem places that label in a reused or newly obtained row view, and getItemsCount sets
 * the bound that both methods check.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_dateheightAdapter extends AbstractWheelTextAdapter {



    /**
     * These are static, so every instance writes the same slots; item1 to item6 hold the labels
     * for indices 0 to 5.
     */
    public static String item1;
    public static String item2;
    public static String item3;
    public static String item4;
    public static String item5;
    public static String item6;
    public static String item7;
    public static String item8;

    public Blind_dateheightAdapter(Context context) {
        super(context);

    }

    @Override
    public CharSequence getItemText(int index){
        if (index >= 0 && index < getItemsCount()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            calendar.add(Calendar.DAY_OF_YEAR, index);
            Date date = calendar.getTime();
            switch (index){
                case 0:
                    return item1="160-165";
                case 1:
                    return item2="165-170";
                case 2:
                    return item3="170-175";
                case 3:
                    return item4="175-180";
                case 4:
                    return item5="180以上";
                case 5:
                    return item6="无所谓";
                default:
                    return sdf.format(date);
            }
        }


        return null;
    }

    @Override
    public int getItemsCount() {
        // Six rows; any index below 0 or from 6 up yields null from both getItemText and getItem.
        return 6;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            // A null convertView means there is no row to reuse, so one is requested from getView
            // with itemResourceId.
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
                // Extra text-view setup runs only when itemResourceId is -1.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }
}
