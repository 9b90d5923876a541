package com.example.dz.e_home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import briletra.Helper;

/**
 * Does the host's part for the start and the tests: runs the backend stand-in, points the app at it,
 * starts screens as Android would (each one the app starts, with its extras, results handed back),
 * and works the screen on top as a user would.
 */
public class AppRunner {

	public final Backend backend;
	/**
	 * These three lists run in parallel: index i is one screen's controller, its request code and
	 * its intent. The top screen is the last entry.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();
	/** Every screen shown, in order. */
	public final List<Activity> shown = new ArrayList<>();

	public AppRunner(File data) throws IOException {
		backend = new Backend(data);
		// Every request the app makes goes to the backend from here on.
		Helper.urls = backend.url();
	}

	public void close() {
		backend.stop();
	}

	/** Stores default preferences as a login would. */
	public AppRunner pref(String key, String value) {
		// commit writes at once, so the next screen started already sees the value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
		return this;
	}

	/** Stores the sample user's login (user, password, community) as the app's login does. */
	public AppRunner signIn() {
		Helper.userID = "13800000000";
		Helper.password = "123456";
		return pref("UserID", Helper.userID).pref("Password", Helper.password).pref("CommunityID", "10000001");
	}

	/** Starts the manifest's launcher. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first launcher activity of this package is used. With none in the manifest, get(0)
		// throws.
		return start(new Intent(main).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
	}

	/** Starts a screen of the app, then lets the work it starts finish. */
	public Activity start(Intent intent) {
		// A request code of -1 means no result is handed back when this screen finishes.
		open(intent, -1);
		settle();
		return current();
	}

	public Activity start(Class<? extends Activity> screen) {
		return start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> type;
		try {
			// An intent without a component throws NullPointerException here; it is logged and
			// skipped like an unknown class.
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException | NullPointerException e) {
			System.out.println("(not a screen of this app: " + intent + ")");
			return;
		}
		if (!stack.isEmpty()) {
			// The old top is paused and stopped before the new screen is created, as Android
			// orders it.
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
		stack.add(controller);
		requestCodes.add(requestCode);
		intents.add(intent);
		shown.add(controller.get());
	}

	/** Runs what the app has queued and what its requests bring back, follows the screens it starts. */
	public void settle() {
		// The loop ends after 6 quiet rounds in a row, or after 400 rounds. A round is quiet when
		// no screen moved, the backend is idle, no new request arrived and the looper is empty.
		int quiet = 0;
		// This can never equal a real count, so the first round is never quiet.
		int requests = -1;
		for (int round = 0; round < 400 && quiet < 6; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean moved = follow();
			int now = backend.requests().size();
			if (moved || backend.busy() || now != requests || !shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet = 0;
			} else {
				quiet++;
			}
			requests = now;
			// Real time passes so the backend's threads can answer. Looper time alone moves only
			// the app's own clock.
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private boolean follow() {
		boolean moved = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
				// Intents with no component, such as implicit ones, are logged and dropped.
				if (next.intent.getComponent() == null) {
					System.out.println("(outside the app: " + next.intent + ")");
					continue;
				}
				// Robolectric logs each start in both lists: drop its twin from the application's.
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				open(next.intent, next.requestCode);
				moved = true;
			}
		}
		Intent fromApp;
		// Starts made through the application context carry no request code, so they return no
		// result.
		while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (fromApp.getComponent() != null) {
				open(fromApp, -1);
				moved = true;
			}
		}
		// The walk goes from the top down, so removing index i leaves the indexes still to visit
		// unchanged.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			boolean top = i == stack.size() - 1;
			controller.pause().stop().destroy();
			stack.remove(i);
			int requestCode = requestCodes.remove(i);
			Intent intent = intents.remove(i);
			// A result goes to the screen below only if this one was started for a result. The
			// bottom screen's result is dropped.
			if (i > 0 && requestCode >= 0) {
				shadowOf(stack.get(i - 1).get()).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			}
			// The screen below resumes only when the finished screen was on top.
			if (top && !stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
			}
			moved = true;
		}
		return moved;
	}

	/** The view with this id in the dialog or popup on top of the screen, or else on the screen. */
	public View view(int id) {
		// The dialog is checked first, then the popup, then the screen. A dialog without the id
		// falls through.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
			return dialog.findViewById(id);
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
			return popup.getContentView().findViewById(id);
		}
		return current().findViewById(id);
	}

	public void click(int id) {
		View view = view(id);
		if (view == null) {
			throw new IllegalStateException("no view " + name(id) + " on " + current());
		}
		view.performClick();
		settle();
	}

	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** Taps row `position` of a list (header rows count, as the list's own listener sees them). */
	public void clickItem(int id, int position) {
		AdapterView<?> list = (AdapterView<?>) view(id);
		// A null convertView makes the adapter build a fresh row, so views inside it can be
		// clicked.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Hands the screen a picture as the system picker would. */
	public static void pickPicture(Activity screen) throws IOException {
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	/** The data rows a list shows, without its header and footer. */
	public int rows(int id) {
		ListView list = (ListView) view(id);
		// The adapter's count includes the header and footer rows, so they are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public void back() {
		Activity activity = current();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public static String name(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}

	/** The screen's views, one a line: class, id, text. */
	public static String tree(View view) {
		StringBuilder out = new StringBuilder();
		tree(view, "", out);
		return out.toString();
	}

	private static void tree(View view, String indent, StringBuilder out) {
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			out.append(" #").append(name(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		out.append('\n');
		// Children of gone or invisible groups are not listed.
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				tree(group.getChildAt(i), indent + "  ", out);
			}
		}
	}

	/** Draws the screen into a PNG (pixels only where the graphics mode is NATIVE). */
	public static void savePng(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Width and height are kept at least 1, because createBitmap rejects a size of 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
