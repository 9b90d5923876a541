/*
 * Sets up the app process and resolves chat user profiles from local data. attachBaseContext
 * installs MultiDex, and onCreate then starts the RongIM and JPush SDKs, but only in the app's
 * main process or the io.rong.push process. As a RongIM user-info provider, getUserInfo turns a
 * user ID into a display name and photo URI. It reads the xUtils tables for EntityList and
 * AskForFriend, and uses SharedPreferences values when the ID is Helper.userID. getCurProcessName
 * works out which process is running by matching pids.
 */
package com.example.dz.e_home.lalagua.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import briletra.Helper;

public class App extends Application implements io.rong.imkit.RongIM.UserInfoProvider {
    
    @Override
    public void onCreate() {
        super.onCreate();

        // Android can create this Application in several processes, so the SDKs are started only
        // where the process name equals the package name or io.rong.push. If getCurProcessName
        // returns null, both checks are false and nothing is started.
        if(getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(App.getCurProcessName(getApplicationContext()))){
            /**
             * IMKit SDK调用第一步 初始化
             */
            io.rong.imkit.RongIM.init(this);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded once the Application starts.
        MultiDex.install(this);
    }
    /**
     * Scans the running app processes for the one whose pid equals this process's pid and returns
     * its name, or null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String s) {
        // Stays null when s is null, when a lookup throws DbException, or when s is neither a
        // friend nor the sender of a stored request.
        io.rong.imlib.model.UserInfo userinfo = null;
        if (s != null){
            DbUtils db = DbUtils.create(this);
            try {
                // The friend row is looked up first. Which branch runs depends on whether it
                // exists and whether s equals Helper.userID.
                EntityList entityList = db.findFirst(Selector.from(EntityList.class).where
                        ("FriendUserID", "=", s));
                // With no friend row for Helper.userID, NickName and UserPhotoUrl come from the
                // default SharedPreferences, defaulting to empty strings, so the URI may be
                // Helper.urls alone.
                if (s.equals(Helper.userID) && entityList == null) {
                    Uri uri = Uri.parse(Helper.urls + PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("UserPhotoUrl",""));
                    userinfo = new io.rong.imlib.model.UserInfo(s,PreferenceManager
                            .getDefaultSharedPreferences(this).getString("NickName",""),uri);
                }else if (!s.equals(Helper.userID) && entityList == null){
                    // For someone who is not a friend, the first AskForFriend row sent by s
                    // supplies the sender's nickname and photo path.
                    AskForFriend askFor = db.findFirst(Selector.from(AskForFriend.class).where
                            ("SendUserID", "=", s));
                    if (askFor != null) {
                        Uri uri = Uri.parse(Helper.urls + askFor.getSendPhotoUrl());
                        userinfo = new io.rong.imlib.model.UserInfo(s,askFor.getSendNickName(),uri);
                    }
                }else {
                    Uri uri = Uri.parse(Helper.urls + entityList.getFriendPhotoUrl());
                    String s1;
                    // A non-blank note wins as the display name. A null or whitespace-only note,
                    // e.g. "  ", falls back to FriendNickName.
                    if (entityList.getNote() == null || "".equals(entityList.getNote().trim()))
                        s1 = entityList.getFriendNickName();
                    else
                        s1 = entityList.getNote();
                    userinfo = new io.rong.imlib.model.UserInfo(s,s1,uri);
                }
                db.close();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return userinfo;
    }
}
