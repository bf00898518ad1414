/*
 * Supplies image views to a Gallery that can scroll without end. getCount reports
 * Integer.MAX_VALUE, and getView wraps the position onto the URL list and loads that URL through
 * the shared goods bitmap loader.
 */
package com.solderio.tool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	Context context = null;
	public List<String> imgURL = null;
	private int width;
	private int height;
	
	public GalleryAdapter(Context context, List<String> imgURL, Gallery currGallery, int width, int height) {
		this.context = context;
		this.imgURL = imgURL;
		this.width = width;
		this.height = height;
	}
	
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return imgURL.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView imageView = new ImageView(context);
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder = null;
		if (convertView == null) {
			convertView = new View(context);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (imgURL.size() != 0) {
			// Wraps the endless position onto the list; with 3 URLs, position 7 gives 7 % 3 = 1,
			// the second URL.
			String curr_URL = imgURL.get(position % imgURL.size());
			// No image is requested for a slot whose URL is null or empty.
			if (!TextUtils.isEmpty(curr_URL)) {
				// The URL is stored as the view's tag, then loaded with 800 passed as both the
				// width and the height.
				viewHolder.imageView.setTag(curr_URL);
				DemoApplication.goodsBitmap.display(viewHolder.imageView, curr_URL, 800, 800);
			}
		} else {
			viewHolder.imageView.setBackgroundResource(R.drawable.empty_photo);
		}
		
		if (viewHolder.imageView == null) {
			viewHolder.imageView.setImageResource(R.drawable.empty_photo);
		}
		
		viewHolder.imageView.setAdjustViewBounds(true);
		// Both sides use width, so every item is square.
		viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(width,width));
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return viewHolder.imageView;
	}
	
	
	
}
