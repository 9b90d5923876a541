// Stand-in for the umeng WeChat platform handler: records the platforms added.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMWXHandler {

    public static final List<UMWXHandler> added = new ArrayList<UMWXHandler>();

    public final String appId;
    public final String appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * This only records the handler in added, while the umeng SDK registers it as a share
     * platform.
     */
    public void addToSocialSDK() {
        added.add(this);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
    }
}
