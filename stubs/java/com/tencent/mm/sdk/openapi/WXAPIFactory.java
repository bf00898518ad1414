// Stand-in for the WeChat API factory: WeChat counts as installed; a request is taken and reported sent (ERR_OK to the context when it handles WeChat answers).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (context instanceof IWXAPIEventHandler) {
					new Handler(Looper.getMainLooper()).post(() -> ((IWXAPIEventHandler) context).onResp(new BaseResp()));
				}
				return true;
			}
		};
	}
}
