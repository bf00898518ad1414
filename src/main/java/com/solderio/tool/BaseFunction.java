/*
 * Helpers that shrink a picture into a JPEG copy, delete a file tree, and test whether one string
 * contains another.
 */
package com.solderio.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BaseFunction {

	/**
	 * 压缩图片：长边缩到 800 像素以内，JPEG 存到 babyicon 文件夹。返回压缩后的路径，失败返回 "imageZoomFail"
	 */
	public static String imageZoom(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// A bounds-only decode fills outWidth and outHeight without loading pixels. size
			// doubles until the long side divided by it is at most 800: for 3000x2000 it goes to
			// 2, then 4 (750), so the picture decodes at about 750x500.
			int size = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / size > 800) {
				size *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = size;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap == null) {
				return "imageZoomFail";
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "babyicon");
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			return "imageZoomFail";
		}
	}

	/** 删除文件或整个文件夹 */
	public static void delete(File file) {
		// Children are deleted first because File.delete fails on a non-empty folder; listFiles
		// returns null for a plain file, which ends the recursion.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	// 返回true表示包含，false表示不包含
	public static boolean containsAny(String str, String searchChars) {
		return str.contains(searchChars);
	}
}
