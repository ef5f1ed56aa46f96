/*
 * Holds the server base address and the boot-ad image URL built on it.
 */
package com.example.constants;

public class ConstantsUrl {

	public static final String BASEURL = "http://gift-shop.example";

	public static final String URL_AD = BASEURL + "/images/boot_ad.png";
	
}
