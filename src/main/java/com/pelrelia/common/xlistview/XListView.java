/*
 * List view with a fixed, non-clickable header row and a clickable footer that starts loading the
 * next page. Loading starts from a footer tap or when scrolling stops with the footer as the last
 * visible row, and only while loading is enabled and no load is running. startLoadMore sets the
 * loading flag and shows the progress bar before calling the listener; the caller then calls
 * stopLoadMore to allow the next load and hideFootView to restore the footer.
 */
package com.pelrelia.common.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrelia.common.browser.R;

/**
 * 带头部和"加载更多"底部的列表. 数据第 n 行在位置 n+1 (位置 0 是头部).
 * 不做下拉拖动, 头部始终收起.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListViewListener;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	/**
	 * Off until setPullLoadEnable(true); while off, the footer content is hidden and no load
	 * starts.
	 */
	private boolean mEnablePullLoad = false;
	/**
	 * Blocks a second load until stopLoadMore clears it.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		setOnScrollListener(this);

		// 头部, 不可点击
		addHeaderView(LayoutInflater.from(context).inflate(R.layout.xlistview_header, null), null, false);

		// 底部, 点击加载下一页
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Hidden until loading is enabled.
		mFooterContent.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable as a list item; taps go to the footer's own click listener.
		addFooterView(footer, null, false);
	}

	// 没有拖动刷新, 头部始终收起
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	/** 收起加载中的样子, 恢复提示 */
	public void hideFootView() {
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		// The listener must be set before loading is enabled, since it is called without a null
		// check.
		mListViewListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行时加载
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
