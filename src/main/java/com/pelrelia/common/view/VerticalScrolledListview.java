/*
 * Text view that cycles through a list of titles, showing the next every three seconds, and
 * reports the index of the shown title when clicked. setData restarts from the first title; the
 * switch task reposts itself, so it keeps running until new data replaces it.
 */
package com.pelrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻快讯: 标题轮流显示, 每3秒换一条
 */
public class VerticalScrolledListview extends TextView {
	private List<String> mData = new ArrayList<String>();
	private int mIndex = 0;
	private OnItemClickListener mListener;

	public VerticalScrolledListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 报告当前显示的标题序号
				if (mData.size() > 0) {
					mListener.onItemClick(mIndex);
				}
			}
		});
	}

	public void setData(List<String> data) {
		mData = data;
		mIndex = 0;
		// Cancels a pending switch left from earlier data, so only one cycle runs.
		removeCallbacks(mSwitchTask);
		setText(data.size() > 0 ? data.get(0) : "");
		// One title needs no cycling, so the task is posted only for two or more.
		if (data.size() > 1) {
			postDelayed(mSwitchTask, 3000);
		}
	}

	private Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with three titles the index goes 0, 1, 2, 0.
			mIndex = (mIndex + 1) % mData.size();
			setText(mData.get(mIndex));
			postDelayed(this, 3000);
		}
	};

	public void setOnItemClickListener(OnItemClickListener l) {
		mListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}
}
