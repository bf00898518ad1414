// Stand-in for the Umeng update agent: a check answers "no update" (1) unless a test has set an UpdateResponse.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UpdateResponse response;
	private static UmengUpdateListener listener;
	private static UmengDialogButtonListener dialogListener;

	/** For tests only: the answer of the next checks (null for none). */
	public static void setUpdateResponse(UpdateResponse r) {
		response = r;
	}

	public static void update(Context context) {
		// Answered later on the main thread, so a listener set after the call gets it.
		new Handler(Looper.getMainLooper()).post(() -> {
			UpdateResponse r = response;
			if (listener != null) listener.onUpdateReturned(r == null ? 1 : 0, r);
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse r) {
		new AlertDialog.Builder(context).setTitle(r.version).setMessage(r.updateLog)
				.setPositiveButton(android.R.string.ok, (d, w) -> click(5))
				.setNegativeButton(android.R.string.cancel, (d, w) -> click(6)).show();
	}

	private static void click(int status) {
		if (dialogListener != null) dialogListener.onClick(status);
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setDialogListener(UmengDialogButtonListener l) {
		dialogListener = l;
	}

	public static void setDownloadListener(UmengDownloadListener l) {}
	public static void setDefault() {}
	public static void setUpdateAutoPopup(boolean b) {}
	public static void setDeltaUpdate(boolean b) {}
	public static void setUpdateOnlyWifi(boolean b) {}
}
