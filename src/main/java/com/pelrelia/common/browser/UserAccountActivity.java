/*
 * Shows the account screen by setting its layout, with no further behaviour.
 */
package com.pelrelia.common.browser;

import android.app.Activity;
import android.os.Bundle;

/**
 * 账户
 * 
 * @类名: UserAccountActivity.java
 */
public class UserAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
	}
	
}
