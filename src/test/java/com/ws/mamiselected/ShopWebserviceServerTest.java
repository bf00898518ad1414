/*
 * Publishes the shop web service implementation with the JAX-WS Endpoint on a free loopback port,
 * then calls getCityList twice. The first call is a hand-written SOAP envelope sent over
 * HttpURLConnection, and the second goes through the generated service client read from the ?wsdl
 * address. The raw call checks the HTTP status, an empty return element in the reply, and that the
 * implementation printed its argument to standard output. The client calls check that getCityList
 * and userLogin both answer an empty string.
 */
package com.ws.mamiselected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ShopWebserviceServerTest {

	private static String address;
	private static Endpoint endpoint;

	@BeforeClass
	public static void publish() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		address = "http://127.0.0.1:" + port + "/services/shopService";
		endpoint = Endpoint.publish(address, new ShopWebserviceImpl());
	}

	@AfterClass
	public static void stop() {
		endpoint.stop();
	}

	@Test
	public void getCityListAnswersEmptyAndPrintsItsArgument() throws Exception {
		String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ws=\"http://ws.shop.app.enation.com/\"><soapenv:Body>"
				+ "<ws:getCityList><arg0>5</arg0></ws:getCityList></soapenv:Body></soapenv:Envelope>";
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is swapped for a buffer so that what the service prints while handling
		// the request can be read; the finally block puts the original stream back even when the
		// connection or an assertion fails.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		String reply;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "");
			conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			assertEquals(200, conn.getResponseCode());
			reply = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			System.setOut(out);
		}
		assertTrue(reply, reply.contains("getCityListResponse"));
		// An empty string can be written as an open-close pair or as a self-closing element, so
		// either form passes.
		assertTrue(reply, reply.contains("<return></return>") || reply.contains("<return/>"));
		assertEquals("5", printed.toString("UTF-8").trim());

		ShopWebservice port = new ShopWebserviceService(new URL(address + "?wsdl")).getShopWebservicePort();
		assertEquals("", port.getCityList(5));
		assertEquals("", port.userLogin("13800000000", "secret"));
	}
}
