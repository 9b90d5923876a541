/*
 * Last page of the pattern, with fragment_4 and the yindao4 image, plus a tvInNew view. Tapping it
 * opens LoginActivity, calls AnimationUtil.finishActivityAnimation, stores FirstLogin in the
 * default shared preferences and finishes the host activity.
 */
package com.example.dz.e_home.appstartpager.viewPage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.dz.e_home.LoginActivity;
import com.example.dz.e_home.R;

import util.BitMapImage;

public class   Fragment4 extends Fragment
{
    /**
     * Set in onCreateView and read by the click listener, which runs later on the main thread.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Android 4.4以上 透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_4, container, false);
        ImageView imageView=(ImageView) view.findViewById(R.id.pic);
        imageView.setImageBitmap(BitMapImage.readBitMap(getActivity(),R.mipmap.yindao4));
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One editor is created per view creation and reused by every tap.
        editor=sharedPreferences.edit();
        view.findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                AnimationUtil.finishActivityAnimation(getActivity());
                // commit() writes synchronously, so the FirstLogin entry is saved before finish()
                // ends the host activity.
                editor.putString("FirstLogin", "fistLogin");
                editor.commit();
                getActivity().finish();
            }
        });
        return view;
    }
}
