/*
 * Shows the first-launch guide as four swipeable pages, with no tab strip or back button.
 */
package com.example.dz.e_home.appstartpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.dz.e_home.R;
import com.example.dz.e_home.appstartpager.viewPage.Fragment1;
import com.example.dz.e_home.appstartpager.viewPage.Fragment2;
import com.example.dz.e_home.appstartpager.viewPage.Fragment3;
import com.example.dz.e_home.appstartpager.viewPage.Fragment4;

/**
 * 引导页
 */
public class ViewPagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // All four guide pages are built up front and the adapter hands them out by index, so
        // position 0 is Fragment1 and position 3 is Fragment4; the page count is the array length.
        final Fragment[] pages = { new Fragment1(), new Fragment2(), new Fragment3(), new Fragment4() };
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_activity);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
