// Stand-in for a WeChat message.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/**
	 * Typed WXWebpageObject here, while WeChat's field takes any IMediaObject.
	 */
	public WXWebpageObject mediaObject;
	public String title, description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
