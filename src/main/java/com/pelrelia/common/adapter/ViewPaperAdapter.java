/*
 * Pages through a fixed set of prepared views, adding each to the pager when instantiated and
 * removing it when destroyed. The constructor gives view i a click handler that opens the web
 * screen with the link of ad i, so the views and ads lists must line up by index.
 */
package com.pelrelia.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelrelia.common.model.Adv;
import com.pelrelia.common.ui.CommonWebActivity;

import java.util.List;

/**
 * 首页头条广告翻页, 点击打开广告链接
 */
public class ViewPaperAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPaperAdapter(final Context context, List<View> views, final List<Adv> list) {
		this.views = views;
		for (int i = 0; i < views.size(); i++) {
			// Copied into a final local so each listener keeps its own index rather than the loop
			// variable.
			final int index = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommonWebActivity.class);
					intent.putExtra("url", list.get(index).getLinkUrl());
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
