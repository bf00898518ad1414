// Stand-in for QQ sharing: takes the request and reports it sent.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class QQShare {
	public QQShare(Context context, QQToken token) {}

	public void shareToQQ(Activity activity, Bundle params, IUiListener l) {
		QQToken.answer(() -> l.onComplete(new JSONObject()));
	}
}
