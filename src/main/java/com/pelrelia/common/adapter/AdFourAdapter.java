/*
 * Binds each ad in the list to a grid cell that shows only its image, reusing a recycled cell when
 * the grid supplies one.
 */
package com.pelrelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Adv;
import com.pelrelia.common.util.ImageLoaderUtil;

import java.util.List;

/**
 * 首页格子广告: 图片
 */
public class AdFourAdapter extends BaseListAdapter<Adv> {

	public AdFourAdapter(Context context, List<Adv> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled view is given; a reused cell keeps its layout and only the
		// image is bound again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_four, parent, false);
		}
		Adv item = list.get(position);
		ImageLoaderUtil.displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.image), context);
		return convertView;
	}
}
