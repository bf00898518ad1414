// Stand-in for QQ WPA chat: takes the request and answers success (0).
package com.tencent.wpa;

import android.app.Activity;

import com.tencent.connect.auth.QQToken;

public class WPA {
	public WPA(Activity activity, QQToken token) {}

	public int startWPAConversation(String uin, String text) {
		return 0;
	}
}
