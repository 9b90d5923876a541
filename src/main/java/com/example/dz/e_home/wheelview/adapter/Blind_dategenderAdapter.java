/*
 * Supplies a wheel with two fixed labels for indices 0 and 1, and also offers a weekday-label
 * helper. getItemText returns the label for an index and records it in a public static field.
 * getItem writes that label into a reused or newly obtained row view, and getItemsCount bounds
 * both methods. getDay is independent of the row logic: it looks up the weekday of a date a given
 * number of days from now.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_dategenderAdapter extends AbstractWheelTextAdapter {


    /**
     * Static slots shared across instances; item1 and item2 are set each time index 0 or 1 is
     * rendered.
     */
    public static String item1;
    public static String item2;
    public static String item3;
    public static String item4;
    public static String item5;
    public static String item6;
    public static String item7;

    public Blind_dategenderAdapter(Context context) {
        super(context);

    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            calendar.add(Calendar.DAY_OF_YEAR, index);
            Date date = calendar.getTime();
            switch (index){
                case 0:
                    item1="女";
                    return item1;
                case 1:
                    item2="男";
                    return item2;
                case 2:
                    return item3 = "后天" +"  "+sdf.format(date);
                case 3:
                    return item4 = getDay(2)+sdf.format(date);
                case 4:
                    return item5 = getDay(3)+sdf.format(date);
                case 5:
                    return item6 = getDay(4)+sdf.format(date);
                case 6:
                    return item7 = getDay(5)+sdf.format(date);

                default:
                    return sdf.format(date);

            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Two rows, so getItemText and getItem answer only for indices 0 and 1 and return null for
        // any other index.
        return 2;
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
                // configureTextView styling is applied only when itemResourceId is -1; otherwise
                // the text view is left as it was obtained.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    /**
     * Adds pos days to the current date and maps the resulting Calendar.DAY_OF_WEEK to a label;
     * for example, pos 2 on a Monday gives the Wednesday label. The labels for Monday to Thursday
     * end in two spaces, and those for Friday to Sunday end in one.
     */
    public String getDay(int pos) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR ,pos);
        Date date = calendar.getTime();
        calendar.setTime(date);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
            return "周一  ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
            return "周二  ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
            return "周三  ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
            return "周四  ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
            return "周五 ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            return "周六 ";
        else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            return "周日 ";

        return null;
    }

}
