/*
 * Runs the app once so it can be driven from the command line and each screen inspected. start
 * reads the data directory, the steps and an optional activity from system properties, applies
 * every pref step before the first screen opens, then replays the other steps in order. After the
 * start and after each step, show prints the view tree and saves a PNG. The run ends by listing
 * every request the stub backend received.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: mvn -q test -Dtest=StartApp [-Dactivity=Name] [-Ddata=DIR] [-Dinput="step;step"].
 * Steps: pref:KEY=VALUE (stored before the start; true/false as a boolean), type:ID=TEXT, click:ID, item:ID=POSITION, back.
 * Prints each screen's views and saves target/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner app = new AppRunner(new File(System.getProperty("data", "stubs/backend/data")));
		// An empty or absent input gives no steps; "click:login;back" gives two.
		String[] steps = System.getProperty("input", "").isEmpty() ? new String[0] : System.getProperty("input").split(";");
		for (String step : steps) {
			if (step.startsWith("pref:")) {
				// The split is limited to two parts, so pref:K=a=b stores "a=b"; only the exact
				// texts true and false become booleans.
				String[] pair = step.substring(5).split("=", 2);
				if (pair[1].equals("true") || pair[1].equals("false")) {
					PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
							.putBoolean(pair[0], Boolean.parseBoolean(pair[1])).commit();
				} else {
					app.pref(pair[0], pair[1]);
				}
			}
		}
		String activity = System.getProperty("activity", "");
		if (activity.isEmpty()) {
			app.launch();
		} else {
			// A leading dot is dropped and the package prefixed; if that class does not load, the
			// argument is used as a full class name, so ".LoginActivity" and "LoginActivity" both
			// resolve in this package.
			String name = "com.example.dz.e_home." + activity.replaceAll("^\\.", "");
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				name = activity;
			}
			app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
		}
		show(app);
		for (String step : steps) {
			// The verb is the text before the first colon, or the whole step for back;
			// "item:list=2" gives verb item and pair {list, 2}.
			String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
			String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
			String[] pair = arg.split("=", 2);
			System.out.println("== " + step);
			switch (verb.trim()) {
				case "pref":
					// Pref steps already ran before the start, and continue skips the show for
					// them.
					continue;
				case "type":
					app.type(id(pair[0]), pair[1]);
					break;
				case "click":
					app.click(id(pair[0]));
					break;
				case "item":
					app.clickItem(id(pair[0]), Integer.parseInt(pair[1]));
					break;
				case "back":
					app.back();
					break;
				default:
					throw new IllegalArgumentException("unknown step " + step);
			}
			show(app);
		}
		System.out.println("== requests to the backend");
		for (backend.Backend.Request request : app.backend.requests()) {
			System.out.println(request);
		}
		app.close();
	}

	/**
	 * Counts the entries of app.shown already printed, so each show prints only screens added
	 * since the previous call.
	 */
	private static int shownBefore;

	private static void show(AppRunner app) throws Exception {
		for (int i = shownBefore; i < app.shown.size(); i++) {
			// Screens opened and already left within one step are listed as passed through.
			if (app.shown.get(i) != app.current()) {
				System.out.println("== screen " + app.shown.get(i).getClass().getName() + " (passed through)");
			}
		}
		shownBefore = app.shown.size();
		Activity current = app.current();
		if (current == null) {
			System.out.println("== no screen left");
			return;
		}
		System.out.println("== screen " + current.getClass().getName());
		System.out.print(AppRunner.tree(current.getWindow().getDecorView()));
		AppRunner.savePng(current, new File(System.getProperty("buildDir", "target"), current.getClass().getSimpleName() + ".png"));
	}

	private static int id(String name) {
		// getIdentifier returns 0 for an unknown name, which is turned into an error naming it.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name.trim(), "id", RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id " + name);
		}
		return id;
	}
}
