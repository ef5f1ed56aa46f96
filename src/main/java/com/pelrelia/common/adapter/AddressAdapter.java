/*
 * Lists search results, showing each address's title and street address in a recycled or newly
 * inflated row.
 */
package com.pelrelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Address;

import java.util.List;

/**
 * 检索到的地点: 名称和地址
 */
public class AddressAdapter extends BaseListAdapter<Address> {

	public AddressAdapter(Context context, List<Address> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for layout parameters but not attached, because the list
			// view adds rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
		}
		Address item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_addr)).setText(item.getAddress());
		return convertView;
	}
}
