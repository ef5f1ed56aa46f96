/*
 * Shows the order screen using the shared web-page layout, without loading any URL.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelrelia.common.browser.R;

/**
 * 订单
 * 
 * @类名: OrderActivity.java
 */
public class OrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
	}
	
}
