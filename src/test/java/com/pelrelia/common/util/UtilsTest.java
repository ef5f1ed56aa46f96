package com.pelrelia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void relativeImagePathsBecomeFullUrls() {
		assertEquals("http://gift-shop.example/images/a.png", Utils.getFullUrl("images/a.png"));
		assertEquals("http://gift-shop.example/images/a.png", Utils.getFullUrl("/images/a.png"));
		assertEquals("https://cdn.example/a.png", Utils.getFullUrl("https://cdn.example/a.png"));
		assertEquals("", Utils.getFullUrl(""));
		assertTrue(Utils.isUrl("http://gift-shop.example/"));
		assertFalse(Utils.isUrl("images/a.png"));
	}

	@Test
	public void aFailedPostGivesAnEmptyBody() {
		assertEquals("", HttpUtil.post("http://127.0.0.1:9/mobile.asp",
				new BasicNameValuePair[] { new BasicNameValuePair("method", "topad") }));
	}
}
