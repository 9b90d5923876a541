/*
 * A full-screen popup that hosts an age-range wheel taken from a layout the caller passes in. The
 * constructor resets the shared static choice to "20-25" and locates the two wheels in dateView.
 * initWheel gives the day wheel an age adapter and the scroll listener, then makes dateView the
 * popup content. When a scroll ends, the day wheel's position picks one of the adapter's static
 * items into choice, where other code can read it.
 */
package com.example.dz.e_home.matchmaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.wheelview.OnWheelScrollListener;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.Blind_dateageAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 范围选择器
 */
public class Xiangqin_agePopWindow extends PopupWindow {
    /**
     * Fills the wheels inside dateView and uses it as the popup content; the chosen range is
     * published through the static choice field.
     */
    private Context context;
    private WheelView dayView;
    private String startTime;
    private int[] timeInt;
    private WheelView hourView;
    /**
     * Static, so every instance shares it; each new popup overwrites it, and it holds the last
     * range picked.
     */
    public static String choice = "";
    private View dateView;
    public Xiangqin_agePopWindow(Context context, View dateView) {
        super();
        this.context = context;
        this.startTime = startTime;
        this.dateView = dateView;

        Calendar endyear = Calendar.getInstance();
        endyear.add(Calendar.DAY_OF_YEAR, 1);
        endyear.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
        // The default range, used until the wheel is scrolled.
        choice ="20-25";
        initWindow();
    }

    private void setStartTime(){
        timeInt = new int[6];
        // Reads a four-digit year and a two-digit month from the first six characters of
        // startTime, so "201805" gives 2018 and 5; only two of the six slots are filled.
        timeInt[0] = Integer.valueOf(startTime.substring(0, 4));
        timeInt[1] = Integer.valueOf(startTime.substring(4,6));
    }
    private void initWindow() {
        dayView = (WheelView) dateView.findViewById(R.id.day);
        // The hour wheel gets no adapter here, but the scroll listener reads its current item.
        hourView = (WheelView) dateView.findViewById(R.id.time);
        initWheel();
    }
    private void initWheel(){
        Blind_dateageAdapter adapter = new Blind_dateageAdapter(context);
        dayView.setViewAdapter(adapter);
        // The listener fires when scrolling on the day wheel stops.
        dayView.addScrollingListener(scrollListener);
        setContentView(dateView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the full-screen popup receive touch and key events ahead of the
        // window below it.
        this.setFocusable(true);
    }
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            String currentTimePoint = "";
            // Builds a 1-based number from the hour wheel, padding only values below 2: item 0
            // gives "01", but item 2 gives "3".
            if(hourView.getCurrentItem()+ 1 < 2){
                currentTimePoint += "0" + (hourView.getCurrentItem() + 1);
            }else{
                currentTimePoint += (hourView.getCurrentItem() + 1);
            }
            // Wheel positions 0 to 4 map to the adapter's item1 to item5; any other position keeps
            // the previous choice.
            if(dayView.getCurrentItem() == 0){
                choice= Blind_dateageAdapter.item1;
            }else if( 1 == dayView.getCurrentItem()){
                choice= Blind_dateageAdapter.item2;
            }else if( 2 == dayView.getCurrentItem()){
                choice= Blind_dateageAdapter.item3;
            }else if( 3 == dayView.getCurrentItem()){
                choice= Blind_dateageAdapter.item4;
            }else if( 4 == dayView.getCurrentItem()){
                choice= Blind_dateageAdapter.item5;
                // For the fifth item, the raw hour index is appended as well, so hour item 1 turns
                // "2" into "201".
                if(hourView.getCurrentItem() < 2){
                    currentTimePoint += "0"+(hourView.getCurrentItem());
                }else{
                    currentTimePoint += ""+(hourView.getCurrentItem());
                }
                // Only the fifth item gets two trailing spaces and a toast showing the choice.
                choice += "  ";
                Toast.makeText(context, choice, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
