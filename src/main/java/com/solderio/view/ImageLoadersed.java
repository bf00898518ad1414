package com.solderio.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.garronex.mamiyouxuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a picture from its address into an ImageView through the shared image loader, set up on
 * first use; empty_photo stands in while loading and on failure.
 */
public class ImageLoadersed {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageLoadersed(Context context) {
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		imageLoader.displayImage(url, imageView,
				DisplayImageOptionsUnits.getIns().displayImageOptions(R.drawable.empty_photo));
	}
}
