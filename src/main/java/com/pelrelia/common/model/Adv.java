/*
 * Holds one ad's id, title, image path and link; the image path is completed to a full URL each
 * time it is read.
 */
package com.pelrelia.common.model;

import com.pelrelia.common.util.Utils;

/**
 * 广告
 * 
 * @类名: Adv.java
 */
public class Adv {

	private String id;
	private String title;
	private String image;
	private String linkUrl;

	public Adv(String id, String title, String image, String linkUrl) {
		this.id = id;
		this.title = title;
		this.image = image;
		this.linkUrl = linkUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 返回补全后的图片地址
	 */
	public String getImage() {
		// Example: a stored path images/a.png becomes the base server address followed by
		// /images/a.png.
		return Utils.getFullUrl(image);
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
