// Stand-in for the QQ user-info request: the test's identity when signed in, else cancelled.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.Map;

import org.json.JSONObject;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {}

	public void getUserInfo(IUiListener l) {
		if (!QQToken.signedIn) {
			QQToken.answer(l::onCancel);
			return;
		}
		JSONObject json = new JSONObject(Map.of("nickname", QQToken.nickname, "figureurl_qq_2", QQToken.avatar));
		QQToken.answer(() -> l.onComplete(json));
	}
}
