/*
 * Two tests of the address wheels. The first picks a region and a village in SetAddressActivity's
 * wheel dialogs, meets the save checks in order (village, then street), saves, and reads the
 * member back from the server and from Editdata_Activity. The second points Config.endPoint at a
 * local HttpServer made by answering, which replies with chosen texts for named operations.
 * Through it the test checks that a status-0 reply's message is toasted by two screens, and that a
 * bare 3 clears the login with no uncaught exception.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;
import com.solderio.tool.Config;
import com.solderio.wheel.WheelView;
import com.sun.net.httpserver.HttpServer;

import host.AppHost;
import host.Server;

/** The profile's address: region and village from the wheels, the street typed, saved to the member. */
@RunWith(RobolectricTestRunner.class)
public class SetAddressActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	static String text(SetAddressActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTheChosenAddressToTheProfile() throws Exception {
		// login returns the member id, used at the end to read the member back.
		String id = Server.login("13900011105", "abc123");
		// settle gives the province wheel time to load before any dialog opens.
		SetAddressActivity set = (SetAddressActivity) AppHost.settle(Robolectric.buildActivity(SetAddressActivity.class).setup().get(), 800);
		set.findViewById(R.id.setaddressarea_rel).performClick();
		// The village picker needs a region first; without one it only toasts.
		assertEquals("请先选择所在区域！", ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.setaddress_rel).performClick();
		((WheelView) set.findViewById(R.id.setaddress_province)).setCurrentItem(1);
		// The province change can set off loads for the wheels that depend on it; settle lets them
		// finish before OK reads the choice.
		AppHost.settle(set, 800);
		set.findViewById(R.id.setaddressok_btn).performClick();
		assertEquals("江苏省南京市鼓楼区", text(set, R.id.setaddress_text_selectadd));
		// save_address is called directly with a null View; its first check is the village.
		set.save_address(null);
		assertEquals("请选择您所在的小区！", ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.setaddressarea_rel).performClick();
		AppHost.settle(set, 500);
		set.findViewById(R.id.setaddressokplot_btn).performClick();
		assertEquals("山西路小区", text(set, R.id.setaddress_text_selectarea));
		set.save_address(null);
		// The street check reports through setError on the field, not through a toast.
		assertEquals("请填入详细的地址信息！", ((EditText) set.findViewById(R.id.setaddressjiedao_textview)).getError().toString());
		((EditText) set.findViewById(R.id.setaddressjiedao_textview)).setText("山西路3号");
		set.save_address(null);
		AppHost.settle(set, 800);
		assertTrue(set.isFinishing());
		// A successful save finishes the screen with result code 5 once the call has answered,
		// which is why settle comes first.
		assertEquals(5, shadowOf(set).getResultCode());
		JSONObject member = new JSONObject(Server.call("getMemberInfoByID", id)).getJSONObject("data").getJSONObject("member");
		// The server stores province and city as separate fields of the member.
		assertEquals("江苏省 南京市", member.getString("province") + " " + member.getString("city"));

		Editdata_Activity data = (Editdata_Activity) AppHost.settle(Robolectric.buildActivity(Editdata_Activity.class).setup().get(), 800);
		// Editdata_Activity joins the province and city with two spaces.
		assertEquals("江苏省  南京市", text(data.findViewById(R.id.editdataadd_text)));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A server at Config.endPoint that answers the named operations with these texts and fails the others. */
	static HttpServer answering(final Map<String, String> replies) throws Exception {
		// Port 0 lets the system choose a free port, read back below for the endpoint.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), text = null;
			for (Map.Entry<String, String> e : replies.entrySet()) {
				// A reply is picked when ":" + name + " " appears in the request body; if several
				// names match, the last in the map's iteration order wins.
				if (body.contains(":" + e.getKey() + " ")) {
					text = e.getValue();
				}
			}
			// The text goes inside a return element, with & and < escaped so the JSON survives as
			// XML text.
			byte[] out = ("<e><return>" + (text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;")) + "</return></e>")
					.getBytes(StandardCharsets.UTF_8);
			// An operation with no reply gets status 500 and an empty return element.
			x.sendResponseHeaders(text == null ? 500 : 200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		http.start();
		// The app's later calls go to this server until Config.endPoint is restored in the finally
		// block.
		Config.endPoint = "http://127.0.0.1:" + http.getAddress().getPort() + "/services/shopService?wsdl";
		return http;
	}

	@Test
	public void wheelLoadersShowTheServersRefusalAndDropAStaleLoginOnce() throws Exception {
		Server.login("13900011106", "abc123");
		// The real provinces reply is fetched before the endpoint changes, so it can be served
		// later.
		String endPoint = Config.endPoint, provinces = Server.call("getProviceList");
		// A TreeMap iterates in key order, which decides the winner when more than one name
		// matches.
		Map<String, String> replies = new TreeMap<String, String>();
		replies.put("getProviceList", "{\"status\":\"0\",\"message\":\"地区数据维护中\"}");
		final List<Throwable> thrown = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions from any thread are collected instead of ending the run, so the last check
		// can show none was thrown.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		HttpServer http = answering(replies);
		try {
			AppHost.settle(Robolectric.buildActivity(SetAddressActivity.class).setup().get(), 800);
			assertEquals("地区数据维护中", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			Intent add = new Intent(RuntimeEnvironment.getApplication(), AddAddress_Activity.class).putExtra("titlename", "add");
			// AddAddress_Activity in add mode loads the same province list and shows the same
			// message.
			AppHost.settle(Robolectric.buildActivity(AddAddress_Activity.class, add).setup().get(), 800);
			assertEquals("地区数据维护中", ShadowToast.getTextOfLatestToast());

			// a bare 3: the login was taken over on another phone
			replies.put("getProviceList", provinces);
			// Provinces now load normally, and the city load gets a bare 3.
			replies.put("getCityList", "3");
			AppHost.settle(Robolectric.buildActivity(SetAddressActivity.class).setup().get(), 800);
			assertEquals("", Config.userid);
			// An empty list means no thread threw while handling the bare 3.
			assertEquals("[]", thrown.toString());
		} finally {
			http.stop(0);
			Config.endPoint = endPoint;
			// The endpoint and the default handler are restored even when a check fails, so later
			// tests use the shared server again.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
