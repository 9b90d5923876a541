// Stand-in for xUtils 2 HttpUtils (the app's HttpUtils_2): sends the request through okhttp off the main thread and calls back on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpUtils_2 {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * xUtils' HttpUtils.send returns an HttpHandler that can cancel the request, but this one
     * returns nothing. Only onSuccess or onFailure is ever posted back, and xUtils also reports
     * start and progress.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(main, callBack, new HttpException("bad url: " + url));
            return;
        }
        Request request = new Request.Builder().url(httpUrl).method(method.name(), params.buildBody()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(main, callBack, new HttpException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(main, callBack, new HttpException(response.code() + " " + response.message()));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<String>(body));
                    }
                });
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<String> callBack, final HttpException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
