/*
 * Builds the server endpoint addresses from one base URL and sends form POST requests, returning
 * the response body as text. Each call blocks until the body is read, so callers should not run it
 * on the main thread.
 */
package com.pelrelia.common.util;

import com.example.constants.ConstantsUrl;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 服务器地址与表单请求
 * 
 * @类名: HttpUtil.java
 */
public class HttpUtil {
	public static final String URL_LOGIN = ConstantsUrl.BASEURL;
	/**
	 * Used by the application as the address under which the session cookie is stored.
	 */
	public static final String URL_MAIN = URL_LOGIN + "/";
	// 所有 method=... 的接口
	public static final String URL_MOBILE = URL_LOGIN + "/mobile.asp";
	public static final String URL_ORDER = URL_LOGIN + "/order.asp";
	public static final String URL_CATEGORY = URL_LOGIN + "/category.asp";

	public static String post(String url, BasicNameValuePair[] pairs) {
		return post(url, null, pairs);
	}

	/**
	 * 以UTF-8表单提交, 返回响应内容; 请求失败时返回""
	 */
	public static String post(String url, String cookie, BasicNameValuePair[] pairs) {
		try {
			HttpPost request = new HttpPost(url);
			// A null or empty cookie sends no Cookie header.
			if (cookie != null && !cookie.equals("")) {
				request.setHeader("Cookie", cookie);
			}
			request.setEntity(new UrlEncodedFormEntity(Arrays.asList(pairs), "UTF-8"));
			// A new client per call, so no connection or cookie state carries between requests.
			HttpResponse response = new DefaultHttpClient().execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
