package com.pelrelia.common.ui;

import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.arcsoft.sdk.DetecterActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.igexin.sdk.PushConsts;
import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.MyApplication;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.UserModel;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private PreferenceUtil prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
		prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void tapFooter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	@Test
	public void topAdsFillTheListPageByPage() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final ListView list = (ListView) index.findViewById(R.id.shoplist);
		// a header row, five ads, the footer
		waitFor(() -> list.getCount() == 7);
		tapFooter(list);
		tapFooter(list); // a load is running: no second page asked for
		waitFor(() -> list.getCount() == 12);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, list.getCount());
		tapFooter(list);
		waitFor(() -> list.getCount() == 14);
		tapFooter(list);
		waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, list.getCount());

		list.performItemClick(null, 1, 1);
		Intent intent = next(index, CommonWebActivity.class);
		assertEquals("http://gift-shop.example/ad.asp?id=70", intent.getStringExtra("url"));
		assertEquals("1", intent.getStringExtra("from_home"));
	}

	@Test
	public void middleAndBottomAdsFillTheButtons() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final ImageView left = (ImageView) index.findViewById(R.id.ibLeft);
		final ImageView right = (ImageView) index.findViewById(R.id.ibRight);
		final ImageView user = (ImageView) index.findViewById(R.id.ibUser);
		waitFor(() -> left.getDrawable() != null && right.getDrawable() != null
				&& user.getDrawable() instanceof GifDrawable);

		left.performClick();
		assertEquals("http://gift-shop.example/ad.asp?id=91", next(index, CommonWebActivity.class).getStringExtra("url"));
		right.performClick();
		next(index, MapActivity.class);
		user.performClick();
		next(index, DefaultActivity.class);
		prefs.setUserId(1001);
		user.performClick();
		next(index, CenterActivity.class);
	}

	@Test
	public void autoLoginStoresTokenUserAndSessionCookie() throws Exception {
		prefs.setUserId(1001);
		prefs.setUserName("zhangsan");
		prefs.setPassword("123456");
		Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor(() -> MyApplication.getInstance().currentUser != null);
		assertEquals("张三", MyApplication.getInstance().currentUser.getUserName());
		assertEquals(MyApplication.getInstance().currentUser.getToken(), prefs.getToken());
		assertFalse(prefs.getToken().isEmpty());
		assertTrue(CookieManager.getInstance().getCookie(HttpUtil.URL_MAIN).startsWith("ASPSESSIONID"));
	}

	@Test
	public void failedAutoLoginClearsTheStoredAccount() throws Exception {
		prefs.setUserId(1001);
		prefs.setUserName("zhangsan");
		prefs.setPassword("wrong");
		prefs.setToken("old");
		Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor(() -> prefs.getUserId() == 0);
		assertEquals("", prefs.getUserName());
		assertEquals("", prefs.getPassword());
		assertEquals("", prefs.getToken());
		assertNull(MyApplication.getInstance().currentUser);
		// the screen tries three times, 2 s apart: let the last try end here, not in the next test
		TestSupport.runFor(5000);
	}

	private IndexActivity faceGated() {
		prefs.setFaceLogin("1");
		MyApplication.getInstance().currentUser = new UserModel("1002", "李四", "1", "0", "1", "1", "t",
				"images/yuanwang.png", "1");
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	@Test
	public void faceCheckGuardsTheTapsUntilPassed() throws Exception {
		IndexActivity index = faceGated();
		index.findViewById(R.id.ibRight).performClick();
		Intent check = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(DetecterActivity.class.getName(), check.getComponent().getClassName());
		shadowOf(index).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertFalse(MyApplication.getInstance().isFacePassed);
		index.findViewById(R.id.ibUser).performClick();
		check = shadowOf(index).getNextStartedActivityForResult().intent;
		shadowOf(index).receiveResult(check, Activity.RESULT_OK, null);
		assertTrue(MyApplication.getInstance().isFacePassed);
		index.findViewById(R.id.ibRight).performClick();
		next(index, MapActivity.class);
	}

	@Implements(Camera.class)
	public static class ShadowNoCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowNoCamera.class)
	public void faceCheckRefusesWithoutACamera() throws Exception {
		IndexActivity index = faceGated();
		index.findViewById(R.id.ibLeft).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法获取摄像头权限"));
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void orderPushOpensTheOrderPage() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.sendBroadcast(new Intent(PushConsts.ACTION_BROADCAST).setPackage(index.getPackageName())
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
				.putExtra(PushConsts.KEY_PAYLOAD, "20261217001".getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HttpUtil.URL_LOGIN + "/20261217001", next(index, CommonWebActivity.class).getStringExtra("url"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.onBackPressed();
		assertEquals("再按一次退出礼品商城", ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			index.onBackPressed();
			fail("did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(index.isFinishing());
	}
}
