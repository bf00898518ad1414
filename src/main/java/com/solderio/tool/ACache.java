/*
 * Stores strings as UTF-8 files in an ACache folder under the app cache directory and reads them
 * back. Each get() builds a new instance over the same folder and creates the folder if needed.
 */
package com.solderio.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下。
 */
public class ACache {
	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		try {
			// The file name is key.hashCode(), so two keys with equal hash codes share one file;
			// each write replaces the whole file.
			FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 没有缓存时返回 null */
	public String getAsString(String key) {
		File file = new File(dir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int n = 0, r;
			// read may return fewer bytes than requested, so the loop continues until the buffer
			// is full or the stream reports its end.
			while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) {
				n += r;
			}
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
