package com.solderio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge on a target view: the target moves into a FrameLayout that also holds the badge in one
 * corner. Hidden until show().
 */
public class BadgeView extends TextView {
	// 1 top left, 2 top right, 3 bottom left, 4 bottom right
	private int position = 2;
	private int margin = 0;
	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(this);
		applyPosition();
	}

	public void setBadgePosition(int position) {
		this.position = position;
		applyPosition();
	}

	public void setBadgeMargin(int margin) {
		this.margin = margin;
		applyPosition();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	private void applyPosition() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				(position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT));
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Hides a shown badge (playing out) or shows a hidden one (playing in); either may be null.
	 */
	public void toggle(Animation in, Animation out) {
		boolean shown = getVisibility() == View.VISIBLE;
		setVisibility(shown ? View.GONE : View.VISIBLE);
		Animation animation = shown ? out : in;
		if (animation != null) {
			startAnimation(animation);
		}
	}
}
