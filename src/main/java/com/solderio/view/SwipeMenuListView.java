/*
 * Wraps any ListAdapter so that each row is a SwipeMenuLayout carrying a menu from the
 * SwipeMenuCreator. onTouchEvent hands the touches of the row under the finger to that row, and
 * while the row slides the list itself gets a cancel instead. The rows report their slides to
 * slideListener, which closes the previously opened row when another starts and passes start and
 * end on to the OnSwipeListener.
 */
package com.solderio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows swipe left to show the menu that the SwipeMenuCreator builds; one row is
 * open at a time.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * true closes the row.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	/**
	 * focused is the row under the current gesture, or null off the rows. opened is the row that
	 * last began sliding, and it is not cleared when it closes.
	 */
	private SwipeMenuLayout focused, opened;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		onSwipeListener = listener;
	}

	private final SlidingDeleteSlideView.OnSlideListener slideListener = new SlidingDeleteSlideView.OnSlideListener() {
		@Override
		public void onSlide(View view, int status) {
			SwipeMenuLayout row = (SwipeMenuLayout) view;
			// Status 1 is a slide starting; 0 and 2 (closed or open after release) both count as
			// the end of the swipe.
			if (status == 1) {
				if (opened != null && opened != row) {
					opened.shrink();
				}
				opened = row;
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeStart(row.position);
				}
			} else if (onSwipeListener != null) {
				onSwipeListener.onSwipeEnd(row.position);
			}
		}
	};

	/**
	 * Each of the adapter's views is wrapped in a SwipeMenuLayout with its own menu.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				// View types are passed through, so a recycled wrapper only ever holds an inner
				// view of the type the inner adapter expects.
				return adapter.getItemViewType(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
				if (layout == null) {
					// A new wrapper gets its own menu, built once; a recycled wrapper keeps the
					// menu it was built with.
					SwipeMenu menu = new SwipeMenu();
					if (menuCreator != null) {
						menuCreator.create(menu);
					}
					layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
					layout.setOnSlideListener(slideListener);
				} else {
					// A recycled row is snapped shut at once, so a menu left open does not show on
					// the item the row now holds.
					layout.shrinkByFast();
					// The earlier inner view is offered back to the inner adapter for reuse.
					layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
				}
				layout.position = position;
				return layout;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				// Observers go to the inner adapter, so its notifyDataSetChanged reaches this
				// list.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Outside any row, pointToPosition gives -1, so getChildAt returns null and no row
			// takes the gesture.
			View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			focused = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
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
