/*
 * One stored push message: title, body, receive time and read flag. islook has only a setter here,
 * and timedata counts milliseconds, so messages can be compared by time.
 */
package com.solderio.tool;

/**
 * 一条推送消息，存在 FinalDb 里（id 为主键）
 */
public class PushMessageChild {
	private int id;
	private boolean islook;// 是否已读
	private String titleString;
	private String mesString;
	private long timedata;// 收到的时间，毫秒

	public void setIslook(boolean islook) {
		this.islook = islook;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public String getMesString() {
		return mesString;
	}

	public void setMesString(String mesString) {
		this.mesString = mesString;
	}

	public long getTimedata() {
		return timedata;
	}

	public void setTimedata(long timedata) {
		this.timedata = timedata;
	}
}
