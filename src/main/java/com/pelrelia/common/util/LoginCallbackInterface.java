/*
 * Callback for a login attempt: a result string or a timeout.
 */
package com.pelrelia.common.util;

/**
 * 登录结果回调
 */
public interface LoginCallbackInterface {
	void loginFinished(String result);

	void loginTimeout();
}
