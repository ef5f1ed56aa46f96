/*
 * Runs the home screen against the ShopServer rule, which answers each method the screen asks for
 * with ads built here. The tests check how the pager, grids, ticker and single ad fill, which page
 * each tap opens, and how the screen's timers and thread behave. setUp gives every block a default
 * reply. A test overrides one method before building the screen, because the screen requests its
 * data while it loads. waitFor runs the main looper in real time while the server threads answer.
 */
package com.pelrelia.common.ui;

import static com.pelrelia.common.ShopServer.array;
import static com.pelrelia.common.ShopServer.object;
import static com.pelrelia.common.ShopServer.ok;
import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelia.common.ShopServer;
import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.time.Duration;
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

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public final ShopServer server = new ShopServer();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Two head ads mean two pager pages and two dots; the other blocks get three ads each.
		server.reply("headad", ok(array(ads("headad", 2))));
		for (String method : new String[] { "index_news", "tenad", "fourad", "threead", "onepicad" }) {
			server.reply(method, ok(array(ads(method, 3))));
		}
		// six ads: the first two go to their own grid
		server.reply("sixad", ok(array(ads("sixad", 3))));
		// This method replies with a single object, not an array.
		server.reply("onead", ok(ads("onead", 1).get(0)));
	}

	/**
	 * The page address carries the ad's id, so the URL a tap opens shows which ad it used.
	 */
	private static String adUrl(String id) {
		return "http://gift-shop.example/ad.asp?id=" + id;
	}

	/** Ads as the home screen's methods send them, with ids method1, method2, ... */
	private static List<String> ads(String method, int count) {
		List<String> ads = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			// For ads("fourad", 2) the ids are fourad1 and fourad2, titled "fourad 1" and "fourad
			// 2", with pictures images/fourad1.png and images/fourad2.png.
			ads.add(object("id", method + i, "title", method + " " + i, "index", adUrl(method + i), "image",
					"images/" + method + i + ".png"));
		}
		return ads;
	}

	private static String openedUrl(HomeActivity home) {
		// Takes the next started intent off Robolectric's queue, so each tap must be checked
		// before the next one. If nothing was started, this fails on the null intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	private static int dot(ViewGroup dots, int i) {
		// Gives the drawable resource a dot's background was made from, which tells the selected
		// dot from the others.
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void blocksFillFromTheServerAndEachTapOpensItsPage() throws Exception {
		// Refusing threead2 must leave its block hidden; the wait checks this through llAdThree2
		// being GONE.
		server.reply("threead2", ShopServer.refused());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_scrollAds);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.viewGroup);
		GridView ten = (GridView) home.findViewById(R.id.gridviewTen);
		GridView four = (GridView) home.findViewById(R.id.gridviewFour);
		GridView four2 = (GridView) home.findViewById(R.id.gridviewFour2);
		GridView six = (GridView) home.findViewById(R.id.gridviewSix);
		GridView picture = (GridView) home.findViewById(R.id.gridviewImage);
		View three = home.findViewById(R.id.llAdThree);
		ImageView adOne = (ImageView) home.findViewById(R.id.ivAdOne);
		TextView news = (TextView) home.findViewById(R.id.vslv);
		// The replies arrive independently, so the wait covers every block. Waiting on only one
		// would let the assertions race the rest.
		waitFor(() -> pager.getAdapter() != null && ten.getAdapter() != null && four.getAdapter() != null
				&& six.getAdapter() != null && picture.getAdapter() != null && news.getText().length() > 0
				&& adOne.getDrawable() != null && three.getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.llAdThree2).getVisibility() == View.GONE);

		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(3, ten.getAdapter().getCount());
		// Of the three sixad ads, the first two fill four2 and the third fills six. So the counts
		// are 2 and 1, and six's position 0 opens sixad3.
		assertEquals(2, four2.getAdapter().getCount());
		assertEquals(1, six.getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.listview).getVisibility());
		// No user is stored, so the followed items are never requested and their list stays
		// hidden.
		assertTrue(server.sent("newyuanwang").isEmpty());
		assertEquals(1, server.sent("threead2").size());

		// In each grid the position maps straight to the ad: position 2 of ten is tenad3, and
		// position 1 of four is fourad2.
		ten.performItemClick(null, 2, 2);
		assertEquals(adUrl("tenad3"), openedUrl(home));
		four.performItemClick(null, 1, 1);
		assertEquals(adUrl("fourad2"), openedUrl(home));
		four2.performItemClick(null, 1, 1);
		assertEquals(adUrl("sixad2"), openedUrl(home));
		six.performItemClick(null, 0, 0);
		assertEquals(adUrl("sixad3"), openedUrl(home));
		picture.performItemClick(null, 2, 2);
		assertEquals(adUrl("onepicad3"), openedUrl(home));
		// The bottom-right picture of the three-ad block opens the third threead ad.
		three.findViewById(R.id.ivRightBottom).performClick();
		assertEquals(adUrl("threead3"), openedUrl(home));
		adOne.performClick();
		assertEquals(adUrl("onead1"), openedUrl(home));
		news.performClick();
		// A news item opens a page under URL_LOGIN built from its id, not its own index address.
		assertEquals(HttpUtil.URL_LOGIN + "/showwapnews.asp?id=index_news1", openedUrl(home));
		pager.getChildAt(0).performClick();
		assertEquals(adUrl("headad1"), openedUrl(home));

		// the cover goes after 3 s; the ticker moves on every 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.findViewById(R.id.ll_loading).getVisibility());
		news.performClick();
		// After three seconds the ticker has moved from index_news1 to index_news2.
		assertEquals(HttpUtil.URL_LOGIN + "/showwapnews.asp?id=index_news2", openedUrl(home));
	}

	/**
	 * The pager turns by itself from page 0 to 1 and, with two ads, back to 0. The selected dot
	 * follows each turn, and each step has the fifteen seconds that waitFor allows.
	 */
	@Test
	public void headAdsTurnEveryFiveSecondsWithTheirDotsAndWrapAround() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_scrollAds);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.viewGroup);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(R.drawable.ic_viewpager_select, dot(dots, 0));
		assertEquals(R.drawable.ic_viewpager_noselect, dot(dots, 1));
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.ic_viewpager_noselect, dot(dots, 0));
		assertEquals(R.drawable.ic_viewpager_select, dot(dots, 1));
		waitFor(() -> pager.getCurrentItem() == 0);
		assertEquals(R.drawable.ic_viewpager_select, dot(dots, 0));
	}

	@Test
	public void blocksWithoutTheirAdsOpenNothing() throws Exception {
		// With only two threead ads and a refused onead, the three-ad block must stay hidden and
		// the single-ad picture must start nothing when tapped.
		server.reply("threead", ok(array(ads("threead", 2))));
		server.reply("onead", ShopServer.refused());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waiting for both requests, then running half a second more, lets both replies be handled
		// before the checks.
		waitFor(() -> server.sent("threead").size() == 1 && server.sent("onead").size() == 1);
		TestSupport.runFor(500);
		assertEquals(View.GONE, home.findViewById(R.id.llAdThree).getVisibility());
		home.findViewById(R.id.ivAdOne).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** The threads that the home screen started for its own loop, not the pool's tasks. */
	private static List<Thread> headAdLoops() {
		List<Thread> loops = new ArrayList<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			// The bottom frame is the thread's entry, and the frame above it is what that entry
			// runs. That frame belongs to HomeActivity or one of its inner classes, matched by
			// name prefix, only for a thread started directly on the screen's own runnable.
			if (stack.length > 1 && stack[stack.length - 2].getClassName().startsWith(HomeActivity.class.getName())) {
				loops.add(thread);
			}
		});
		return loops;
	}

	@Test
	public void headAdLoopEndsWithTheScreen() throws Exception {
		// Threads left over from earlier tests are removed, so only the loop this screen started
		// is counted.
		List<Thread> earlier = headAdLoops();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.home_scrollAds);
		waitFor(() -> pager.getAdapter() != null);
		List<Thread> loops = headAdLoops();
		loops.removeAll(earlier);
		assertEquals(1, loops.size());
		// Pause, stop and destroy run in lifecycle order; after destroy the loop thread must end
		// within the wait.
		controller.pause().stop().destroy();
		waitFor(() -> !loops.get(0).isAlive());
	}

	@Test
	public void followedItemsShowForAStoredUser() throws Exception {
		// The reply builds the item id from the userid parameter. Opening id 201001 therefore
		// proves the stored user id 1001 was sent.
		server.reply("newyuanwang", params -> ok(array(List.of(object("id", "20" + params.get("userid"),
				"yuanwang", "城南花艺工坊", "image", "images/yuanwang.png")))));
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserId(1001);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, 0, 0);
		assertEquals(HttpUtil.URL_LOGIN + "/showyuanwang.asp?id=201001", openedUrl(home));
	}
}
