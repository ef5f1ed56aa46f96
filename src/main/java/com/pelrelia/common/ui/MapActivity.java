package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelrelia.common.browser.R;

/**
 * 地图
 * 
 * @类名: MapActivity.java
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
	}
	
}
