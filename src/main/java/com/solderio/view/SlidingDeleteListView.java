package com.solderio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * XListView whose rows (SlidingDeleteSlideView) slide open to their delete button; its listener
 * also hears where the list is scrolled.
 */
public class SlidingDeleteListView extends XListView {

	public interface IXListViewListener extends XListView.IXListViewListener {
		// the first visible row after each scroll
		void onScrollListener(int position);

		// the last row has come into view
		void onScrollListenerBottom();
	}

	private IXListViewListener listener;
	private SlidingDeleteSlideView focused;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (listener != null) {
					listener.onScrollListener(firstVisibleItem);
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						listener.onScrollListenerBottom();
					}
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
		super.setXListViewListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			focused = row instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) row : null;
		}
		if (focused != null && focused.onRequireTouchEvent(ev)) {
			// the list lets go of this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
