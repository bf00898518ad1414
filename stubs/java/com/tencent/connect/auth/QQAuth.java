// Stand-in for the QQ SDK's session: valid once a login with a test's identity completed.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return QQToken.signedIn;
	}

	public void logout(Context context) {
		QQToken.signedIn = false;
	}
}
