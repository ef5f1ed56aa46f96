/*
 * Drives the address search screen under Robolectric. Each test builds a fresh screen, types a
 * keyword, idles the main looper so the results reach the list, then checks row counts, paging and
 * the result handed back. The list's counts include one header row and one footer row around the
 * places.
 */
package com.pelrelia.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrelia.common.TestSupport;
import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Address;
import com.pelrelia.common.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchActivityTest {
	private AddressSearchActivity search;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Clears the settings singleton, so a CITY stored by one test cannot change what another
		// test searches.
		TestSupport.reset();
	}

	/**
	 * Builds a new screen on every call, so the fields always refer to the latest one. Idling
	 * after setText lets the text change deliver its results before the caller counts rows.
	 */
	private void type(String keyword) {
		search = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
		list = (ListView) search.findViewById(R.id.shoplist);
		((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the view the adapter makes for its last position, which is the footer, rather than a
	 * row that is on screen. It then idles so the next page is added.
	 */
	private void loadMore() {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void findsPlacesPageByPageAndReturnsTheTappedOne() {
		type("广场");
		// a header row, ten places of 广州市, the footer
		assertEquals(12, list.getCount());
		// Each footer tap adds the next page: 12 to 22 is ten more places, and 22 to 27 is the
		// last five. A further tap adds nothing.
		loadMore();
		assertEquals(22, list.getCount());
		loadMore();
		assertEquals(27, list.getCount());
		loadMore();
		assertEquals(27, list.getCount());

		// With the header at position 0, position 2 is the second place. Addrtype "0" marks a
		// chosen place, while the locate row below gives "1".
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("0", result.getStringExtra("addrtype"));
		assertEquals("云汇广场", ((Address) result.getSerializableExtra("address")).getTitle());
	}

	@Test
	public void aKeywordThatFindsNothingLeavesNoRows() {
		// The first search fills the list, so the longer keyword must actively clear those rows.
		type("广场");
		((EditText) search.findViewById(R.id.search_edit)).setText("广场z");
		shadowOf(Looper.getMainLooper()).idle();
		// the header row and the footer only
		assertEquals(2, list.getCount());
	}

	@Test
	public void searchesTheStoredCityAndAnEmptyKeywordShowsTheLocateRow() {
		// A stored city changes the search: the same keyword gives 4 rows, two places, instead of
		// 12.
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setString(PreferenceUtil.CITY, "深圳市");
		type("广场");
		assertEquals(4, list.getCount());
		((EditText) search.findViewById(R.id.search_edit)).setText("");
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_loc).getVisibility());

		search.findViewById(R.id.ivLoc).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("1", shadowOf(search).getResultIntent().getStringExtra("addrtype"));
	}

	@Test
	public void backEndsWithoutAResult() {
		type("天河");
		// Back sets no result, so the code stays at the default RESULT_CANCELED and the intent
		// stays null.
		search.findViewById(R.id.back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
		assertNull(shadowOf(search).getResultIntent());
	}
}
