/*
 * Draws its image clipped to the largest circle that fits the view, after stroking up to two rings
 * inside that circle. onDraw draws the outer ring, then the inner one, and each drawBorder call
 * returns the radius left for what comes next.
 */
package com.solderio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garronex.mamiyouxuan.R;

/**
 * ImageView drawn as a circle, ringed by an outer and an inner border of border_thickness each
 * (a border without a colour is left out).
 */
public class RoundImageView extends ImageView {
	private int thickness, insideColor, outsideColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f, y = getHeight() / 2f, radius = Math.min(x, y);
		radius = drawBorder(canvas, x, y, radius, outsideColor);
		radius = drawBorder(canvas, x, y, radius, insideColor);
		path.reset();
		path.addCircle(x, y, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}

	/**
	 * A ring is skipped when its colour is 0, the attribute default, or when thickness is 0. The
	 * stroke is centred on its path, so radius - thickness/2 fills the band from radius -
	 * thickness to radius. E.g. an 80-pixel-high view with thickness 4 gets the outer ring at
	 * 36–40, the inner at 32–36, and the image clipped to 32.
	 */
	private float drawBorder(Canvas canvas, float x, float y, float radius, int color) {
		if (color == 0 || thickness == 0) {
			return radius;
		}
		paint.setColor(color);
		canvas.drawCircle(x, y, radius - thickness / 2f, paint);
		return radius - thickness;
	}
}
