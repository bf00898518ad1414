// Stand-in for the Weibo share API.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Unlike the Weibo SDK interface, this one has no registerApp.
 */
public interface IWeiboShareAPI {
	boolean isWeiboAppInstalled();
	int getWeiboAppSupportAPI();
	void registerWeiboDownloadListener(IWeiboDownloadListener l);
	boolean sendRequest(SendMessageToWeiboRequest request);
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
