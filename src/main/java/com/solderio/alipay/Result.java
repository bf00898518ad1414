/*
 * Parses a payment reply string into its resultStatus and result fields. parseResult writes the
 * code and its text to static fields, so those fields are shared by all instances and hold the
 * reply parsed last.
 */
package com.solderio.alipay;

/**
 * 支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	public static boolean isSignOk = false;
	public static String statusString;// 状态码，如 9000
	public static String resultStatus;// 状态码的说明

	private String content;

	public Result(String content) {
		this.content = content;
	}

	public void parseResult() {
		statusString = getValue("resultStatus");
		if ("9000".equals(statusString)) {
			resultStatus = "支付成功";
		} else if ("8000".equals(statusString)) {
			resultStatus = "正在处理中";
		} else if ("6001".equals(statusString)) {
			resultStatus = "用户中途取消支付";
		} else if ("6002".equals(statusString)) {
			resultStatus = "网络连接出错";
		} else if ("4000".equals(statusString)) {
			resultStatus = "订单支付失败";
		} else {
			resultStatus = "支付失败：" + statusString;
		}
	}

	public String getResult() {
		return getValue("result");
	}

	private String getValue(String key) {
		// Example: for resultStatus={9000};memo={};result={ok} with key resultStatus, start moves
		// past the brace and end stops at the next "};", giving 9000; result has no "};" after it,
		// so the final '}' ends it, giving ok.
		int start = content.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = content.indexOf("};", start);
		return content.substring(start, end < 0 ? content.lastIndexOf('}') : end);
	}
}
