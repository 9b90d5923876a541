/*
 * Builds a full-screen, focusable popup from a caller-supplied layout and turns the position of
 * its day wheel into a label stored in the static field choice. Each constructor presets choice,
 * finds the day and time wheels in the view, and attaches an adapter with its matching listener to
 * the day wheel only. The three-argument constructor pairs the second adapter with
 * scrollListener2, which maps five positions; the two-argument one pairs the first adapter with
 * scrollListener, which maps four.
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
import com.example.dz.e_home.wheelview.adapter.Blind_datemotorAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datemotorAdapter2;

import java.util.Calendar;

/**
 * Popup for picking an option from the day wheel; the choice is written to the static field
 * choice.
 */
public class Xiangqin_motorPopWindow extends PopupWindow {

    private Context context;
    private String startTime;
    private View dateView;

    private WheelView dayView, hourView;

    private int[] timeInt;
    /**
     * Shared by every instance: each construction resets it to the default, and the latest
     * finished day-wheel scroll on any instance overwrites it.
     */
    public static String choice="";

    /**
     * Requires the view to contain wheels with ids day and time; dateView is assigned before
     * initWheel2 because the lookup runs on it.
     */
    public Xiangqin_motorPopWindow(Context context, String startTime, View view) {
        this.context = context;
        this.startTime = startTime;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Default chosen before any scroll, so choice is never left at the initial empty value
        // after construction.
        choice="有房有车";
        // Field initializers run before this body, so scrollListener2 already exists when
        // initWheel2 registers it.
        initWheel2();
    }

    /**
     * Leaves startTime null and uses the first adapter and scrollListener through initWindow,
     * after the same default is set.
     */
    public Xiangqin_motorPopWindow(Context context, View view) {
        this.context = context;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        choice="有房有车";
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
        Blind_datemotorAdapter2 dateschoolingAdapter2 = new Blind_datemotorAdapter2(context);
        dayView.setViewAdapter(dateschoolingAdapter2);
        // The listener goes on the day wheel alone, so a scroll of the time wheel never touches
        // choice.
        dayView.addScrollingListener(scrollListener2);
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Both dimensions fill the parent, and focusability lets the popup take key input such as
        // Back while shown.
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }
    /**
     * 初始化滚轮数据
     */
    private void initWheel() {
        Blind_datemotorAdapter dateschoolingAdapter = new Blind_datemotorAdapter(context);
        dayView.setViewAdapter(dateschoolingAdapter);
        dayView.addScrollingListener(scrollListener);
        //设置弹窗
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }

    /**
     * Five-item mapping: index 0 to 4 picks item1 to item5; any other index leaves choice as it
     * was.
     */
    OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Uses dayView's position, not the wheel argument. Stopping on 2 sets item3 with no
        // suffix; stopping on 4 sets item5 plus two spaces and shows it in a short toast; a
        // position above 4 keeps the previous choice.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The month and hour values here do not affect choice.
            String month = "" + (hourView.getCurrentItem() + 1);
            if ((hourView.getCurrentItem() + 1) < 2) {
                month = "0" + (hourView.getCurrentItem() + 1);
            }
            if (dayView.getCurrentItem()==0){
                choice=Blind_datemotorAdapter2.item1;
            } else if (1==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter2.item2;
            } else if (2==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter2.item3;
            } else if (3==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter2.item4;
            } else if (4==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter2.item5;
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

        // Four-way mapping over the first adapter: positions 0 to 3 give item1 to item4, and only
        // position 3 gets the two-space suffix and a toast; position 4 or higher keeps the
        // previous choice.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            String month = "" + (hourView.getCurrentItem() + 1);
            if ((hourView.getCurrentItem() + 1) < 2) {
                month = "0" + (hourView.getCurrentItem() + 1);
            }

            if (dayView.getCurrentItem()==0){
                choice=Blind_datemotorAdapter.item1;
            } else if (1==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter.item2;
            } else if (2==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter.item3;
            } else if (3==dayView.getCurrentItem()){
                choice=Blind_datemotorAdapter.item4;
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
