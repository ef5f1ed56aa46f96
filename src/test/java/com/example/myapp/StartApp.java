package com.example.myapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the server stand-in, then the launcher activity under Robolectric as the
 * Android host. It starts each screen that the app asks for, lets the clock run in step with real
 * time and prints the screen that shows and what is on it whenever that changes. -Dlaunches=N
 * launches the app N times on the same device; -Dseconds=S is how long each launch runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Process server = new ProcessBuilder("python3", "stubs/server/server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		Thread.sleep(1000);
		for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
			System.out.println("== launch " + launch);
			Activity screen = Robolectric.buildActivity(DefaultIntro.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			String shown = "";
			long end = System.currentTimeMillis() + Integer.getInteger("seconds", 15) * 1000L;
			while (System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					screen = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
							.setup().get();
				}
				String now = screen.getClass().getSimpleName() + describe(screen.getWindow().getDecorView());
				if (!now.equals(shown)) {
					System.out.println("-- " + now);
					shown = now;
				}
			}
		}
	}

	private static String describe(View view) {
		if (!view.isShown()) {
			return "";
		}
		if (view instanceof TextView) {
			return " [" + ((TextView) view).getText() + "]";
		}
		if (view instanceof ImageView) {
			// a picture, named by its view's id where it has one
			String name = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
			return ((ImageView) view).getDrawable() == null ? "" : " [picture" + name + "]";
		}
		String text = view instanceof AdapterView ? " [list of " + ((AdapterView<?>) view).getCount() + " rows:" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += describe(((ViewGroup) view).getChildAt(i));
			}
		}
		return view instanceof AdapterView ? text + "]" : text;
	}
}
