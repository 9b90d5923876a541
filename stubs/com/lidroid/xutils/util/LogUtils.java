// Stand-in for xUtils 2 LogUtils: debug logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    /**
     * The tag is always "xUtils", while xUtils LogUtils builds it from the calling class and
     * method.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
