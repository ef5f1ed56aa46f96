package com.pelrelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.pelrelia.common.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Gives each test the app's settings afresh and lets the main looper run while the app talks to its server. */
public class TestSupport {

	public static void reset() throws Exception {
		// PreferenceUtil and Glide keep the first context they are given; each test has a new one
		Field preference = PreferenceUtil.class.getDeclaredField("preference");
		preference.setAccessible(true);
		preference.set(null, null);
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	/** Runs the main looper in real time for the given time. */
	public static void runFor(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper in real time until the condition holds; fails after fifteen seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached in 15 s");
	}
}
