package util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Writes the bitmap to path, as a PNG if path ends in .png, else as a JPEG of the given quality. */
	public static boolean bitMapToFile(Bitmap bitmap, String path, int quality) {
		try {
			FileOutputStream out = new FileOutputStream(new File(path));
			try {
				// Only the extension picks the format; a .jpg or .webp path gets a JPEG.
				Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
						? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
				// PNG is lossless and ignores quality.
				return bitmap.compress(format, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
