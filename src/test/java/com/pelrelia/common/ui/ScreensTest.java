/*
 * Smoke tests that build each screen under Robolectric through setup(). The web screen must load
 * the url extra it was started with into its WebView, and each other listed screen must place
 * exactly one root view in the content frame.
 */
package com.pelrelia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.browser.UserAccountActivity;
import com.pelrelia.common.util.HttpUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void webScreenShowsItsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
				.putExtra("url", HttpUtil.URL_ORDER);
		// The WebView shadow's getLastLoadedUrl shows what the screen actually loaded, which must
		// be the URL_ORDER passed as the extra.
		Activity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
		assertEquals(HttpUtil.URL_ORDER, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void plainScreensOpenOnTheirLayouts() {
		for (Class<? extends Activity> screen : Arrays.asList(CategoryActivity.class, OrderActivity.class,
				MapActivity.class, CenterActivity.class, DefaultActivity.class, UserAccountActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// One child under android.R.id.content means setContentView put a layout in place;
			// with none, the count would be zero.
			assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		}
	}
}
