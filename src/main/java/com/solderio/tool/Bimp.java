/*
 * Keeps the pictures picked from the album in one static list shared across the app.
 */
package com.solderio.tool;

import java.util.ArrayList;

/**
 * 相册选中的图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
