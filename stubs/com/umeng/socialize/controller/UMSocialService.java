// Stand-in for the umeng share controller: keeps the shared content; openShare only records.
package com.umeng.socialize.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** e.g. "openShare NewsDetailActivity". */
    public static final List<String> calls = new ArrayList<String>();
    /** The controller whose share board was last opened. */
    public static UMSocialService opened;

    public final String descriptor;
    public String shareContent;
    /** UMImage, WeiXinShareContent and CircleShareContent objects, in the order set. */
    public final List<Object> shareMedia = new ArrayList<Object>();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        calls.add("setShareContent " + content);
        shareContent = content;
    }

    public void setShareMedia(Object media) {
        calls.add("setShareMedia " + media.getClass().getSimpleName());
        shareMedia.add(media);
    }

    public void openShare(Activity activity, boolean forceShowPlatforms) {
        calls.add("openShare " + activity.getClass().getSimpleName());
        opened = this;
    }
}
