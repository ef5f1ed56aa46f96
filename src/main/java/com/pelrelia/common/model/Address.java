/*
 * Search result carried between screens as a serializable intent extra; its values are set once in
 * the constructor.
 */
package com.pelrelia.common.model;

import java.io.Serializable;

/**
 * 搜索到的地址, 通过Intent返回
 * 
 * @类名: Address.java
 */
public class Address implements Serializable {
	/**
	 * Fixed so a serialized instance still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String address;
	private String lng;
	private String lat;

	public Address(String title, String address, String lng, String lat) {
		this.title = title;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}
}
