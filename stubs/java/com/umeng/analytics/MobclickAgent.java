// Stand-in for the Umeng analytics agent: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
	public static void onEvent(Context context, String event) {}
	public static void setDebugMode(boolean debug) {}
	public static void updateOnlineConfig(Context context) {}
}
