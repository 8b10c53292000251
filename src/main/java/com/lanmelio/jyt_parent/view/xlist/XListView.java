/*
 * ListView with a fixed header row and a footer row that drives load-more paging. The view listens
 * to its own scroll events. When scrolling stops with the last row in view, or the footer is
 * tapped, startLoadMore changes the footer text and calls the listener's onLoadMore. mPullLoading
 * blocks repeat triggers until the owner calls stopLoadMore, which restores the footer text.
 */
package com.lanmelio.jyt_parent.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新头和加载更多尾的 ListView。刷新头在构造时加入，所以数据行从位置 1 开始；
 * 点击尾部或滚动到底部时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener mListViewListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	/**
	 * Guards the footer so repeated setAdapter calls add it only once.
	 */
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = true;
	/**
	 * True from startLoadMore until stopLoadMore; while it is set, neither scrolling nor tapping
	 * starts another load.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list registers itself as its own scroll listener so it can see when scrolling goes
		// idle.
		super.setOnScrollListener(this);
		LinearLayout header = new LinearLayout(context);
		mHeaderView = createText(context, "下拉刷新");
		header.addView(mHeaderView);
		// false marks the header row as not selectable.
		addHeaderView(header, null, false);
		mFooterView = createText(context, "查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mPullLoading) {
					startLoadMore();
				}
			}
		});
	}

	private TextView createText(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The padding is 20 raw pixels above and below, not scaled by density.
		view.setPadding(0, 20, 0, 20);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.setText(text);
		return view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部最后加入，保证在所有数据之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			LinearLayout footer = new LinearLayout(getContext());
			footer.addView(mFooterView);
			// The footer is added before super.setAdapter, so the list wraps the adapter with both
			// header and footer in place.
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		// Only the header's text is hidden; the header row itself stays, so data still starts at
		// position 1.
		mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// GONE also keeps the hidden footer from being tapped, and the flag stops scroll-triggered
		// loads.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void startLoadMore() {
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		// Calling this when no load is running changes nothing.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 用户滚动停在底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
				&& getLastVisiblePosition() == getCount() - 1) {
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
