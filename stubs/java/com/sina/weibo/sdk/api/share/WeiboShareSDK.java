// Stand-in for the Weibo share factory: Weibo counts as installed; a request is taken and reported sent (0 to the context when it handles Weibo answers).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean isWeiboAppInstalled() {
				return true;
			}

			public int getWeiboAppSupportAPI() {
				return 0;
			}

			public void registerWeiboDownloadListener(IWeiboDownloadListener l) {}

			public boolean sendRequest(SendMessageToWeiboRequest request) {
				if (context instanceof IWeiboHandler.Response) {
					new Handler(Looper.getMainLooper()).post(() -> ((IWeiboHandler.Response) context).onResponse(new BaseResponse()));
				}
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
