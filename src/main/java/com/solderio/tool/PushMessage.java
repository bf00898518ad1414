/*
 * Groups one day's push messages under a display title, so a list can show a header for each day
 * followed by that day's entries.
 */
package com.solderio.tool;

import java.util.List;

/**
 * 一天的推送消息：标题（今天、昨天……）和当天的消息
 */
public class PushMessage {
	private String title;
	private List<PushMessageChild> pushMessageChilds;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<PushMessageChild> getPushMessageChilds() {
		return pushMessageChilds;
	}

	public void setPushMessageChilds(List<PushMessageChild> pushMessageChilds) {
		this.pushMessageChilds = pushMessageChilds;
	}
}
