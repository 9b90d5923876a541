package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps for the screens: local art read without scaling, images from the server, round avatars,
 * and the status bar tinted in the app's title colour.
 */
public class BitMapImage {

	private static final int TITLE_COLOR = 0xFF1E9BE9;

	public static void initColor(Activity activity) {
		// setStatusBarColor exists from API 21; older versions keep the theme's colour.
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(TITLE_COLOR);
		}
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// A raw resource is read with no density scaling, so the bitmap has the file's own pixel
		// size.
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Downloads an image; null when it cannot be had. Call it off the main thread. */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// An error response throws from getInputStream and ends in null; a body that is
				// not an image gives null from decodeStream.
				return BitmapFactory.decodeStream(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The largest centred circle of the bitmap. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// A 200x100 bitmap gives size 100, left 50, top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		// ARGB_8888 so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle is the mask: SRC_IN keeps bitmap pixels only where it was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
