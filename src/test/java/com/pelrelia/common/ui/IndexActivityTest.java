/*
 * Runs the index screen, and the screens it leads to, against the ShopServer rule. The tests cover
 * the paged ad list, the ad buttons and their pictures, auto-login with its retries, the face
 * check that guards taps, the order push and the double back that leaves. Replies are set before
 * the screen is built, because it queries the server while loading; methods without a reply are
 * refused. next checks and removes the next started activity, so taps and checks alternate.
 */
package com.pelrelia.common.ui;

import static com.pelrelia.common.ShopServer.array;
import static com.pelrelia.common.ShopServer.object;
import static com.pelrelia.common.ShopServer.ok;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.sdk.DetecterActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.igexin.sdk.PushConsts;
import com.pelrelia.common.ShopServer;
import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.MyApplication;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.UserModel;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	@Rule
	public final ShopServer server = new ShopServer();
	/**
	 * Fetched after reset, so it is bound to this test's application.
	 */
	private PreferenceUtil prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static IndexActivity start() {
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/**
	 * Fails when nothing, or a different screen, was started. The returned intent lets the caller
	 * read extras or build that screen.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String adUrl(String id) {
		return "http://gift-shop.example/ad.asp?id=" + id;
	}

	/** A reply of ads as the index screen's methods send them; each id is followed by its picture. */
	private static String ads(String... idsAndPictures) {
		List<String> ads = new ArrayList<>();
		for (int i = 0; i < idsAndPictures.length; i += 2) {
			ads.add(object("id", idsAndPictures[i], "title", "ad " + idsAndPictures[i], "adurl",
					adUrl(idsAndPictures[i]), "pic", idsAndPictures[i + 1]));
		}
		return ok(array(ads));
	}

	/**
	 * Clicks the adapter's view for the last position, the footer, without idling, so the caller
	 * decides when the load may run.
	 */
	private static void tapFooter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	@Test
	public void topAdsFillTheListPageByPage() throws Exception {
		// Page 0 gives two ads, page 1 gives one, and any later page an empty list, which is what
		// ends the paging.
		server.reply("topad", params -> switch (params.get("page")) {
		case "0" -> ads("1", "images/1.png", "2", "images/2.png");
		case "1" -> ads("3", "images/3.png");
		default -> ads();
		});
		IndexActivity index = start();
		ListView list = (ListView) index.findViewById(R.id.shoplist);
		// a header row, two ads, the footer
		waitFor(() -> list.getCount() == 4);
		tapFooter(list);
		tapFooter(list); // a load is running: no second page asked for
		// The single ad of page 1 takes the count from 4 to 5.
		waitFor(() -> list.getCount() == 5);
		tapFooter(list);
		// The empty third page brings a toast and adds no row.
		waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, list.getCount());
		List<String> pages = new ArrayList<>();
		server.sent("topad").forEach(params -> pages.add(params.get("page")));
		// Pages 0, 1 and 2, each asked for once, show that the second tap made during a load sent
		// nothing.
		assertEquals(List.of("0", "1", "2"), pages);

		// row 3 is the third ad: the header comes first
		list.performItemClick(null, 3, 3);
		Intent intent = next(index, CommonWebActivity.class);
		assertEquals(adUrl("3"), intent.getStringExtra("url"));
		// Ads opened from this list carry from_home "1".
		assertEquals("1", intent.getStringExtra("from_home"));
	}

	@Test
	public void middleAndBottomAdsFillTheButtonsFromFullPicturePaths() throws Exception {
		// The picture paths come in three forms: a full address, a relative path, and one starting
		// with a slash. The check below needs all three to reach the server as /images/ paths.
		server.reply("middlead", ads("90", "http://gift-shop.example/images/middle.gif"));
		server.reply("bottomad", ads("91", "images/left.png", "92", "/images/right.png"));
		IndexActivity index = start();
		ImageView left = (ImageView) index.findViewById(R.id.ibLeft);
		ImageView right = (ImageView) index.findViewById(R.id.ibRight);
		ImageView user = (ImageView) index.findViewById(R.id.ibUser);
		// The middle ad's .gif must become an animated drawable on the user button.
		waitFor(() -> left.getDrawable() != null && right.getDrawable() != null
				&& user.getDrawable() instanceof GifDrawable);
		assertTrue(server.paths().containsAll(List.of("/images/middle.gif", "/images/left.png", "/images/right.png")));

		left.performClick();
		assertEquals(adUrl("91"), next(index, CommonWebActivity.class).getStringExtra("url"));
		right.performClick();
		next(index, MapActivity.class);
		// The user button opens DefaultActivity while no user is stored, and CenterActivity once
		// user id 1001 is.
		user.performClick();
		next(index, DefaultActivity.class);
		prefs.setUserId(1001);
		user.performClick();
		next(index, CenterActivity.class);
	}

	@Test
	public void missingButtonPicturesAndABusyLoginLeaveTheScreenRunning() throws Exception {
		server.reply("bottomad", ads("91", "images/left.png", "92", "images/right.png"));
		// Both button pictures now get a 404.
		server.missing("/images/left.png");
		server.missing("/images/right.png");
		// A null reply makes the server answer with status 500.
		server.reply("login", params -> null);
		storeAccount("123456");
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor(() -> server.paths().containsAll(List.of("/images/left.png", "/images/right.png"))
				&& server.requests("login").size() == 1);
		// Runs half a second more so that the 404s and the 500 are handled before the checks.
		TestSupport.runFor(500);
		// a busy server is no refusal: the account stays
		assertEquals(1001, prefs.getUserId());
		controller.destroy(); // no more tries
	}

	@Test
	public void mapScreenShowsTheSearchedAddressAndOpensTheTabScreen() throws Exception {
		IndexActivity index = start();
		index.findViewById(R.id.ibRight).performClick();
		// The map screen is built from the started intent, so it receives the same extras.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, next(index, MapActivity.class)).setup().get();
		TextView row = (TextView) map.findViewById(R.id.tv_addr);
		map.findViewById(R.id.ll_search).performClick();
		Intent searching = next(map, AddressSearchActivity.class);
		AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class, searching).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("广场");
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) search.findViewById(R.id.shoplist)).performItemClick(null, 2, 2);
		// The search screen's result is passed to the map by hand, because these screens are built
		// separately.
		shadowOf(map).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("云汇广场 天河区体育东路38号", row.getText().toString());
		// A cancelled result keeps the shown address; addrtype "1" then switches it to the
		// current-location text.
		shadowOf(map).receiveResult(searching, Activity.RESULT_CANCELED, null);
		assertEquals("云汇广场 天河区体育东路38号", row.getText().toString());
		shadowOf(map).receiveResult(searching, Activity.RESULT_OK, new Intent().putExtra("addrtype", "1"));
		assertEquals("当前位置", row.getText().toString());

		// The home button leads to the tab screen, MainActivity.
		map.findViewById(R.id.ib_home).performClick();
		next(map, MainActivity.class);
	}

	/**
	 * The data of a successful login reply: every flag is "0", and face may be empty.
	 */
	private static String loggedIn(String token, String userId, String name, String face) {
		return ok(object("token", token, "userid", userId, "username", name, "qyflag", "0", "zqyflag", "0",
				"csqyflag", "0", "dcflag", "0", "face", face, "yjkaiguan", "0"));
	}

	/**
	 * Stores an account as if from an earlier login. The "old" token lets tests see it replaced or
	 * cleared.
	 */
	private void storeAccount(String password) {
		prefs.setUserId(1001);
		prefs.setUserName("zhangsan");
		prefs.setPassword(password);
		prefs.setToken("old");
	}

	@Test
	public void autoLoginStoresTokenUserAndSessionCookie() throws Exception {
		// Every /mobile.asp reply sets this cookie, so after login it must be found in the WebView
		// cookie store for URL_MAIN.
		server.cookie("ASPSESSIONIDQ=S1");
		// Only password 123456 logs in; any other password is refused.
		server.reply("login", params -> "123456".equals(params.get("password"))
				? loggedIn("t1", "1001", "张三", "") : ShopServer.refused());
		storeAccount("123456");
		start();
		waitFor(() -> MyApplication.getInstance().currentUser != null);
		assertEquals("张三", MyApplication.getInstance().currentUser.getUserName());
		assertEquals("t1", prefs.getToken());
		assertEquals("ASPSESSIONIDQ=S1", CookieManager.getInstance().getCookie(HttpUtil.URL_MAIN));
		ShopServer.Request login = server.requests("login").get(0);
		// The stored user name is sent as account, by POST.
		assertEquals("POST", login.verb());
		assertEquals("zhangsan", login.params().get("account"));
		// no further tries after a success
		TestSupport.runFor(2500);
		assertEquals(1, server.requests("login").size());
	}

	@Test
	public void failedAutoLoginClearsTheStoredAccountAfterThreeTries() throws Exception {
		server.reply("login", ShopServer.refused());
		storeAccount("wrong");
		start();
		// The user id is cleared only once the tries are used up, so this waits for that.
		waitFor(() -> prefs.getUserId() == 0);
		assertEquals("", prefs.getUserName());
		assertEquals("", prefs.getPassword());
		assertEquals("", prefs.getToken());
		assertNull(MyApplication.getInstance().currentUser);
		assertEquals("wrong", server.sent("login").get(0).get("password"));
		// three tries, 2 s apart
		TestSupport.runFor(5000);
		assertEquals(3, server.requests("login").size());
	}

	private static UserModel user(String face) {
		// A logged-in user whose face picture is given; an empty face means none on file.
		return new UserModel("1002", "李四", "1", "0", "1", "1", "t", face, "1");
	}

	/**
	 * The tap opens the map directly only when the face check lets it through; otherwise the check
	 * screen starts instead.
	 */
	private static void assertTapGoesThrough(IndexActivity index) {
		index.findViewById(R.id.ibRight).performClick();
		next(index, MapActivity.class);
	}

	/**
	 * Each case lets the tap through on its own: face login on with nobody logged in, a user with
	 * no face, face login off, and the check already passed.
	 */
	@Test
	public void faceGateNeedsFaceLoginAFaceOnFileAndNoPass() throws Exception {
		IndexActivity index = start();
		MyApplication app = MyApplication.getInstance();
		prefs.setFaceLogin("1");
		assertTapGoesThrough(index); // nobody logged in
		app.currentUser = user("");
		assertTapGoesThrough(index); // no face on file
		app.currentUser = user("images/face.png");
		prefs.setFaceLogin("0");
		assertTapGoesThrough(index);
		prefs.setFaceLogin("1");
		app.isFacePassed = true;
		assertTapGoesThrough(index);
	}

	/**
	 * Sets face login on and stores a user with a face before the screen starts, so every guarded
	 * tap asks for the check.
	 */
	private IndexActivity faceGated() {
		prefs.setFaceLogin("1");
		MyApplication.getInstance().currentUser = user("images/face.png");
		return start();
	}

	@Test
	public void faceCheckGuardsTheTapsUntilPassed() throws Exception {
		IndexActivity index = faceGated();
		index.findViewById(R.id.ibRight).performClick();
		// The check is started for a result, so it comes from getNextStartedActivityForResult.
		Intent check = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(DetecterActivity.class.getName(), check.getComponent().getClassName());
		// Cancelling leaves the check unpassed; RESULT_OK then sets isFacePassed and taps go
		// through.
		shadowOf(index).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertFalse(MyApplication.getInstance().isFacePassed);
		index.findViewById(R.id.ibUser).performClick();
		check = shadowOf(index).getNextStartedActivityForResult().intent;
		shadowOf(index).receiveResult(check, Activity.RESULT_OK, null);
		assertTrue(MyApplication.getInstance().isFacePassed);
		assertTapGoesThrough(index);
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
		// Without a camera the tap shows a toast and starts neither the check nor the target
		// screen.
		index.findViewById(R.id.ibLeft).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法获取摄像头权限"));
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void orderPushOpensTheOrderPage() throws Exception {
		IndexActivity index = start();
		// A push broadcast of GET_MSG_DATA whose payload text is appended to URL_LOGIN to form the
		// opened page.
		index.sendBroadcast(new Intent(PushConsts.ACTION_BROADCAST).setPackage(index.getPackageName())
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
				.putExtra(PushConsts.KEY_PAYLOAD, "20261217001".getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HttpUtil.URL_LOGIN + "/20261217001", next(index, CommonWebActivity.class).getStringExtra("url"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		IndexActivity index = start();
		index.onBackPressed();
		assertEquals("再按一次退出礼品商城", ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
		// This security manager allows everything except exit, which it turns into an exception.
		// That makes the second back observable without ending the test run, and the empty
		// checkPermission allows it to be removed again.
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
			// A second back within two seconds finishes the screen and then calls exit with status
			// 0.
			index.onBackPressed();
			fail("did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally, so a failing assertion cannot leave exit blocked for later
			// tests.
			System.setSecurityManager(null);
		}
		assertTrue(index.isFinishing());
	}
}
