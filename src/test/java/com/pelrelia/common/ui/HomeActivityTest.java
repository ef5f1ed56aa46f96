package com.pelrelia.common.ui;

import static com.pelrelia.common.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.util.HttpUtil;
import com.pelrelia.common.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	private static String openedUrl(HomeActivity home) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void blocksFillFromTheServerAndEachTapOpensItsPage() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.home_scrollAds);
		final GridView ten = (GridView) home.findViewById(R.id.gridviewTen);
		final GridView four2 = (GridView) home.findViewById(R.id.gridviewFour2);
		final GridView six = (GridView) home.findViewById(R.id.gridviewSix);
		final ImageView adOne = (ImageView) home.findViewById(R.id.ivAdOne);
		final TextView news = (TextView) home.findViewById(R.id.vslv);
		waitFor(() -> pager.getAdapter() != null && ten.getAdapter() != null && six.getAdapter() != null
				&& news.getText().length() > 0 && adOne.getDrawable() != null);

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(10, ten.getAdapter().getCount());
		assertEquals(2, four2.getAdapter().getCount());
		assertEquals(6, six.getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.listview).getVisibility());

		ten.performItemClick(null, 2, 2);
		assertEquals("http://gift-shop.example/ad.asp?id=12", openedUrl(home));
		six.performItemClick(null, 0, 0);
		assertEquals("http://gift-shop.example/ad.asp?id=32", openedUrl(home));
		news.performClick();
		assertEquals(HttpUtil.URL_LOGIN + "/showwapnews.asp?id=101", openedUrl(home));
		adOne.performClick();
		assertEquals("http://gift-shop.example/ad.asp?id=40", openedUrl(home));
		home.findViewById(R.id.ivRightBottom).performClick();
		assertNotNull(openedUrl(home));
		pager.getChildAt(0).performClick();
		assertEquals("http://gift-shop.example/ad.asp?id=1", openedUrl(home));

		// the cover goes after 3 s; the ticker moves on every 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.findViewById(R.id.ll_loading).getVisibility());
		news.performClick();
		assertEquals(HttpUtil.URL_LOGIN + "/showwapnews.asp?id=102", openedUrl(home));
		// the head ads turn every 5 s
		waitFor(() -> pager.getCurrentItem() == 1);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void followedItemsShowForAStoredUser() throws Exception {
		PreferenceUtil.getInstance(Robolectric.buildActivity(HomeActivity.class).get()).setUserId(1001);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.listview);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.home_scrollAds);
		waitFor(() -> list.getAdapter() != null && pager.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, 0, 0);
		assertEquals(HttpUtil.URL_LOGIN + "/showyuanwang.asp?id=" + ((com.pelrelia.common.model.YuanWang) list.getAdapter().getItem(0)).getId(), openedUrl(home));
	}
}
