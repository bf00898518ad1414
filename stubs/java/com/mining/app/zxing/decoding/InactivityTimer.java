// Replacement for the scanner's InactivityTimer, written from the app's callers: finishes the
// activity after five minutes without onActivity (counted from the constructor and from each
// onActivity); shutdown stops it. It runs on the main thread's Looper.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = () -> activity.finish();
		onActivity();
	}

	public void onActivity() {
		main.removeCallbacks(finish);
		main.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		main.removeCallbacks(finish);
	}
}
