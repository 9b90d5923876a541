// Stand-in for the JPush push SDK: records the calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JPushInterface {

    public static final List<String> calls = new ArrayList<String>();

    public static void setDebugMode(boolean debug) {
        calls.add("setDebugMode " + debug);
    }

    public static void init(Context context) {
        calls.add("init");
    }
}
