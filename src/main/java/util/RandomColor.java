package util;

import android.graphics.Color;

import java.util.Random;

/** A random colour of any hue, light enough for dark text and dark enough for white text. */
public class RandomColor {

	private static final Random RANDOM = new Random();

	public static int color() {
		// Saturation 0.5 and value 0.8 are fixed; only the hue varies, over 0–359.
		return Color.HSVToColor(new float[] { RANDOM.nextInt(360), 0.5f, 0.8f });
	}
}
