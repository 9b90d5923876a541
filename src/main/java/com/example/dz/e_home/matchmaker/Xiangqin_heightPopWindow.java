/*
 * Shows a full-screen popup around a layout the caller passes in, with a wheel (id day) filled
 * from Blind_dateheightAdapter. The selection is published through the static choice rather than a
 * callback. The constructor resets choice to "160-165" and attaches the scroll listener. Each time
 * a scroll settles, choice becomes the text of the wheel's current item, so readers see either the
 * last settled value or that default.
 */
package com.example.dz.e_home.matchmaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.dz.e_home.R;
import com.example.dz.e_home.wheelview.OnWheelScrollListener;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.Blind_dateheightAdapter;

/**
 * 身高选择器，所选范围放在 choice 中
 */
public class Xiangqin_heightPopWindow extends PopupWindow {
    private Context context;
    private WheelView dayView;
    /**
     * Static, so every instance shares one value and readers need no reference to the popup; each
     * new popup overwrites it with the default.
     */
    public static String choice = "";
    private View dateView;

    public Xiangqin_heightPopWindow(Context context, View dateView) {
        super();
        this.context = context;
        this.dateView = dateView;
        choice = "160-165";
        dayView = (WheelView) dateView.findViewById(R.id.day);
        dayView.setViewAdapter(new Blind_dateheightAdapter(context));
        dayView.addScrollingListener(scrollListener);
        setContentView(dateView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // A new adapter is built only to turn the current index into its label; the label
            // text, not the index, is what gets stored.
            choice = new Blind_dateheightAdapter(context).getItemText(dayView.getCurrentItem()).toString();
        }
    };
}
