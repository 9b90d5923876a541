/*
 * Shows one news item in a WebView and lets the user share it and post comments on it. onCreate
 * copies the Intent extras (page URL, news ID, title, image URL) into fields, sets up the WebView,
 * then calls onClick to build the share content and attach the button listeners. webViewClient
 * catches every link the page opens and treats it as a tapped user: it fills replayUserID,
 * replayUserNickName and flagReplay and prefills the comment box with "@name:". The send button
 * uses that prefix to choose a reply or a top-level comment. addNewsDiscuss posts it, clears the
 * reply fields, and on success asks the page to run refreshDiscuss().
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import briletra.Helper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import menu.utility.DeviceUtility;

import model.BaseDiscuss;

import util.BitMapImage;

/**
 * 详情页面
 */
public class NewsDetailActivity extends Activity {
    private WebView mWebView;
    /**
     * Compared with "appcan:" by both the back button and the back key: on a match, back steps the
     * WebView to its previous page, resets this to "" and shows the discuss bar again; otherwise
     * the activity finishes.
     */
    private String flag = "";
    private String url = "";
    private String newsID = "";
    private EditText editText;
    //讨论评论区域
    private LinearLayout LinearLayoutdiscuss;
    private ImageView sendButton;
    //分享相关
    private ImageView shareButton;
    private String newsImageUrl = "";   //新闻标题配图url
    private String NewsTitle = "";
    /**
     * Reply target, shared by three places: shouldOverrideUrlLoading sets it, the send button
     * reads it, and addNewsDiscuss clears it for every non-empty comment; flagReplay always has
     * the form "@" + nickname + ":".
     */
    private String replayUserID = "", replayUserNickName = "", flagReplay = ""; //评论用户ID Name-flag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_xinwen_xq);
        LinearLayoutdiscuss = (LinearLayout) this.findViewById(R.id.discuss);

        //取得url
        Intent intent = getIntent();
        // Each extra falls back to "" when absent, so the length checks and string joins later
        // never see null.
        url = (intent.getStringExtra("NewsDetailURL") != null) ? intent
                .getStringExtra("NewsDetailURL") : "";
        newsID = (intent.getStringExtra("newsID") != null) ? intent
                .getStringExtra("newsID") : "";
        mWebView = (WebView) findViewById(R.id.webview);

        NewsTitle = intent.getStringExtra("NewsTitle") != null ? intent
                .getStringExtra("NewsTitle") : "";
        newsImageUrl = intent.getStringExtra("NewsUrl") != null ? intent
                .getStringExtra("NewsUrl") : "";

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");// 屏蔽搜索框
        final WebSettings webSettings = mWebView.getSettings(); // 设置WebView属性

