/*
 * Supplies full-size image views to a Gallery that can scroll without end. getCount reports
 * Integer.MAX_VALUE, and getView wraps the position onto the URL list. Each URL is loaded through
 * the shared goods bitmap loader with the display settings in Config.bitmapConfig1.
 */
package com.solderio.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;

import java.util.List;

public class GalleryAdapterFixxy extends BaseAdapter {
	
	Context context  = null;
	Gallery gallery = null;
	public List<String> imgURL = null;
	public GalleryAdapterFixxy(Context context, List<String> imgURL, Gallery currGallery) {
		this.context = context;
		this.imgURL = imgURL;
		this.gallery = currGallery;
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
			// Position modulo list size, so the images repeat in order; with 4 URLs, position 9
			// maps to index 1.
			String curr_URL = imgURL.get(position % imgURL.size());

			viewHolder.imageView.setTag(curr_URL);
			// Config.bitmapConfig1 is read on each call, so a later reassignment of it applies to
			// views built afterwards.
			DemoApplication.goodsBitmap.display(viewHolder.imageView, curr_URL, Config.bitmapConfig1);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.empty_photo);
		}
		
		if (viewHolder.imageView == null) {
			viewHolder.imageView.setImageResource(R.drawable.empty_photo);
		}
		
		viewHolder.imageView.setAdjustViewBounds(true);
		// Each item fills the gallery in both directions; FIT_XY below stretches the image to that
		// size.
		viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return viewHolder.imageView;
	}
	
	
	
}
