/*
 * Third page of the same pattern: inflates fragment_3, puts the yindao3 bitmap from BitMapImage
 * into its pic view, and on API 19 and above first makes the activity's status and navigation bars
 * translucent.
 */
package com.example.dz.e_home.appstartpager.viewPage;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.dz.e_home.R;

import util.BitMapImage;

public class Fragment3 extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Android 4.4以上 透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_3, container, false);
        // The pic id is looked up in the inflated view, not the activity, so each page finds its
        // own image.
        ImageView imageView=(ImageView) view.findViewById(R.id.pic);
        imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.yindao3));
        return view;
    }
}
