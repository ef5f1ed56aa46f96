/*
 * Robolectric tests for the intro launch flow, each starting from reset test support state with a
 * stub server rule. On first launch they expect four slides with matching dots, the welcome-hide
 * preference set to "1", and both skip and done opening the index screen and finishing the intro.
 * On later launches they expect a boot ad that stays up through a countdown, a jump to the index
 * when the ad image is missing, and nothing started once the intro is destroyed early.
 */
package com.example.myapp;

import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvara.R;
import com.pelrelia.common.ShopServer;
import com.pelrelia.common.TestSupport;
import com.pelrelia.common.ui.IndexActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DefaultIntroTest {
	@Rule
	public final ShopServer server = new ShopServer();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static DefaultIntro launch() {
		return Robolectric.buildActivity(DefaultIntro.class).setup().get();
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's list, so a second call checks the
	 * next start.
	 */
	private static void assertOpensIndex(Activity intro) {
		assertEquals(IndexActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	/**
	 * Marks the intro as already seen, so the launch takes the ad path instead of the slides.
	 */
	private static void laterLaunch() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(DefaultIntro.PREF_WELCOME_HIDE, "1").commit();
	}

	@Test
	public void firstLaunchShowsFourSlidesAndSkipOpensIndex() {
		DefaultIntro intro = launch();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((ViewGroup) intro.findViewById(R.id.dotLayout)).getChildCount());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(intro)
				.getString(DefaultIntro.PREF_WELCOME_HIDE, "0"));
		intro.findViewById(R.id.next).performClick();
		assertEquals(1, pager.getCurrentItem());
		intro.findViewById(R.id.skip).performClick();
		assertOpensIndex(intro);
	}

	@Test
	public void lastSlideOffersDoneAndGetStarted() {
		DefaultIntro intro = launch();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
		pager.setCurrentItem(3);
		// Runs pending main-looper work so the page change reaches selectPage before the button
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, intro.findViewById(R.id.next).getVisibility());
		intro.findViewById(R.id.done).performClick();
		assertOpensIndex(intro);

		ArrayList<View> buttons = new ArrayList<View>();
		// A button inside the last slide, found by its text, must also open the index.
		pager.findViewsWithText(buttons, "立即体验", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		assertOpensIndex(intro);
	}

	@Test
	public void laterLaunchShowsTheBootAdCountsDownThenOpensIndex() throws Exception {
		laterLaunch();
		final DefaultIntro intro = launch();
		final ImageView ad = (ImageView) intro.findViewById(R.id.ivAd);
		// The ad image loads off the main thread, so the test polls until a drawable is set.
		waitFor(() -> ad.getDrawable() != null);
		// After four seconds of looper time the ad still shows and nothing has started, so the
		// countdown must run longer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, intro.findViewById(R.id.ivSplash).getVisibility());
		assertNull(shadowOf(intro).getNextStartedActivity());
		waitFor(() -> intro.isFinishing());
		assertOpensIndex(intro);
	}

	@Test
	public void laterLaunchWithoutAnAdOpensIndexAfterTheCheck() throws Exception {
		laterLaunch();
		server.missing("/images/boot_ad.png");
		DefaultIntro intro = launch();
		// A real sleep gives the background ad check time to finish before the looper is advanced.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, intro.findViewById(R.id.ivAd).getVisibility());
		assertOpensIndex(intro);
	}

	@Test
	public void leavingTheIntroOpensNothingLater() throws Exception {
		laterLaunch();
		// during the countdown
		ActivityController<DefaultIntro> controller = Robolectric.buildActivity(DefaultIntro.class).setup();
		ImageView ad = (ImageView) controller.get().findViewById(R.id.ivAd);
		waitFor(() -> ad.getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Destroying during the countdown must cancel it: after runFor(4000) nothing has been
		// started.
		controller.pause().stop().destroy();
		TestSupport.runFor(4000);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// before the ad check
		server.missing("/images/boot_ad.png");
		controller = Robolectric.buildActivity(DefaultIntro.class).setup();
		// Destroyed straight after setup, before the missing-ad check completes; its late result
		// must not open the index.
		controller.pause().stop().destroy();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
