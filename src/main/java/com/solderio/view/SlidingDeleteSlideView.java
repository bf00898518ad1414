package com.solderio.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garronex.mamiyouxuan.R;

/**
 * A list row that slides left to show its holder (the delete button) beside the content. The
 * list hands it the row's touches through onRequireTouchEvent.
 */
public class SlidingDeleteSlideView extends LinearLayout {

	public interface OnSlideListener {
		/**
		 * status: 0 closed, 1 starts sliding, 2 open.
		 */
		void onSlide(View view, int status);
	}

	private ViewGroup content;
	private View holder;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private int touchSlop, downX, downY, lastX;
	private boolean sliding;

	public SlidingDeleteSlideView(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_view_merge, this);
		content = (ViewGroup) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		if (content.getChildAt(0) != view) {
			content.removeAllViews();
			content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	View getContentView() {
		return content.getChildAt(0);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	public void shrink() {
		smoothScrollTo(0);
	}

	public void shrinkByFast() {
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	private void smoothScrollTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	// a hidden holder leaves nothing to slide open
	private int holderWidth() {
		return holder.getVisibility() == View.GONE ? 0 : holder.getWidth();
	}

	/**
	 * Takes one of the row's touches; true while the row slides sideways (the list should then
	 * neither scroll nor click).
	 */
	boolean onRequireTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sliding = false;
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!sliding && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > 2 * Math.abs(y - downY)) {
				sliding = true;
				scroller.abortAnimation();
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, 1);
				}
			}
			if (sliding) {
				scrollTo(Math.max(0, Math.min(holderWidth(), getScrollX() - (x - lastX))), 0);
			}
			break;
		default:
			if (sliding) {
				int to = getScrollX() > holderWidth() / 2 ? holderWidth() : 0;
				smoothScrollTo(to);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, to == 0 ? 0 : 2);
				}
			}
		}
		lastX = x;
		return sliding;
	}
}
