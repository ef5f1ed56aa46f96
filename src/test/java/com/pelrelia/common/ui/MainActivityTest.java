/*
 * Drives MainActivity under Robolectric against a ShopServer rule that answers and records the
 * app's requests, checking tab navigation, automatic login and the upload of the push client id.
 * Each test starts after TestSupport.reset() and works through the shared PreferenceUtil instance,
 * whose stored user id, password, token and client id decide what a started activity does.
 * Background work is awaited with waitFor, and TestSupport.runFor lets timed retries play out, so
 * request counts are asserted only after those waits.
 */
package com.pelrelia.common.ui;

import static com.pelrelia.common.ShopServer.object;
import static com.pelrelia.common.ShopServer.ok;
import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import com.pelrelia.common.ShopServer;
import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A JUnit rule field, so each test gets its own server; replies are registered per request
	 * name with reply, and what arrived is read back with requests and sent.
	 */
	@Rule
	public final ShopServer server = new ShopServer();
	private PreferenceUtil prefs;

	@Before
	public void setUp() throws Exception {
		// Called before the preferences handle is fetched, so every test begins from the state
		// TestSupport resets to.
		TestSupport.reset();
		prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static MainActivity start() {
		// setup() takes the activity through create, start and resume, so anything it begins there
		// is already running when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static RadioButton tab(MainActivity main, int id) {
		return (RadioButton) main.findViewById(id);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call uses up one launch and
	 * the calls must follow the clicks in the same order.
	 */
	private static String opened(MainActivity main, Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void tabsOpenTheirScreensAndFallBackToThePreviousTab() throws Exception {
		MainActivity main = start();
		// The text colour the test expects on whichever tab is shown as selected.
		int selected = Color.parseColor("#FF5000");
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());

		// With no user id stored yet, the order tab opens a web screen on URL_ORDER while the main
		// tab stays checked and current.
		tab(main, R.id.home_tab_order).performClick();
		assertEquals(HttpUtil.URL_ORDER, opened(main, CommonWebActivity.class));
		assertTrue(tab(main, R.id.home_tab_main).isChecked());
		// Before a user id is stored, the centre tab opens DefaultActivity instead of switching,
		// and the main tab keeps the highlight colour.
		tab(main, R.id.home_tab_center).performClick();
		opened(main, DefaultActivity.class);
		assertTrue(tab(main, R.id.home_tab_main).isChecked());
		assertEquals(selected, tab(main, R.id.home_tab_main).getCurrentTextColor());
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());

		// Once user id 1001 is stored, the centre tab becomes a real tab: it turns current and
		// highlighted, and the main tab loses the colour.
		prefs.setUserId(1001);
		tab(main, R.id.home_tab_center).performClick();
		assertEquals(MainActivity.TAB_CENTER, main.getTabHost().getCurrentTabTag());
		assertEquals(selected, tab(main, R.id.home_tab_center).getCurrentTextColor());
		assertFalse(selected == tab(main, R.id.home_tab_main).getCurrentTextColor());
		// Category also opens a web screen, but it falls back to the tab selected before, here
		// TAB_CENTER, not always to TAB_MAIN.
		tab(main, R.id.home_tab_category).performClick();
		assertEquals(HttpUtil.URL_CATEGORY, opened(main, CommonWebActivity.class));
		assertTrue(tab(main, R.id.home_tab_center).isChecked());
		assertEquals(MainActivity.TAB_CENTER, main.getTabHost().getCurrentTabTag());

		// A broadcast with type "tab" and index 1 selects TAB_MAIN; idling the main looper
		// delivers it before the assertions run.
		main.sendBroadcast(new Intent(MainActivity.ACTION_TAB).putExtra("type", "tab").putExtra("index", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());
		assertTrue(tab(main, R.id.home_tab_main).isChecked());

		// The map tab finishes the whole activity instead of switching tabs.
		tab(main, R.id.home_tab_map).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void autoLoginPostsTheStoredAccountUpToThreeTimes() throws Exception {
		// Only password abc888 is accepted, answered with token t2; any other password gets
		// ShopServer.refused().
		server.reply("login", params -> "abc888".equals(params.get("password")) ? ok(object("token", "t2"))
				: ShopServer.refused());
		prefs.setUserId(1002);
		prefs.setUserName("lisi");
		prefs.setPassword("abc888");
		start();
		// The first start succeeds, so the token t2 from the reply ends up stored in the
		// preferences.
		waitFor(() -> "t2".equals(prefs.getToken()));
		ShopServer.Request login = server.requests("login").get(0);
		assertEquals("POST", login.verb());
		assertEquals("lisi", login.params().get("account"));

		// A second start with a refused password must clear the stored user id, token and user
		// name.
		prefs.setPassword("wrong");
		start();
		waitFor(() -> prefs.getUserId() == 0);
		assertEquals("", prefs.getToken());
		assertEquals("", prefs.getUserName());
		// the failed login is tried three times, 2 s apart; the successful one once
		TestSupport.runFor(5000);
		assertEquals(1 + 3, server.requests("login").size());
	}

	@Test
	public void aBusyServerKeepsTheStoredAccount() throws Exception {
		// The null reply is the busy case named by the test; after one request and a further 500
		// ms the stored user id must still be 1002.
		server.reply("login", params -> null);
		prefs.setUserId(1002);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> server.requests("login").size() == 1);
		TestSupport.runFor(500);
		assertEquals(1002, prefs.getUserId());
		controller.destroy(); // no more tries
	}

	@Test
	public void pushClientIdIsStoredAndUploadedForALoggedInUser() throws Exception {
		server.reply("uptoken", ok("\"\""));
		prefs.setUserId(1001);
		// Auto login is set to "0", so this start must send no login request, as asserted below.
		prefs.setAutoLogin("0");
		start();
		waitFor(() -> server.sent("uptoken").size() == 1);
		Map<String, String> upload = server.sent("uptoken").get(0);
		assertEquals("1001", upload.get("userid"));
		// The uploaded token must equal the non-empty client id held in the preferences, so the
		// push client id reached the app before the upload.
		assertEquals(prefs.getClientId(), upload.get("token"));
		assertFalse(prefs.getClientId().isEmpty());
		assertTrue(server.requests("login").isEmpty());

		// With the user logged out (id 0) and the client id cleared, a new client id is still
		// stored, but no second upload may follow; the 500 ms run gives a late upload time to
		// show.
		prefs.setUserId(0);
		prefs.setClientId("");
		start();
		waitFor(() -> !prefs.getClientId().isEmpty());
		TestSupport.runFor(500);
		assertEquals(1, server.sent("uptoken").size());
	}
}
