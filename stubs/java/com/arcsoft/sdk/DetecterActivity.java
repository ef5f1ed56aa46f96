// Stand-in for ArcSoft face recognition SDK's camera screen: 这里看不到人脸，立即以 RESULT_CANCELED 结束
package com.arcsoft.sdk;

import android.app.Activity;
import android.os.Bundle;

public class DetecterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
