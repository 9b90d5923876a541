package util;

import android.graphics.Bitmap;

/** A picked picture: its file path and its bitmap. */
public class ImageItem {

	private String imagePath;
	/**
	 * The bitmap is held here with its path, so each picked picture keeps its pixels in memory.
	 */
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
