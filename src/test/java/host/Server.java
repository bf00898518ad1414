package host;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;

import stub.shop.ShopServer;

/** The replacement shop server, started once for the JVM: HTTP on a free port, push on WS_URI's port. */
public class Server {

	public static ShopServer server;

	public static synchronized ShopServer start() throws Exception {
		if (server == null) {
			try {
				server = ShopServer.start("127.0.0.1", 0, 8081);
			} catch (java.io.IOException e) {
				// another run holds WS_URI's port: this one goes without the app's push socket
				server = ShopServer.start("127.0.0.1", 0, 0);
			}
			// Config reads it when it loads
			System.setProperty("mamiyouxuan.urlstr", "127.0.0.1:" + server.httpPort);
		}
		return server;
	}

	/** Registers the phone (if new) and logs it in as the app keeps a member: UserId and TOKEN. */
	public static String login(String phone, String password) throws Exception {
		start();
		call("UserRegister", phone, password);
		JSONObject data = new JSONObject(call("UserLogin", phone, password, null)).getJSONObject("data");
		Config.userid = data.getString("memberid");
		Config.token = data.getString("token");
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().putString("key", Config.userid).commit();
		context.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).edit().putString("key", Config.token).commit();
		return Config.userid;
	}

	/** A SOAP call through the app's own WebServiceUtil, arguments as arg0, arg1, ... */
	public static String call(String method, Object... args) throws Exception {
		start();
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < args.length; i++) {
			map.put("arg" + i, args[i]);
		}
		return WebServiceUtil.getWebServiceUtil().GetString(Config.endPoint, Config.nameSpace, method, map);
	}

	/** Places an order for the logged-in member as the order form does ("goodsId-qty;...", express, Alipay or the payment id -Dapp.pay names); answers its sn. */
	public static String order(String goods) throws Exception {
		return order(goods, Integer.getInteger("app.pay", 1));
	}

	/** The same with payment PAY: 1 Alipay, 2 cash on delivery (the only orders the shop ships). */
	public static String order(String goods, int pay) throws Exception {
		Long id = Long.valueOf(Config.userid);
		if (new JSONObject(call("getConsigneeInfoByUserID", id)).getJSONArray("data").length() == 0) {
			call("modifyConsignee2", id, "张三", "13900000000", "文三路1号", "10001", "0", 1);
		}
		String addr = new JSONObject(call("getConsigneeInfoByUserID", id)).getJSONArray("data").getJSONObject(0).getString("addr_id");
		String reply = call("addNewOrderByUserIdWithCouponAndOS", id, goods, addr, 2, pay, 0, "", "", "android");
		return new JSONObject(reply).getJSONObject("data").getString("orderno");
	}
}
