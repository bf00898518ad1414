/*
 * Builds a swipeable row: the adapter's view goes into the content area, and each SwipeMenuItem
 * becomes a button in the holder, in menu order.
 */
package com.solderio.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garronex.mamiyouxuan.R;

/**
 * A SwipeMenuListView row: the adapter's view, and the menu's buttons in the holder that the
 * swipe shows.
 */
public class SwipeMenuLayout extends SlidingDeleteSlideView {
	/**
	 * Set by the list's adapter on each getView, so a recycled row reports the position it shows
	 * now.
	 */
	int position;

	SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
		super(contentView.getContext());
		setContentView(contentView);
		ViewGroup holder = (ViewGroup) findViewById(R.id.holder);
		holder.removeAllViews();
		holder.setBackgroundDrawable(null);
		int width = 0;
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			ImageView button = new ImageView(getContext());
			button.setImageResource(item.icon);
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setBackgroundDrawable(item.background);
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, or with one that returns true, the row slides shut; false
					// leaves it open.
					if (listView.onMenuItemClickListener == null
							|| listView.onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
						shrink();
					}
				}
			});
			holder.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			width += item.width;
		}
		// The holder is exactly as wide as its buttons, e.g. two 90-pixel items give 180, which
		// caps how far the row slides.
		holder.getLayoutParams().width = width;
	}
}
