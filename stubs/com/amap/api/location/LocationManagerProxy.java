// Stand-in for the AMap location service (a device service): reports the position that a run or test sets.
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    /** e.g. "requestLocationData lbs", "removeUpdates", "destory". */
    public static final List<String> calls = new ArrayList<String>();

    private static boolean located;
    private static double latitude;
    private static double longitude;
    private static String address;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setTestLocation(double lat, double lng, String addr) {
        located = true;
        latitude = lat;
        longitude = lng;
        address = addr;
    }

    public static void clearTestLocation() {
        located = false;
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        calls.add("setGpsEnable " + enable);
    }

    /** Reports once, on the main thread: the set position (error code 0), or error code 1 when none is set. */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        calls.add("requestLocationData " + provider);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location;
                if (located) {
                    location = new AMapLocation(provider, address, 0);
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                } else {
                    location = new AMapLocation(provider, "", 1);
                }
                listener.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        calls.add("removeUpdates");
        handler.removeCallbacksAndMessages(null);
    }

    public void destory() {
        calls.add("destory");
        handler.removeCallbacksAndMessages(null);
    }
}
