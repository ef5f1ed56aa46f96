/*
 * Holder for an id, a yuanwang text and an image path.
 */
package com.pelrelia.common.model;

import com.pelrelia.common.util.Utils;

/**
 * @类名: YuanWang.java
 */
public class YuanWang {

	private String id;
	private String yuanwang;
	private String image;

	public YuanWang() {

	}

	public YuanWang(String id, String yuanwang, String image) {
		this.id = id;
		this.yuanwang = yuanwang;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYuanWang() {
		return yuanwang;
	}

	public void setYuanWang(String yuanwang) {
		this.yuanwang = yuanwang;
	}

	/**
	 * Returns the stored image passed through Utils.getFullUrl rather than the raw value that
	 * setImage and the constructor store.
	 */
	public String getImage() {
		return Utils.getFullUrl(image);
	}

	public void setImage(String image) {
		this.image = image;
	}
}
