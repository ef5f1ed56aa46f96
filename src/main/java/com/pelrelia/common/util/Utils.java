/*
 * Completes relative server paths into full URLs and tests whether the camera can be opened.
 */
package com.pelrelia.common.util;

import android.hardware.Camera;

public class Utils {

	/**
	 * 相对路径补全为完整地址, 完整地址不变
	 */
	public static String getFullUrl(String url) {
		if (url == null || url.equals("") || isUrl(url)) {
			return url;
		}
		if (url.startsWith("/")) {
			return HttpUtil.URL_LOGIN + url;
		}
		// Example: a/b.png and /a/b.png both become the base address followed by /a/b.png.
		return HttpUtil.URL_LOGIN + "/" + url;
	}

	public static boolean isUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	/**
	 * 摄像头能打开时返回true
	 */
	public static boolean isCameraCanUse() {
		try {
			Camera camera = Camera.open();
			if (camera == null) {
				return false;
			}
			// Released at once so the camera stays free for real use.
			camera.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
