/*
 * Shows toasts from any thread and turns bitmaps into PNG bytes.
 */
package com.solderio.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class Util {

	/** 在主线程弹出提示，可在任何线程调用 */
	public static void toastMessage(Activity activity, String message) {
		toastMessage(activity, message, null);
	}

	/** logLevel 为 "e" 时同时记到错误日志 */
	public static void toastMessage(final Activity activity, final String message, String logLevel) {
		if ("e".equals(logLevel)) {
			Log.e("Util", message);
		}
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 图片转成 PNG 字节，needRecycle 为 true 时之后回收图片 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compression must come before recycling, because a recycled bitmap can no longer be read;
		// PNG ignores the quality value 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
