/*
 * Shows the personal centre screen by setting its layout, with no other logic.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelrelia.common.browser.R;

/**
 * 个人中心
 * 
 * @类名: CenterActivity.java
 */
public class CenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
	}
	
}
