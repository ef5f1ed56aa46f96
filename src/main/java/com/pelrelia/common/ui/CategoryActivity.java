/*
 * Activity that only sets the activity_common_web layout in onCreate and adds no behaviour of its
 * own.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelrelia.common.browser.R;

/**
 * 分类
 * 
 * @类名: CategoryActivity.java
 */
public class CategoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
	}
	
}
