/*
 * Lets the user pick an address: tapping the search bar starts the address search screen for a
 * result, and the home button opens the main screen. When the search returns OK, the label shows
 * either the chosen address's title and address or a current-location string.
 */
package com.pelrelia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Address;

/**
 * 地图: 搜索地址一栏和回到首页的按钮 (不画地图)
 * 
 * @类名: MapActivity.java
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Ties the search result back to this screen in onActivityResult.
	 */
	private static final int ADDRESS_SEARCH_REQUESTCODE = 1;
	private TextView tv_addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		findViewById(R.id.ll_search).setOnClickListener(this);
		findViewById(R.id.ib_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_search) {
			startActivityForResult(new Intent(this, AddressSearchActivity.class), ADDRESS_SEARCH_REQUESTCODE);
		} else if (v.getId() == R.id.ib_home) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled search returns a code other than RESULT_OK and leaves the label unchanged.
		if (requestCode == ADDRESS_SEARCH_REQUESTCODE && resultCode == RESULT_OK) {
			// addrtype "0": 选中的地址; "1": 当前位置
			if ("0".equals(intent.getStringExtra("addrtype"))) {
				// Expects the address extra whenever addrtype is "0"; without it getTitle would
				// throw.
				Address addr = (Address) intent.getSerializableExtra("address");
				tv_addr.setText(addr.getTitle() + " " + addr.getAddress());
			} else {
				tv_addr.setText(R.string.address_search_loc);
			}
		}
	}
}
