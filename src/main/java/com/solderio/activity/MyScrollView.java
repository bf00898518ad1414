/*
 * Wraps ScrollView to report to one optional callback. The bottom is found by comparing the scroll
 * offset plus the view height with the first child's height. A pull at the top is found by
 * comparing the down and up Y of a touch. Touch events still pass on to ScrollView.
 */
package com.solderio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 滚动到底时回调 onBottom（每到底一次只回调一次），其余滚动回调 onScroll；在顶部向下拉后松手回调 onTop
 */
public class MyScrollView extends ScrollView {

	public interface ScrollCallBack {
		void onTop();

		void onScroll();

		void onBottom();
	}

	private ScrollCallBack callBack;
	private float downY;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCallBack(ScrollCallBack callBack) {
		this.callBack = callBack;
	}

	private boolean isBottom(int y) {
		// Example: with a child 1000 tall and a view 400 tall, y=600 counts as bottom. With no
		// child, the view is never at the bottom.
		return getChildCount() > 0 && y + getHeight() >= getChildAt(0).getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callBack == null) {
			return;
		}
		if (!isBottom(t)) {
			callBack.onScroll();
		} else if (!isBottom(oldt)) {
			callBack.onBottom();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && callBack != null && getScrollY() == 0
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			callBack.onTop();
		}
		return super.dispatchTouchEvent(ev);
	}
}