        // Every link the page opens goes through webViewClient.shouldOverrideUrlLoading, which
        // returns true, so page links never navigate this WebView; only loadUrl calls made here
        // change the page.
        mWebView.setWebViewClient(new webViewClient());
        editText = (EditText) findViewById(R.id.write);

        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 开启application Cache功能
        webSettings.setAppCacheMaxSize(8388608);
        // The cap set just above is 8388608 bytes, which is 8 × 1024 × 1024 (8 MiB); cached files
        // go to the app-private directory named "cache".
        String appCachePath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript must be on for the later loadUrl("javascript:refreshDiscuss()") to run after
        // a comment is posted.
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl(url);// 载入网页
        // Must run after the extras are read, because the share content is built once from
        // NewsTitle, url and newsImageUrl as they are at this moment.
        onClick();//按钮点击事件

    }

    public void onClick() {
        //分享相关
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The plain share text is the title followed directly by the URL with no separator, e.g.
        // title "Notice" and url "u" give "Noticeu".
        mController.setShareContent(NewsTitle + this.url);
        //分享到微信
        // 添加微信分享
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);
        wxHandler.showCompressToast(false);
        // The generic image is attached only when the image URL is not blank after trimming.
        if (newsImageUrl.trim().length() != 0) {
            mController.setShareMedia(new UMImage(this, newsImageUrl));
        }

        // Each platform content gets only the fields that are non-empty; with an empty title,
        // neither the title nor the text is set.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        if (NewsTitle.length() != 0) {
            weixinContent.setShareContent(NewsTitle);
            weixinContent.setTitle(NewsTitle);
        }
        if (url.length() != 0) {
            weixinContent.setTargetUrl(url);
        }
        if (newsImageUrl.length() != 0) {
            weixinContent.setShareImage(new UMImage(this, newsImageUrl));
        }
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        if (NewsTitle.length() != 0) {
            circleMedia.setShareContent(NewsTitle);
            circleMedia.setTitle(NewsTitle);
        }
        if (newsImageUrl.length() != 0) {
            circleMedia.setShareImage(new UMImage(this, newsImageUrl));
        }
        if (url.length() != 0) {
            circleMedia.setTargetUrl(url);
        }
        mController.setShareMedia(circleMedia);

        shareButton = (ImageView) findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share panel with the content registered above.
                mController.openShare(NewsDetailActivity.this, false);
            }
        });

        ImageView reback = (ImageView) findViewById(R.id.reback);
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as the back key in onKeyDown; keep the two in step.
                if (flag.equals("appcan:")) {
                    mWebView.goBack();
                    flag = "";
                    LinearLayoutdiscuss.setVisibility(LinearLayout.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        sendButton = (ImageView) findViewById(R.id.send_button);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply detection takes the first flagReplay.length() characters of the trimmed
                // text. If the text is shorter than the prefix, substring throws and flagReplay1
                // stays "", so a non-empty prefix cannot match. Example: flagReplay "@Tom:" and
                // text "@Tom: hi" match, and replace leaves " hi", which is sent as a reply with
                // level "2". replace removes every occurrence of the prefix, not only the leading
                // one.
                String flagReplay1 = "";
                String discuss = editText.getText().toString().trim();
                try {
                    flagReplay1 = discuss.substring(0, flagReplay.length());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //判断是否有回复信息
                if (flagReplay1.equals(flagReplay) && !"".equals(replayUserID)) {
                    //替换掉flag
                    discuss = discuss.replace(flagReplay, "");
                    addNewsDiscuss("2", discuss, replayUserID, replayUserNickName);
                } else {
                    // Level "1" marks a top-level comment, with no reply target.
                    addNewsDiscuss("1", discuss, "", "");
                }
            }
        });
    }

    /**
     * 添加新闻讨论
     *
     * @param discuss 评论内容
     */
    public void addNewsDiscuss(String type,
                               final String discuss,
                               String ReplayUserID,
                               String ReplayUserNickName) {
        // An empty comment only shows a toast and leaves the reply state as it is.
        if ("".equals(discuss)) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Timestamp on the device's local clock, 24-hour format, e.g. the pattern yields
            // "yyyy-MM-dd HH:mm:ss" with each part filled in.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(NewsDetailActivity.this);

            final BaseDiscuss newsDiscuss = new BaseDiscuss();
            newsDiscuss.setDisInfo(discuss);
            newsDiscuss.setDisLevel(type);
            newsDiscuss.setDisUserID(Helper.userID);
            newsDiscuss.setDisUserName(sharedPreferences.getString(
                    "UserName", ""));
            newsDiscuss.setDisTime(sdf.format(new Date()));
            newsDiscuss.setNickName(sharedPreferences.getString(
                    "NickName", ""));
            // This call replaces the UserName value set above, so the posted DisUserName equals
            // the stored NickName.
            newsDiscuss.setDisUserName(sharedPreferences.getString(
                    "NickName", ""));
            newsDiscuss.setReplayUserID(ReplayUserID);
            newsDiscuss.setReplayUserNickName(ReplayUserNickName);

            String userPhotourl = sharedPreferences.getString("UserPhotoUrl", "");
            // 用户头像添加判断
            try {
                newsDiscuss.setUserPhotoUrl(userPhotourl);
            } catch (Exception e) {
                e.printStackTrace();
                newsDiscuss.setUserPhotoUrl("");
            }
            // The reply target is cleared before the request is sent, whatever its result. If the
            // post fails and the user sends again, replayUserID is "" and the text, still starting
            // with "@name:", goes out as a level "1" comment.
            replayUserID = "";
            replayUserNickName = "";
            flagReplay = "";
            newsDiscuss.setNewsID(newsID);
            Gson json = new Gson();
            // Gson turns the BaseDiscuss into JSON, which is sent as the form body parameter
            // "NewsDiscuss".
            String jsons = json.toJson(newsDiscuss);
            // This local url hides the field of the same name; the field keeps the page address.
            String url = Helper
                    .bases64(Helper.userID, Helper.password,
                            "News/AddNewsDiscuss", "AddNewsDiscuss");
            RequestParams params = new RequestParams();
            params.addBodyParameter("NewsDiscuss", jsons);
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Only a body of exactly "true" counts as success; on success the box
                            // is cleared and the page's refreshDiscuss() script reloads the
                            // comments.
                            if ("true".equals(responseInfo.result)) {
                                editText.setText("");
                                mWebView.loadUrl("javascript:refreshDiscuss()");
                                Toast.makeText(NewsDetailActivity.this, "评论成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewsDetailActivity.this, "评论失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On a network or HTTP error the typed text is kept so it can be sent
                            // again.
                            Toast.makeText(NewsDetailActivity.this, "评论失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it either steps the WebView back or closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag.equals("appcan:")) {
                mWebView.goBack();
                flag = "";
                LinearLayoutdiscuss.setVisibility(LinearLayout.VISIBLE);
            } else {
                finish();
            }
        }
        // Returns true for the back key. Other keys are passed to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    // 点击网页中的评论用户时，填入回复对象
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Removes each "discusscan:" and splits on "_": the first piece is the user ID,
                // the second a URL-encoded nickname. Example: "discusscan:42_Tom%20Lee" gives ID
                // "42", nickname "Tom Lee" and prefix "@Tom Lee:". With no "_", reading the
                // nickname throws and is caught after replayUserID has already been set.
                String[] ReplayUser = url.replace("discusscan:", "").split("_");
                replayUserID = ReplayUser[0];
                // Tapping one's own name does not prefill the box.
                if (!Helper.userID.equals(replayUserID)) {
                    replayUserNickName = URLDecoder.decode(ReplayUser[1], "UTF-8");
                    flagReplay = "@" + replayUserNickName + ":";
                    editText.setText(flagReplay);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) editText
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    DeviceUtility.setEditTextCursorLocation(editText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true for every URL keeps the WebView on the current page.
            return true;
        }

    }
}
