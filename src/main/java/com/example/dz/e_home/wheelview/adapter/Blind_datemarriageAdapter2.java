/*
 * Supplies a wheel with four fixed text labels for indices 0 to 3, the first three matching those
 * of Blind_datemarriageAdapter. getItemText picks the label and stores it in a public static
 * field. getItem writes that label into a reused or newly obtained row view, and getItemsCount
 * gives the bound that both methods check. getDay separately turns a day offset from now into a
 * weekday label.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Blind_datemarriageAdapter2 extends AbstractWheelTextAdapter {



    /**
     * These are static, so they are separate from Blind_datemarriageAdapter's own fields but
     * shared by every instance of this class; item1 to item4 follow indices 0 to 3.
     */
    public static String item1;
    public static String item2;
    public static String item3;
    public static String item4;
    public static String item5;
    public static String item6;
    public static String item7;
    public static String item8;

    public Blind_datemarriageAdapter2(Context context) {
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
                    item1="未婚";
                    return item1;
                case 1:
                    item2="离异";
                    return item2;
                case 2:
                    item3="丧偶";
                    return item3;
               case 3:
                    item4 = "无所谓";
                    return item4;

                default:
                    return sdf.format(date);

            }
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        // Four rows, one for each switch case from 0 to 3; any other index gives null.
        return 4;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            // With no view to reuse, one is obtained from getView with itemResourceId.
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
                // configureTextView is applied only when itemResourceId is -1.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    /**
     * Shifts the current date by pos days and returns the label for that DAY_OF_WEEK; for example,
     * pos 3 on a Friday lands on Monday and returns the Monday label.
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
