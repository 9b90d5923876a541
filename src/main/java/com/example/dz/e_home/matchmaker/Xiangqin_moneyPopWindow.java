/*
 * Shows a caller-supplied layout as a full-screen, focusable popup and records the label picked on
 * its day wheel in the static field choice. Construction presets choice to a default, looks up the
 * day and time wheels in the view, and attaches an adapter plus a matching listener to the day
 * wheel only. The three-argument constructor pairs the second adapter with scrollListener2; the
 * two-argument one pairs the first adapter with scrollListener. Both listeners map positions 0 to
 * 6 onto seven adapter items.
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
import com.example.dz.e_home.wheelview.adapter.Blind_datemoneyAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datemoneyAdapter2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Popup for picking an option from the day wheel; the choice is written to the static field
 * choice.
 */
public class Xiangqin_moneyPopWindow extends PopupWindow {

    private Context context;
    private String startTime;
    private View dateView;

    private WheelView dayView, hourView;

    private int[] timeInt;
    /**
     * One value for the whole class: a new instance resets it to the default, and the latest
     * finished scroll on any instance's day wheel replaces it.
     */
    public static String choice="";

    /**
     * The view must hold wheels with ids day and time, since initWheel2 finds them through
     * dateView, which is set just before.
     */
    public Xiangqin_moneyPopWindow(Context context, String startTime, View view) {
        this.context = context;
        this.startTime = startTime;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dt = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String dd = "0-2000";
        // Set before the wheel is built, so choice holds the default if the popup is dismissed
        // without a scroll.
        choice=dd;
        initWheel2();
    }

    /**
     * Takes no startTime, so that field stays null, and it reaches the first adapter and
     * scrollListener through initWindow.
     */
    public Xiangqin_moneyPopWindow(Context context, View view) {
        this.context = context;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String dd = "0-2000";
        choice=dd;
        // Field initializers have already created scrollListener before this body runs, so
        // initWheel attaches a non-null listener.
        initWindow();
    }

    private void initWindow() {
        dayView = (WheelView) dateView.findViewById(R.id.day);
        hourView = (WheelView) dateView.findViewById(R.id.time);
        initWheel();
    }

    private void initWheel2() {
        dayView = (WheelView) dateView.findViewById(R.id.day);
        hourView = (WheelView) dateView.findViewById(R.id.time);
        Blind_datemoneyAdapter2 dateschoolingAdapter2 = new Blind_datemoneyAdapter2(context);
        dayView.setViewAdapter(dateschoolingAdapter2);
        // Only the day wheel is observed; scrolling the time wheel never updates choice.
        dayView.addScrollingListener(scrollListener2);
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Filling the parent in both directions and being focusable lets the popup cover the
        // screen and take key input such as Back.
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }
    /**
     * 初始化滚轮数据
     */
    private void initWheel() {
        Blind_datemoneyAdapter dateschoolingAdapter = new Blind_datemoneyAdapter(context);
        dayView.setViewAdapter(dateschoolingAdapter);
        dayView.addScrollingListener(scrollListener);
        //设置弹窗
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }

    OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Reads dayView rather than the wheel argument. Position 4 gives item5 with nothing
        // appended; position 6 gives item7 plus two spaces and shows that text in a short toast; a
        // position above 6 leaves choice as it was.
        @Override
        public void onScrollingFinished(WheelView wheel) {

            if (dayView.getCurrentItem()==0){
                choice=Blind_datemoneyAdapter2.item1;
            } else if (1==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item2;
            } else if (2==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item3;
            } else if (3==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item4;
            } else if (4==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item5;
            } else if (5==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item6;
            } else if (6==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter2.item7;
                String hour = "" + hourView.getCurrentItem();
                if (hourView.getCurrentItem() < 2) {
                    hour = "0" + hourView.getCurrentItem();
                }
                choice += "  ";
                Toast.makeText(context, choice, Toast.LENGTH_SHORT).show();
            }
        }

    };

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Same seven-way mapping as scrollListener2 but over the first adapter's items; position 6
        // is the only one that appends two spaces and shows a toast, and higher positions keep the
        // previous choice.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            String month = "" + (hourView.getCurrentItem() + 1);
            if ((hourView.getCurrentItem() + 1) < 2) {
                month = "0" + (hourView.getCurrentItem() + 1);
            }

            if (dayView.getCurrentItem()==0){
                choice=Blind_datemoneyAdapter.item1;
            } else if (1==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item2;
            } else if (2==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item3;
            } else if (3==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item4;
            }else if (4==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item5;
            }else if (5==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item6;
            }else if (6==dayView.getCurrentItem()){
                choice=Blind_datemoneyAdapter.item7;
                String hour = "" + hourView.getCurrentItem();
                if (hourView.getCurrentItem() < 2) {
                    hour = "0" + hourView.getCurrentItem();
                }
                choice += "  ";
                Toast.makeText(context, choice, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
