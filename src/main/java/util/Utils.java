package util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds: 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/** Now, as the server's dates are written: "yyyy-MM-dd HH:mm:ss". */
	public static String getFormatToday() {
		// A new formatter each call, as SimpleDateFormat is not thread-safe; it uses the default
		// locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
