/*
 * Gallery that adds nothing except the constructor that layout inflation calls with context and
 * attributes.
 */
package com.solderio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The product pictures' Gallery.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
