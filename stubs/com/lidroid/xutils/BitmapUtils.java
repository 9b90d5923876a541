// Stand-in for xUtils 2 BitmapUtils: loads a URL's image into an ImageView off the main thread, with loading and failure images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    // The URL each view last asked for, so that a recycled row keeps only its latest image (main thread only).
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    private int loadingImage;
    private int failedImage;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    /**
     * Each call downloads the image again and the context is ignored here, whereas xUtils
     * BitmapUtils keeps memory and disk caches.
     */
    public void display(final ImageView view, final String url) {
        wanted.put(view, url);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            show(view, url, null);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(httpUrl).build();
        HttpUtils_2.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                post(null);
            }

            @Override
            public void onResponse(Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                    response.body().close();
                } catch (IOException e) {
                    bitmap = null;
                }
                post(bitmap);
            }

            private void post(final Bitmap bitmap) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, url, bitmap);
                    }
                });
            }
        });
    }

    private void show(ImageView view, String url, Bitmap bitmap) {
        String last = wanted.get(view);
        if (last == null ? url != null : !last.equals(url)) {
            return;
        }
        wanted.remove(view);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (failedImage != 0) {
            view.setImageResource(failedImage);
        }
    }
}
