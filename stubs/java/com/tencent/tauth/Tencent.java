// Stand-in for the QQ SDK: login answers cancelled unless a test has set an identity; Qzone shares are reported sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.Map;

import org.json.JSONObject;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests only: the QQ user a login gives (null openid for none); signs out. */
	public static void setIdentity(String openId, String nickname, String avatarUrl) {
		QQToken.openId = openId;
		QQToken.nickname = nickname;
		QQToken.avatar = avatarUrl;
		QQToken.signedIn = false;
	}

	public void loginWithOEM(Activity activity, String scope, IUiListener l, String registerChannel, String installChannel, String businessId) {
		String id = QQToken.openId;
		if (id == null) {
			QQToken.answer(l::onCancel);
			return;
		}
		QQToken.signedIn = true;
		JSONObject json = new JSONObject(Map.of("openid", id, "access_token", "token-" + id, "expires_in", 7776000));
		QQToken.answer(() -> l.onComplete(json));
	}

	public String getOpenId() {
		return QQToken.signedIn ? QQToken.openId : null;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener l) {
		QQToken.answer(() -> l.onComplete(new JSONObject()));
	}
}
