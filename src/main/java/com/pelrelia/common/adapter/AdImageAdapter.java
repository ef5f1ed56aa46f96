/*
 * Binds each ad to a row showing its image and title. The row layout defaults to one resource;
 * subclasses pass their own through the protected constructor, and that layout must still contain
 * the image and title views.
 */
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
 * 首页顶部广告: 图片和标题
 */
public class AdImageAdapter extends BaseListAdapter<Adv> {
	/**
	 * Row layout to inflate, fixed for the adapter's lifetime.
	 */
	private final int layout;

	public AdImageAdapter(Context context, List<Adv> list) {
		this(context, list, R.layout.item_ad_image);
	}

	protected AdImageAdapter(Context context, List<Adv> list, int layout) {
		super(context, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		// getImage already returns the address completed to a full URL.
		Adv item = list.get(position);
		ImageLoaderUtil.displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.image), context);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		return convertView;
	}
}
