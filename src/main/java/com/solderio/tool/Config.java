/*
 * Holds app-wide settings and shared state as public static fields that any class can read or
 * reassign, such as the web service address, login data, image loaders and screen values.
 */
package com.solderio.tool;

import com.solderio.map.DemoApplication;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class Config {

		/**
		 * Host and port come from the system property when it is set; otherwise the default given
		 * here is used.
		 */
		public static String URLSTR = System.getProperty("mamiyouxuan.urlstr", "203.0.113.10:80");

	/**
	 * Built once when the class loads, so assigning URLSTR afterwards does not change this
	 * address.
	 */
	public static String endPoint = "http://" + URLSTR
			+ "/services/shopService?wsdl";

	public static String nameSpace = "http://ws.shop.app.enation.com/";

	public static DemoApplication application;// 全局变量

	public static String token;
	public static String userid; // 用户id
	public static int firstIntoId = 0;

	public static String imei;

	// 图片缓存
	public static FinalHttp gsHttp = null;
	public static FinalBitmap gwBitmap;
	public static BitmapDisplayConfig bitmapConfig1;
	public static BitmapDisplayConfig bitmapConfig2;

	public static String Apppid = "YOUR_QQ_APP_ID";
	public static String WXApppid = "YOUR_WX_APP_ID";//微信

	public static String SinaApppKey = "YOUR_SINA_APP_KEY";
	public static String Openid = "";

	public static String nickname = "";
	public static String face = "";

	public static int isrelateqq = 0;// 1：账号已经和qq创建关联了 0：账号没和qq关联

	public static String ACCOUNTS = "accounts";
	public static String SERCHHIS = "serchhis";

	public static int isFlush = 0;

	public static int ScreenWith = 0;//屏幕宽度
	public static boolean isdisplay = true;//获取是否现实图片状态
}
