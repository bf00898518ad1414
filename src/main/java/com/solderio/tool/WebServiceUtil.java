/*
 * Sends hand-built SOAP requests as XML text and reads the answer with a pull parser. GetString
 * writes an envelope naming the operation in the caller's namespace, adds the argN parameters in
 * numeric order, posts it with fixed timeouts, and returns the text of the first return element.
 * getWebServiceUtil hands out one shared instance, but each call opens its own connection and
 * keeps no request data in fields.
 */
package com.solderio.tool;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

/**
 * Calls one operation of the shop's SOAP 1.1 service and returns the text of its <return>
 * element, or "网络连接有问题" when the call fails.
 */
public class WebServiceUtil {

	public static final String NET_ERROR = "网络连接有问题";
	private static final WebServiceUtil instance = new WebServiceUtil();

	// Kept because the callers set it; the arguments always go out unqualified.
	private boolean isDotNet;

	public static WebServiceUtil getWebServiceUtil() {
		return instance;
	}

	public WebServiceUtil() {
	}

	public void setIsDotNet(boolean isDotNet) {
		this.isDotNet = isDotNet;
	}

	/**
	 * args holds "arg0", "arg1", ... (or is null); they are sent in index order, null values
	 * left out.
	 */
	public String GetString(String endPoint, String nameSpace, String methodName,
			Map<String, Object> args) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// The prefixes v and n0 are fixed; the namespace is escaped because it sits inside a
		// quoted attribute.
		sb.append("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header/><v:Body>");
		sb.append("<n0:").append(methodName).append(" xmlns:n0=\"").append(escape(nameSpace)).append("\">");
		if (args != null) {
			// A TreeMap keyed by the numeric index orders parameters by number rather than text,
			// e.g. arg10, arg2 and arg0 go out as arg0, arg2, arg10; keys not shaped like argN are
			// dropped.
			TreeMap<Integer, Object> byIndex = new TreeMap<Integer, Object>();
			for (Map.Entry<String, Object> e : args.entrySet()) {
				if (e.getKey().matches("arg\\d+") && e.getValue() != null) {
					byIndex.put(Integer.valueOf(e.getKey().substring(3)), e.getValue());
				}
			}
			for (Map.Entry<Integer, Object> e : byIndex.entrySet()) {
				// Each value is sent through toString and escaped, so text such as a<b arrives as
				// a&lt;b.
				sb.append("<arg").append(e.getKey()).append('>').append(escape(e.getValue().toString()))
						.append("</arg").append(e.getKey()).append('>');
			}
		}
		sb.append("</n0:").append(methodName).append("></v:Body></v:Envelope>");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(endPoint).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 requires a SOAPAction header; here it is an empty quoted string.
			conn.setRequestProperty("SOAPAction", "\"\"");
			byte[] body = sb.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any non-200 answer, a SOAP fault status included, yields NET_ERROR without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NET_ERROR;
			}
			InputStream in = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				// With namespace processing, getName returns the local name, so <return> matches
				// whatever prefix the server uses.
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(new InputStreamReader(in, "UTF-8"));
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG && "return".equals(parser.getName())) {
						// The first return element wins; nextText throws when that element
						// contains child tags, and the catch turns that into NET_ERROR.
						return parser.nextText();
					}
				}
				// A reply with no return element gives an empty string, which differs from the
				// failure value.
				return "";
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return NET_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String escape(String s) {
		// & is replaced first so the entities added after it are not escaped twice; apostrophes
		// pass through unchanged, which is valid in element text and in double-quoted attributes.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
