/*
 * Feeds a Gallery the eight fixed info pictures in order, sizing each cell from the dimensions
 * passed to the constructor.
 */
package com.solderio.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garronex.mamiyouxuan.R;

/**
 * 附近店铺下方的图片画廊，每张图占画廊宽度的三分之一、高度占满
 */
public class ImageAdapter extends BaseAdapter {
	private static final int[] IMAGES = { R.drawable.info_a, R.drawable.info_b, R.drawable.info_c,
			R.drawable.info_d, R.drawable.info_e, R.drawable.info_f, R.drawable.info_g, R.drawable.info_h };
	private Context context;
	private int height, width;

	public ImageAdapter(Context context, int height, int width) {
		this.context = context;
		this.height = height;
		this.width = width;
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView can be recycled; any other view offered in convertView is ignored and
		// a new one is made.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		imageView.setImageResource(IMAGES[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Integer division, so width 1080 gives cells 360 wide and three fill the gallery; FIT_XY
		// stretches each picture to its cell without keeping the ratio.
		imageView.setLayoutParams(new Gallery.LayoutParams(width / 3, height));
		return imageView;
	}
}
