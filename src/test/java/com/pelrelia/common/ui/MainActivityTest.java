package com.pelrelia.common.ui;

import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private PreferenceUtil prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static RadioButton tab(MainActivity main, int id) {
		return (RadioButton) main.findViewById(id);
	}

	private static String opened(MainActivity main, Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void tabsOpenTheirScreensAndFallBack() throws Exception {
		MainActivity main = start();
		int selected = Color.parseColor("#FF5000");
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());

		tab(main, R.id.home_tab_order).performClick();
		assertEquals(HttpUtil.URL_ORDER, opened(main, CommonWebActivity.class));
		tab(main, R.id.home_tab_category).performClick();
		assertEquals(HttpUtil.URL_CATEGORY, opened(main, CommonWebActivity.class));
		tab(main, R.id.home_tab_center).performClick();
		opened(main, DefaultActivity.class);
		assertTrue(tab(main, R.id.home_tab_main).isChecked());
		assertEquals(selected, tab(main, R.id.home_tab_main).getCurrentTextColor());
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());

		prefs.setUserId(1001);
		tab(main, R.id.home_tab_center).performClick();
		assertEquals(MainActivity.TAB_CENTER, main.getTabHost().getCurrentTabTag());
		assertEquals(selected, tab(main, R.id.home_tab_center).getCurrentTextColor());
		assertFalse(selected == tab(main, R.id.home_tab_main).getCurrentTextColor());

		main.sendBroadcast(new Intent(MainActivity.ACTION_TAB).putExtra("type", "tab").putExtra("index", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.TAB_MAIN, main.getTabHost().getCurrentTabTag());
		assertTrue(tab(main, R.id.home_tab_main).isChecked());

		tab(main, R.id.home_tab_map).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void autoLoginPostsTheStoredAccount() throws Exception {
		prefs.setUserId(1002);
		prefs.setUserName("lisi");
		prefs.setPassword("abc888");
		start();
		waitFor(() -> !prefs.getToken().isEmpty());

		prefs.setPassword("wrong");
		start();
		waitFor(() -> prefs.getUserId() == 0);
		assertEquals("", prefs.getToken());
		assertEquals("", prefs.getUserName());
		// the screen tries three times, 2 s apart: let the last try end here, not in the next test
		TestSupport.runFor(5000);
	}

	@Test
	public void pushClientIdIsStoredAndUploadedForTheUser() throws Exception {
		prefs.setUserId(1001);
		prefs.setAutoLogin("0");
		start();
		waitFor(() -> !prefs.getClientId().isEmpty());
		final String entry = "\"1001\": \"" + prefs.getClientId() + "\"";
		waitFor(() -> TestSupport.TOKENS.exists()
				&& new String(Files.readAllBytes(TestSupport.TOKENS.toPath()), StandardCharsets.UTF_8).contains(entry));
	}
}
