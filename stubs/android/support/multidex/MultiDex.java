// Stand-in for the support multidex library (not in support-v4 r7): records the call; the JVM needs no dex loading.
package android.support.multidex;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MultiDex {

    public static final List<String> calls = new ArrayList<String>();

    public static void install(Context context) {
        calls.add("install");
    }
}
