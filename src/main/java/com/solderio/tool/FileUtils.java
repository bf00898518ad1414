/*
 * Writes a bitmap as a quality-90 JPEG named after picName into the babyicon folder on external
 * storage.
 */
package com.solderio.tool;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把拍的照片存成 JPEG（babyicon 文件夹，上传后删掉），返回路径 */
	public static String saveBitmap(Bitmap bm, String picName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "babyicon");
		dir.mkdirs();
		// A file with the same name is overwritten, and IO errors pass to the caller.
		File file = new File(dir, picName + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}
}
