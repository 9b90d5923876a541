package menu.utility;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.EditText;

public class DeviceUtility {

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Size of the default display in pixels for the current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** Puts the cursor at the end of the text. */
	public static void setEditTextCursorLocation(EditText editText) {
		// A selection at the text's length puts the caret at the end; empty text gives position 0.
		editText.setSelection(editText.getText().length());
	}
}
