/*
 * Keeps a process-wide reference to the application so other code can reach shared session state:
 * the current user, a face-check flag, a type value and the handlers that receive push messages.
 * The instance is set in onCreate, so getInstance returns null before the application is created.
 */
package com.pelrelia.common.browser;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.webkit.CookieManager;

import com.pelrelia.common.model.UserModel;
import com.pelrelia.common.util.HttpUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 应用
 * 
 * @类名: MyApplication.java
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();
	// 主页(Tab)与首页的Handler, 推送消息交给它们
	private Handler orderHandler;
	private Handler indexHandler;

	public int type = 0;
	public UserModel currentUser;
	public boolean isFacePassed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void setOrderHandler(Handler handler) {
		orderHandler = handler;
	}

	public void setIndexHandler(Handler handler) {
		indexHandler = handler;
	}

	/**
	 * 主页优先, 否则交给首页
	 */
	public Handler getPushHandler() {
		return orderHandler != null ? orderHandler : indexHandler;
	}

	/**
	 * 登录返回的session cookie, 之后的请求和网页都带上它
	 */
	public void setAppCookie(Cookie cookie) {
		// Stores the cookie under the main site address as name=value, so web views loading that
		// site send it; path and expiry are not carried over.
		CookieManager.getInstance().setCookie(HttpUtil.URL_MAIN,
				cookie.getName() + "=" + cookie.getValue());
	}
}
