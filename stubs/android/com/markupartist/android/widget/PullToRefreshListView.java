// Stand-in for the pull-to-refresh library's PullToRefreshListView (not served): a ListView whose
// refresh is started by onRefresh() and ended by onRefreshComplete().
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefresh() {
		if (onRefreshListener != null)
			onRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		// This only redraws the list; no refreshing header is shown or hidden, unlike the
		// pull-to-refresh library.
		invalidateViews();
	}
}
