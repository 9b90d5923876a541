/*
 * Every fetcher shares one thread pool and one bitmap cache. loadImage tags the view with its URL
 * and serves a cache hit at once. On a miss it shows the loading bitmap and hands download() to
 * the pool. download() fetches the bytes, picks a power-of-two sample size from the image bounds
 * and decodes the image. The main-thread handler then checks the tag before setting the result.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from absolute URLs into ImageViews: the loading image is shown at once, the
 * download and decoding (scaled down towards the given size) run on background threads, and the
 * result is set on the main thread unless the view has meanwhile been given another URL (recycled
 * list rows). Decoded images are kept in a small memory cache.
 */
public class ImageFetcher {

	/**
	 * At most three downloads run at a time. Daemon threads do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageFetcher");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * sizeOf returns bytes, so the limit is 4 MiB of pixel data shared by every fetcher.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final int imageSize;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap loadingImage;

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
	}

	public void loadImage(Object data, final ImageView imageView) {
		final String url = String.valueOf(data);
		// The tag is set first so that a download which finishes later can tell whether this view
		// still wants its URL.
		imageView.setTag(url);
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// This also clears the picture a recycled row was showing. If no loading image has been
		// set, the view is left empty.
		imageView.setImageBitmap(loadingImage);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download leaves the loading image in place and is not cached, so the
				// next loadImage tries again.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A row that has been rebound to another URL keeps its new image. The
						// bitmap is cached anyway.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			byte[] bytes;
			try {
				InputStream in = connection.getInputStream();
				// The whole body is kept in memory because it is decoded twice: once for its
				// bounds and once for the pixels.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				bytes = out.toByteArray();
			} finally {
				connection.disconnect();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int sampleSize = 1;
			// A 1000x800 image with imageSize 200: 500 and 400 are both at least 200, so the
			// sample size becomes 2. Then 250 and 200 still pass, so it becomes 4. At 8, 125 is
			// too small, so the image is decoded at 250x200.
			while (options.outWidth / (sampleSize * 2) >= imageSize && options.outHeight / (sampleSize * 2) >= imageSize) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (Exception e) {
			// Any failure, including a bad URL or undecodable data, yields null.
			return null;
		}
	}
}
