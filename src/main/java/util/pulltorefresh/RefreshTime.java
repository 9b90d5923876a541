/*
 * Saves and reads one string value under a fixed key in the "refresh_time" SharedPreferences file,
 * and returns an empty string if nothing was saved.
 */
package util.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime {
    final static String PRE_NAME = "refresh_time";
    final static String SET_FRESHTIME = "set_refresh_time";

    public static String getRefreshTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PRE_NAME,
                Context.MODE_APPEND);

        return prefs.getString(SET_FRESHTIME, "");// 刷新时间
    }

    public static void setRefreshTime(Context context, String bin_token) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SET_FRESHTIME, bin_token);
        // commit writes synchronously and returns only after the preference is stored.
        editor.commit();
    }
}
