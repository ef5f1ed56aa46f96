package com.pelrelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.pelrelia.common.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the shop server stand-in from stubs/server once for the whole run, gives each test the
 * app's settings afresh and lets the main looper run while the app talks to the server.
 */
public class TestSupport {
	public static final File TOKENS = new File("target/stub-tokens.json");

	public static synchronized void start() throws Exception {
		// PreferenceUtil and Glide keep the first context they are given; each test has a new one
		Field preference = PreferenceUtil.class.getDeclaredField("preference");
		preference.setAccessible(true);
		preference.set(null, null);
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
		if (listening()) {
			return;
		}
		final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--tokens",
				TOKENS.getPath()).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper in real time for the given time. */
	public static void runFor(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper in real time until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached in 10 s");
	}
}
