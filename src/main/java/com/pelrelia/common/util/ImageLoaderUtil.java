/*
 * Shows an image from a URL in an ImageView through Universal Image Loader. The shorter overloads
 * pass null options and listener, and the full one initialises the shared loader with default
 * settings on first use.
 */
package com.pelrelia.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载, 交给 Universal Image Loader
 */
public class ImageLoaderUtil {

	public static void displayImage(String url, ImageView view, Context context) {
		displayImage(url, view, context, null, null);
	}

	public static void displayImage(String url, ImageView view, Context context,
			DisplayImageOptions options) {
		displayImage(url, view, context, options, null);
	}

	public static void displayImage(String url, ImageView view, Context context,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// 第一次使用时初始化
		if (!imageLoader.isInited()) {
			// The application context keeps the loader's configuration from holding the calling
			// activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		imageLoader.displayImage(url, view, options, listener);
	}
}
