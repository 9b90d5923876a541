package util;

import java.util.ArrayList;
import java.util.List;

/** The pictures picked for an upload, and the count picked so far. */
public class Bimp {

	/**
	 * Static, so every screen sees the same count and list.
	 */
	public static int max = 0;

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
