package com.pelrelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Adv;
import com.pelrelia.common.util.ImageLoaderUtil;

import java.util.List;

/**
 * 首页十格广告: 图片和标题
 */
public class AdTenAdapter extends BaseListAdapter<Adv> {

	public AdTenAdapter(Context context, List<Adv> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_ten, parent, false);
		}
		Adv item = list.get(position);
		ImageLoaderUtil.displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.image), context);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		return convertView;
	}
}
