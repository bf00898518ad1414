/*
 * Supplies banner pages from a fixed list of views. When a page is created, its picture loads from
 * the URL at the same index, and a click opens that index's ad in WapActivity01. views, imageUrls
 * and ads are matched by position, so imageUrls and ads need at least as many entries as views.
 */
package com.solderio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solderio.activity.WapActivity01;
import com.solderio.view.ImageLoadersed;
import com.garronex.mamiyouxuan.R;

import java.util.List;
import java.util.Map;

/**
 * The home banner: page i shows picture i; a tap opens ad i's url ("url", titled by "aname").
 */
public class ViewpagerAdapter extends PagerAdapter {
	private List<View> views;
	private String[] imageUrls;
	private Activity activity;
	private List<Map<String, Object>> ads;
	private ImageLoadersed imageLoader;

	public ViewpagerAdapter(List<View> views, String[] imageUrls, Context context, List<Map<String, Object>> ads) {
		this.views = views;
		this.imageUrls = imageUrls;
		this.ads = ads;
		activity = (Activity) context;
		imageLoader = new ImageLoadersed(context);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, as returned by instantiateItem, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The same View objects come back each time a page is recreated, so every call reloads the
		// picture and replaces the click listener.
		View view = views.get(position);
		imageLoader.DisplayImage(imageUrls[position], activity, (ImageView) view.findViewById(R.id.image));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured from the enclosing call, so the listener reads the ad that
				// belongs to this page.
				String url = String.valueOf(ads.get(position).get("url"));
				// an ad with no url reaches here as the text "null"
				if (!TextUtils.isEmpty(url) && !url.equals("null")) {
					Intent intent = new Intent(activity, WapActivity01.class);
					// A missing aname arrives here as the text "null", since String.valueOf turns
					// a null Object into that word.
					intent.putExtra("wapTag", String.valueOf(ads.get(position).get("aname")));
					intent.putExtra("url", url);
					activity.startActivity(intent);
				}
			}
		});
		// The view must have no parent at this point; destroyItem removes it so a later
		// instantiateItem can add it again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
