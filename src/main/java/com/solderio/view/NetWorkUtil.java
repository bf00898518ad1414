/*
 * Static checks on the active network reported by ConnectivityManager: whether any network is
 * available at all, and whether that network is Wi-Fi.
 */
package com.solderio.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @说明 检查网络连接
 */
public class NetWorkUtil {
	
	public static boolean netWorkConnection(Context context) {
		boolean connection = false;
		// 获取网络连接管理器
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();

		// No active network means no connection; a network that exists but is not available also
		// leaves the result false.
		if (nInfo == null) { // 网络无法连接
			connection = false;
		} else {
			if (nInfo.isAvailable()) { // 网络处于可连接状态
				connection = true;
			}
		}
		return connection;
	}
	
	public static boolean isWifi(Context context){
		boolean isWifi = false;
		
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		if (nInfo != null && nInfo.isAvailable()){
			// Wi-Fi only counts when the network is also available; any other type returns false.
			if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifi = true;
			}
		}
		
		return isWifi;
	}

}
