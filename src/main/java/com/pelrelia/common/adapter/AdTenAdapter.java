/*
 * Reuses its parent's image-and-title binding but inflates a different row layout.
 */
package com.pelrelia.common.adapter;

import android.content.Context;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Adv;

import java.util.List;

/**
 * 首页十格广告: 图片和标题, 行布局不同
 */
public class AdTenAdapter extends AdImageAdapter {

	public AdTenAdapter(Context context, List<Adv> list) {
		super(context, list, R.layout.item_ad_ten);
	}
}
