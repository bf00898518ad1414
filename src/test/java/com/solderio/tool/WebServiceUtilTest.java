/*
 * Exercises the app's SOAP and form-post clients against a stub shop server on the loopback
 * address. A member is registered, then logged in with the right password and with a wrong one,
 * and that member's points are read over a plain POST; each reply is parsed as JSON. The server is
 * started once for the class and stopped after all its tests, and its httpPort gives the base URL.
 * A second test points both clients at a port with no listener and expects the same failure text
 * from each.
 */
package com.solderio.tool;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.shop.ShopServer;

// The app's Application class is not in the build yet, so the plain one stands in.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebServiceUtilTest {

	private static final String NS = "http://ws.shop.app.enation.com/";
	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start("127.0.0.1", 0, 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void registersThenLogsInAsTheMemberMade() throws Exception {
		String base = "http://127.0.0.1:" + server.httpPort;
		WebServiceUtil ws = WebServiceUtil.getWebServiceUtil();
		ws.setIsDotNet(true);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("arg0", "13800001111");
		args.put("arg1", "secret");
		JSONObject reg = new JSONObject(ws.GetString(base + "/services/shopService?wsdl", NS, "UserRegister", args));
		assertEquals(1, Integer.parseInt(reg.getString("status")));
		// The member id from the register reply is kept, to check that login returns the same
		// member and to query that member's points.
		String memberid = reg.getJSONObject("data").getString("member_id");

		args.put("arg2", null);
		JSONObject login = new JSONObject(ws.GetString(base + "/services/shopService?wsdl", NS, "UserLogin", args));
		assertEquals("1", login.getString("status"));
		assertEquals(memberid, login.getJSONObject("data").getString("memberid"));
		// The same map is reused, so only the password changes, and the wrong one must give status
		// "0".
		args.put("arg1", "wrong");
		login = new JSONObject(ws.GetString(base + "/services/shopService?wsdl", NS, "UserLogin", args));
		assertEquals("0", login.getString("status"));

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("memberid", memberid));
		JSONObject points = new JSONObject(new HttppostUrl().post(base + "/vp/vpAction!memberPoint.do", form));
		assertEquals("0", points.getString("mp"));
	}

	@Test
	public void answersTheNetworkFailureTextWhenNothingListens() throws Exception {
		int port;
		// Port 0 makes the system pick a free port, and try-with-resources closes the socket at
		// once, so nothing listens there when the clients connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port;
		assertEquals("网络连接有问题", new WebServiceUtil().GetString(url + "/services/shopService?wsdl", NS, "checkUserName", null));
		assertEquals("网络连接有问题", new HttppostUrl().post(url + "/vp/vpAction!memberPoint.do", new ArrayList<NameValuePair>()));
	}
}
