/*
 * Shows three advert images arranged as left, right-top and right-bottom, inflated from
 * layout_ad_three. The XML constructor inflates the children and onFinishInflate caches the three
 * image views. Only after that can setDataList load images and the click setters attach listeners.
 */
package com.pelrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrelia.common.browser.R;
import com.pelrelia.common.model.Adv;
import com.pelrelia.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *@Title:AdThreeView
 *@Description: 三个广告显示控件
 */ 
public class AdThreeView extends LinearLayout {
	private ImageView ivLeft, ivRightTop, ivRightBottom;
	private List<Adv> list = new ArrayList<Adv>();
	private Context context;

	public AdThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_ad_three, this, true);
	}

	/**
	 * Inflates no layout, so the image fields are filled only if onFinishInflate finds the
	 * matching ids.
	 */
	public AdThreeView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivRightTop = (ImageView) findViewById(R.id.ivRightTop);
		ivRightBottom = (ImageView) findViewById(R.id.ivRightBottom);
	}

	/**
	 * Needs at least three items: item 0 goes to the left image, 1 to right-top and 2 to
	 * right-bottom. Any further items are kept in list but not shown.
	 */
	public void setDataList(List<Adv> list) {
		this.list = list;
		ImageLoaderUtil.displayImage(list.get(0).getImage(), ivLeft, context);
		ImageLoaderUtil.displayImage(list.get(1).getImage(), ivRightTop, context);
		ImageLoaderUtil.displayImage(list.get(2).getImage(), ivRightBottom, context);
	}

	public void setLeftAdClickListener(OnClickListener mClickListener) {
		ivLeft.setOnClickListener(mClickListener);
	}

	public void setRightTopAdClickListener(OnClickListener mClickListener) {
		ivRightTop.setOnClickListener(mClickListener);
	}

	public void setRightBottomAdClickListener(OnClickListener mClickListener) {
		ivRightBottom.setOnClickListener(mClickListener);
	}

}
