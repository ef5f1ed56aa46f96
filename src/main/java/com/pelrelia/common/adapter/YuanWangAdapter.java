/*
 * Binds each followed item to a row with its image and name, inflating a row only when the list
 * view has no recycled one.
 */
package com.pelrelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.YuanWang;
import com.pelrelia.common.util.ImageLoaderUtil;

import java.util.List;

/**
 * 我关注的原网: 图片和名称
 */
public class YuanWangAdapter extends BaseListAdapter<YuanWang> {

	public YuanWangAdapter(Context context, List<YuanWang> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_yuanwang, parent, false);
		}
		YuanWang item = list.get(position);
		// The image address goes to the loader, which sets itself up on first use and fills the
		// view.
		ImageLoaderUtil.displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.image), context);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getYuanWang());
		return convertView;
	}
}
