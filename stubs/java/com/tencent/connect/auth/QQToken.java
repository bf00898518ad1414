// Stand-in for the QQ SDK's token: the one identity a test may set, and whether it is signed in.
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

public class QQToken {
	public static String openId, nickname, avatar;
	public static boolean signedIn;

	/** Runs an answer on the main thread later, as the SDK's answers come. */
	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
