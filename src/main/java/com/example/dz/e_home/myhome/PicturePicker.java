/*
 * Manages the static list Bimp.tempSelectBitmap of pictures picked for a post and also serves as a
 * grid adapter over it. A caller first calls pick to launch the system content picker, then passes
 * the result intent to add from onActivityResult, and calls notifyDataSetChanged on its adapter
 * when add returns true. The adapter keeps no copy: count, items and views read the static list on
 * every call, so any code that clears or fills that list changes what every instance shows.
 */
package com.example.dz.e_home.myhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import util.Bimp;
import util.ImageItem;

/**
 * The pictures picked for a post (kept in Bimp.tempSelectBitmap): asks the system picker for one,
 * adds the one it returns, and shows them as thumbnails in a grid.
 */
public class PicturePicker extends BaseAdapter {

	/**
	 * The limit pick checks against the current list size before opening the picker.
	 */
	public static final int MAX = 4;

	private Context context;

	public PicturePicker(Context context) {
		this.context = context;
	}

	/** Asks the system picker for a picture, unless MAX are picked already. */
	public static void pick(Activity activity, int requestCode) {
		if (Bimp.tempSelectBitmap.size() >= MAX) {
			Toast.makeText(activity, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** Adds the picture the picker returned; false if it cannot be read. */
	public static boolean add(Context context, Intent data) {
		if (data == null || data.getData() == null) {
			return false;
		}
		Uri uri = data.getData();
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// First pass fills only outWidth and outHeight without allocating pixels. The stream
			// is closed afterwards because the second decode needs a fresh one from the start.
			opts.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			in = null;
			int limit = Math.max(context.getResources().getDisplayMetrics().widthPixels,
					context.getResources().getDisplayMetrics().heightPixels);
			opts.inSampleSize = 1;
			// Doubles the sample size until the longer side fits within the larger screen
			// dimension. E.g. a 4000x3000 picture on a 1080x1920 screen: 4000 > 1920 gives 2, 2000
			// > 1920 gives 4, 1000 stops, so it decodes at 1000x750.
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > limit) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			if (bitmap == null) {
				return false;
			}
			String path = uri.getLastPathSegment();
			ImageItem item = new ImageItem();
			// When the last URI segment has no dot, such as a bare numeric id, ".jpg" is appended
			// so suffix finds an extension; a null segment becomes "null.jpg".
			item.setImagePath(path != null && path.contains(".") ? path : path + ".jpg");
			item.setBitmap(bitmap);
			Bimp.tempSelectBitmap.add(item);
			// Keeps Bimp.max equal to the list size after each addition.
			Bimp.max = Bimp.tempSelectBitmap.size();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the second stream, or the first one if the bounds decode threw before it was
			// closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The file extension of picture i, e.g. "jpg". */
	public static String suffix(int i) {
		String path = Bimp.tempSelectBitmap.get(i).getImagePath();
		// Text after the last dot. Entries created by add always contain one, e.g. "photo.png"
		// gives "png".
		return path.substring(path.lastIndexOf('.') + 1);
	}

	@Override
	public int getCount() {
		return Bimp.tempSelectBitmap.size();
	}

	@Override
	public Object getItem(int position) {
		return Bimp.tempSelectBitmap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; only new ones get their size and crop mode.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 72 dp converted to pixels, e.g. 216 px at density 3.0.
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		return imageView;
	}
}
