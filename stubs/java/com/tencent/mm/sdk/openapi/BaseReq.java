// Stand-in for a WeChat request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
