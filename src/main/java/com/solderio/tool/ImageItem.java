/*
 * Wraps one chosen bitmap behind a getter and setter; the list in Bimp holds these.
 */
package com.solderio.tool;

import android.graphics.Bitmap;

/**
 * 相册里选中的一张图片
 */
public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
