// Stand-in for the WeChat API.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Declares fewer methods than WeChat's IWXAPI, which also has openWXApp.
 */
public interface IWXAPI {
	boolean registerApp(String appId);
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
	boolean isWXAppInstalled();
	boolean isWXAppSupportAPI();
	boolean sendReq(BaseReq req);
}
