/*
 * Wraps a caller-supplied layout in a full-screen, focusable popup and turns the position of its
 * day wheel into a text label in the static field choice. Each constructor presets choice, finds
 * the wheels with ids day and time inside the view, and gives the day wheel an adapter plus a
 * matching scroll listener. The three-argument constructor uses the second adapter with
 * scrollListener2; the two-argument one uses the first adapter with scrollListener. Only the day
 * wheel gets a listener, so moving the time wheel alone never changes choice.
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
import com.example.dz.e_home.wheelview.adapter.Blind_datemarriageAdapter;
import com.example.dz.e_home.wheelview.adapter.Blind_datemarriageAdapter2;

import java.util.Calendar;

/**
 * Popup that shows the layout in the given view and stores the chosen option of the day wheel in
 * the static field choice.
 */
public class Xiangqin_marriagePopWindow extends PopupWindow {

    private Context context;
    private String startTime;
    private View dateView;

    private WheelView dayView, hourView;

    private int[] timeInt;
    /**
     * Static, so all instances share one value: constructing any instance resets it to the
     * default, and the latest finished day-wheel scroll of any instance overwrites it.
     */
    public static String choice="";

    /**
     * The view must already contain the wheels with ids day and time, because initWheel2 looks
     * them up in it; dateView is assigned first for that reason.
     */
    public Xiangqin_marriagePopWindow(Context context, String startTime, View view) {
        this.context = context;
        this.startTime = startTime;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Preset so choice holds a value even if the wheel is never scrolled.
        choice="未婚";
        // scrollListener2 is already assigned here, since field initializers run before the
        // constructor body, so the day wheel receives a non-null listener.
        initWheel2();
    }

    /**
     * Same default as the other constructor, but it goes through initWindow to the first adapter
     * and scrollListener, and startTime stays null.
     */
    public Xiangqin_marriagePopWindow(Context context, View view) {
        this.context = context;
        dateView = view;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        choice="未婚";
        initWindow();
    }

    private void initWindow() {
        dayView = (WheelView) dateView.findViewById(R.id.day);
        hourView = (WheelView) dateView.findViewById(R.id.time);
        initWheel();
    }

    /**
     * Does the lookup and setup in one method, unlike the initWindow and initWheel pair, and sets
     * no adapter on the time wheel.
     */
    private void initWheel2() {
        dayView = (WheelView) dateView.findViewById(R.id.day);
        hourView = (WheelView) dateView.findViewById(R.id.time);
        Blind_datemarriageAdapter2 dateschoolingAdapter2 = new Blind_datemarriageAdapter2(context);
        dayView.setViewAdapter(dateschoolingAdapter2);
        dayView.addScrollingListener(scrollListener2);
        // The popup fills its parent in both directions and is focusable, so it takes key input
        // such as Back while shown.
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }
    /**
     * 初始化滚轮数据
     */
    private void initWheel() {
        Blind_datemarriageAdapter dateschoolingAdapter = new Blind_datemarriageAdapter(context);
        dayView.setViewAdapter(dateschoolingAdapter);
        dayView.addScrollingListener(scrollListener);
        //设置弹窗
        setContentView(dateView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
    }

    /**
     * Four-item version: day wheel index 0 to 3 maps to item1 to item4; any other index leaves
     * choice unchanged.
     */
    OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Reads dayView's position rather than the wheel argument. Stopping on 3 sets choice to
        // item4 plus two spaces and shows that text in a short toast; stopping on 1 sets item2
        // with no suffix and no toast.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            String month = "" + (hourView.getCurrentItem() + 1);
            if ((hourView.getCurrentItem() + 1) < 2) {
                month = "0" + (hourView.getCurrentItem() + 1);
            }
            if (dayView.getCurrentItem()==0){
                choice= Blind_datemarriageAdapter2.item1;
            } else if (1==dayView.getCurrentItem()){
                choice= Blind_datemarriageAdapter2.item2;
            } else if (2==dayView.getCurrentItem()){
                choice= Blind_datemarriageAdapter2.item3;
            } else if (3==dayView.getCurrentItem()){
                choice= Blind_datemarriageAdapter2.item4;
                String hour = "" + hourView.getCurrentItem();
                if (hourView.getCurrentItem() < 2) {
                    hour = "0" + hourView.getCurrentItem();
                }
                choice += "  ";
                Toast.makeText(context, choice, Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Three-way mapping over the first adapter: 0 to item1, 1 to item2, 2 to item3, and only
     * position 2 gets the two-space suffix and a toast; any higher position keeps the previous
     * choice.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            String month = "" + (hourView.getCurrentItem() + 1);
            if ((hourView.getCurrentItem() + 1) < 2) {
                month = "0" + (hourView.getCurrentItem() + 1);
            }

            if (dayView.getCurrentItem()==0){
                choice= Blind_datemarriageAdapter.item1;
            } else if (1==dayView.getCurrentItem()){
                choice= Blind_datemarriageAdapter.item2;
            } else if (2==dayView.getCurrentItem()){
                choice= Blind_datemarriageAdapter.item3;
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
