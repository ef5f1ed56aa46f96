/*
 * Wraps one app-private SharedPreferences file as a key-value store for login details, device id,
 * location values and a counter. Callers normally go through getInstance, which creates one shared
 * instance on first use. Named getters and setters cover fixed keys, while getString, getInt,
 * getFloat and their setters accept any key, such as the LAT, CITY or TIMES constants. Each setter
 * opens its own editor and commits before returning, so the next read sees the value.
 */
package com.pelrelia.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {
	// 可以读取的配置项名称
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String TOKEN = "token";
	public static final String CLIENTID = "clientid";
	public static final String UID = "uid";
	public static final String FACELOGIN = "facelogin";
	public static final String AUTOLOGIN = "autologin";
	public static final String INITURL = "initurl";
	
	/**
	 * These keys have no dedicated accessors and are reached only through the generic typed
	 * getters and setters.
	 */
	public static final String LAT = "lat";
	public static final String LON = "lon";
	public static final String ADDRESS = "address";
	public static final String ADDRESS2 = "address2";
	public static final String CITY = "city"; // 定位的城市

	public static final String REMINDWORD = "remindword";
	public static final String CITYID = "cityid";
	
	//计数器
	public static final String TIMES = "times";
	
	public static final String SHIBI = "shibi";
	public static final String PHONE = "phone";
	
	private String fileName = "";
	/**
	 * Set on the first getInstance call and kept for the life of the process.
	 */
	private static PreferenceUtil preference = null;
	private SharedPreferences sharedPreference;
	
	/**
	 * Synchronized so two first calls racing on different threads cannot build two instances; only
	 * the first caller's context is used.
	 */
	public static synchronized PreferenceUtil getInstance(Context context) {
		if (preference == null) {
			preference = new PreferenceUtil(context);
		}
		return preference;
	}

	public PreferenceUtil(Context context) {
		// This name matches Android's default preference file, so values are shared with
		// PreferenceManager.getDefaultSharedPreferences for the same package.
		fileName = context.getPackageName() + "_preferences";
		sharedPreference = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}
	
	public int getUserId() {
		// Returns 0 when no user id has been stored.
		return sharedPreference.getInt(UID, 0);
	}

	public void setUserId(int value) {
		Editor edit = sharedPreference.edit();
		edit.putInt(UID, value);
		// commit writes synchronously on the calling thread; its boolean result is discarded.
		edit.commit();
	}
	
	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return sharedPreference.getString(USERNAME, "");
	}

	/**
	 * 设置用户名
	 * 
	 * @param value
	 */
	public void setUserName(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(USERNAME, value);
		edit.commit();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return sharedPreference.getString(PASSWORD, "");
	}

	/**
	 * 设置密码
	 * 
	 * @param value
	 */
	public void setPassword(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(PASSWORD, value);
		edit.commit();
	}
	
	/**
	 * 获取token
	 * 
	 * @return
	 */
	public String getToken() {
		return sharedPreference.getString(TOKEN, "");
	}

	/**
	 * 设置token
	 * 
	 * @param value
	 */
	public void setToken(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(TOKEN, value);
		edit.commit();
	}
	
	/**
	 * 获取设备号
	 * 
	 * @return
	 */
	public String getClientId() {
		return sharedPreference.getString(CLIENTID, "");
	}

	/**
	 * 设置设备号
	 * 
	 * @param value
	 */
	public void setClientId(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(CLIENTID, value);
		edit.commit();
	}

	public void setInitUrl(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(INITURL, value);
		edit.commit();
	}
	
	public String getInitUrl() {
		return sharedPreference.getString(INITURL, "");
	}
	
	/**
	 * Defaults to "1" when never set, whereas getFaceLogin defaults to "0".
	 */
	public String getAutoLogin() {
		return sharedPreference.getString(AUTOLOGIN, "1");
	}

	public void setAutoLogin(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(AUTOLOGIN, value);
		edit.commit();
	}
	
	public String getFaceLogin() {
		return sharedPreference.getString(FACELOGIN, "0");
	}

	public void setFaceLogin(String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(FACELOGIN, value);
		edit.commit();
	}
	
	/**
	 * defValue is returned only when the key is absent, not when an empty string is stored.
	 */
	public String getString(String key, String defValue) {
		return sharedPreference.getString(key, defValue);
	}

	public void setString(String key, String value) {
		Editor edit = sharedPreference.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public int getInt(String key, int defValue) {
		return sharedPreference.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		Editor edit = sharedPreference.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public float getFloat(String key, float defValue) {
		return sharedPreference.getFloat(key, defValue);
	}

	public void setFloat(String key, float value) {
		Editor edit = sharedPreference.edit();
		edit.putFloat(key, value);
		edit.commit();
	}
	
}
