/*
 * Base for screens sharing a click hook and a short toast helper; onClick is empty, so subclasses
 * may call super without effect.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * 界面基类
 * 
 * @类名: BaseActivity.java
 */
public class BaseActivity extends Activity {

	public void onClick(View v) {
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
