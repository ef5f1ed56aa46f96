/*
 * Shows the login screen layout and nothing more.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelrelia.common.browser.R;

/**
 * 登录
 * 
 * @类名: DefaultActivity.java
 */
public class DefaultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
	}
	
}
