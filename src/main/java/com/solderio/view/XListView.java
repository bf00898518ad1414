/*
 * Adds a growing header and a pull-up footer to a ListView and drives both from onTouchEvent.
 * Moves while the top row shows change the header height. Moves while the last row shows and
 * load-more is on change the footer's bottom margin. The release then decides whether to call
 * onRefresh or onLoadMore. The owner must call stopRefresh or stopLoadMore when its work ends;
 * until then, further refreshes or loads are refused.
 */
package com.solderio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

/**
 * ListView that refreshes when pulled down past its header and loads more when pulled up past
 * its footer (or the footer is tapped). The header is row 0, so adapter rows start at 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// how far the footer is pulled up before a release loads more
	private static final int PULL_LOAD_MORE = 50;
	private IXListViewListener listener;
	private View header, headerContent, arrow, headerProgress;
	private TextView hintView, timeView;
	private XListViewFooter footer;
	private boolean pullLoad, refreshing, loading;
	/**
	 * -1 means no gesture is in progress; the first event after a release seeds it.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the list measures a header of height 0 at its full height, so the part that grows sits in
		// a wrapper
		header = View.inflate(context, R.layout.xlistview_header, null);
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerContent = header.findViewById(R.id.xlistview_header_content);
		arrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		hintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		timeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(wrapper, null, false);
		footer = new XListViewFooter(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Pull-up loading starts off, with the footer content hidden until the owner enables it.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.show(enable);
		footer.setState(0);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		timeView.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		setHeaderState(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setState(0);
	}

	private void startLoadMore() {
		// Only one load runs at a time: a tap or release during a load does nothing until
		// stopLoadMore.
		if (pullLoad && !loading) {
			loading = true;
			footer.setState(2);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Never below 0, so a hard push up collapses the header without giving it a negative
		// height.
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
	}

	/**
	 * 0 pull to refresh, 1 release to refresh, 2 refreshing.
	 */
	private void setHeaderState(int state) {
		arrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		arrow.setRotation(state == 1 ? 180 : 0);
		headerProgress.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		hintView.setText(state == 0 ? R.string.xlistview_header_hint_normal
				: state == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// pulling is made stiffer than the finger
			float deltaY = (ev.getRawY() - lastY) / 1.8f;
			lastY = ev.getRawY();
			// The header takes the move while the top row is in view and the header is either
			// already open or being pulled down, so pushing up shrinks it back. E.g. a 90-pixel
			// pull adds 50 pixels.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY));
				if (!refreshing) {
					// Past the content's full height, a release would refresh; a refresh already
					// running keeps its state.
					setHeaderState(getHeaderHeight() > headerContent.getHeight() ? 1 : 0);
				}
				// Keeps the list pinned at its top while the header grows.
				setSelection(0);
			} else if (pullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				footer.setBottomMargin((int) (footer.getBottomMargin() - deltaY));
				if (!loading) {
					footer.setState(footer.getBottomMargin() > PULL_LOAD_MORE ? 1 : 0);
				}
			}
			break;
		default:
			lastY = -1;
			if (getHeaderHeight() > 0) {
				// A release past full height starts one refresh and holds the header open at
				// content height until stopRefresh.
				if (!refreshing && getHeaderHeight() > headerContent.getHeight()) {
					refreshing = true;
					setHeaderState(2);
					setHeaderHeight(headerContent.getHeight());
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					// Anything less springs back: fully shut, or to content height while a refresh
					// runs.
					setHeaderHeight(refreshing ? headerContent.getHeight() : 0);
				}
			}
			if (footer.getBottomMargin() > 0) {
				// A release more than 50 pixels up starts a load, and the margin always snaps back
				// to 0.
				if (footer.getBottomMargin() > PULL_LOAD_MORE) {
					startLoadMore();
				}
				footer.setBottomMargin(0);
			}
		}
		return super.onTouchEvent(ev);
	}
}
