/*
 * Builds a URL-encoded form body from name/value pairs, posts it over HttpURLConnection with fixed
 * timeouts, and returns the reply as text. Its failure value is WebServiceUtil.NET_ERROR, so
 * callers test one string for both kinds of request.
 */
package com.solderio.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a form post (UTF-8) and returns the reply body, or "网络连接有问题" when the post fails.
 */
public class HttppostUrl {

	public HttppostUrl() {
	}

	public String post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : params) {
				// Pairs are joined with '&' and both sides are encoded, e.g. (q, "a b") and (n,
				// null) give q=a+b&n=, so a null value is sent as empty.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 seconds and each read up to 30 before the call fails
			// with the error value.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The length is known in advance, so the body streams with a Content-Length header
			// rather than being buffered first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 counts as failure, and its body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return WebServiceUtil.NET_ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return WebServiceUtil.NET_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
