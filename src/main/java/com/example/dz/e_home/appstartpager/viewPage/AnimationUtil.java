package com.example.dz.e_home.appstartpager.viewPage;

import android.app.Activity;

import com.example.dz.e_home.R;

/** The transition with which the guide hands over to the next screen; the caller finishes it. */
public class AnimationUtil {

	/**
	 * Call right after startActivity or finish, or the transition does not apply.
	 */
	public static void finishActivityAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
