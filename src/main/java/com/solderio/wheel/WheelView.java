/*
 * A hand-drawn wheel picker whose position is given by offset and currentItem together. scroll()
 * is the one place that moves them, rolling the current item by one whenever offset passes half an
 * item. Drags feed it directly; a release starts a Scroller fling whose steps computeScroll feeds
 * to scroll(), and a final short scroll snaps offset back to 0. setCurrentItem jumps without
 * animation and notifies listeners.
 */
package com.solderio.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing five items, the current one in the middle band. A drag or a fling turns
 * it; it comes to rest on an item, and each change of the current item is told to the listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private ArrayWheelAdapter<?> adapter;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private int currentItem, itemHeight;
	// how far the items are moved off their rest position, in pixels
	private int offset;
	/**
	 * lastY is the touch y of the previous event; scrollerY is how much of the scroller's run
	 * scroll() has already applied.
	 */
	private int lastY, scrollerY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	/**
	 * The wheel starts again at item 0 (listeners are not told).
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		scroller.forceFinished(true);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes, the current index and a wheel without an adapter are ignored.
		if (adapter != null && index >= 0 && index < adapter.getItemsCount() && index != currentItem) {
			int old = currentItem;
			currentItem = index;
			offset = 0;
			invalidate();
			notifyChanged(old);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private void notifyChanged(int old) {
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	// moves the items by dy pixels (down is positive), stopping at the first and the last item
	private void scroll(int dy) {
		int old = currentItem, count = adapter.getItemsCount();
		offset += dy;
		// With itemHeight 36, offset 0 and dy 40: offset 40 passes 18, so the item above becomes
		// current and offset drops to 4.
		while (offset > itemHeight / 2 && currentItem > 0) {
			currentItem--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2 && currentItem < count - 1) {
			currentItem++;
			offset += itemHeight;
		}
		// At the first or last item, offset cannot lean further out, so the wheel stops dead at
		// its ends. An empty adapter keeps offset at 0.
		if (count == 0 || currentItem == 0 && offset > 0 || currentItem == count - 1 && offset < 0) {
			offset = 0;
		}
		invalidate();
		if (old != currentItem) {
			notifyChanged(old);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five items' height, and resolveSize lets an exact or smaller limit win.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		paint.setColor(0x22000000);
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		if (adapter == null) {
			return;
		}
		// The baseline that centres the middle row's text on the band, shifted by offset.
		float baseline = center + offset - (paint.ascent() + paint.descent()) / 2;
		// Seven rows, one beyond each edge of the five shown, so rows sliding in during a turn are
		// drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? 0xff333333 : 0xff999999);
				canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			// Keeps a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scroll(y - lastY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second. The fling runs from y 0, so scrollerY restarts at 0
			// with it.
			velocityTracker.computeCurrentVelocity(1000);
			scrollerY = 0;
			scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -100000, 100000);
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
		}
		lastY = y;
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Only the change since the last frame is applied, because scroll() works in deltas.
			scroll(scroller.getCurrY() - scrollerY);
			scrollerY = scroller.getCurrY();
			// If the fling ends between items, a 200 ms scroll of -offset brings the middle item
			// to rest. E.g. offset 10 scrolls -10, and scrollerY restarts at 0 to match its start.
			if (scroller.isFinished() && offset != 0) {
				// comes to rest on the item in the middle
				scrollerY = 0;
				scroller.startScroll(0, 0, 0, -offset, 200);
			}
			postInvalidate();
		}
	}
}
