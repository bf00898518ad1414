// Stand-in for Alipay billing: pay answers unpaid (resultStatus 6001) unless a test has set paid (9000).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paid;

	/** For tests only: whether the next payments answer paid. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public AliPay(Activity activity, Handler handler) {}

	public String pay(String orderInfo) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
