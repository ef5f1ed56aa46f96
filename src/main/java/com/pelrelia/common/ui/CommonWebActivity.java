/*
 * Loads the page named by the url intent extra into a web view.
 */
package com.pelrelia.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrelia.common.browser.R;

/**
 * 网页, 显示 url 参数的页面
 * 
 * @类名: CommonWebActivity.java
 */
public class CommonWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		WebView webView = (WebView) findViewById(R.id.webView);
		// 页面内的链接留在本界面打开
		webView.setWebViewClient(new WebViewClient());
		// The caller must supply the url extra; ViewPaperAdapter passes an ad link this way.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}
