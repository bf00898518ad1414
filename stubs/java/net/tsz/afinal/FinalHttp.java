// Replacement for afinal's FinalHttp, written from the app's callers: post(url, params, callBack)
// sends the params as a form (multipart once a File is in them, see AjaxParams) with the headers
// added by addHeader, on a background thread, and calls the callback on the main thread: onSuccess
// with the body of a 2xx answer as a String, otherwise onFailure(cause, HTTP status or 0, message).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private static final ExecutorService REQUESTS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Map<String, String> sent = new LinkedHashMap<String, String>(headers);
		// Sends the request once, with no retry; afinal's FinalHttp gives its client a retry
		// handler that resends failed requests.
		REQUESTS.execute(() -> {
			int status = 0;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				for (Map.Entry<String, String> header : sent.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				AjaxParams body = params != null ? params : new AjaxParams();
				connection.setRequestProperty("Content-Type", body.getContentType());
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				body.writeTo(buffer);
				connection.setFixedLengthStreamingMode(buffer.size());
				try (OutputStream out = connection.getOutputStream()) {
					buffer.writeTo(out);
				}
				status = connection.getResponseCode();
				boolean ok = status / 100 == 2;
				InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
				String text = in == null ? "" : read(in);
				String message = status + " " + connection.getResponseMessage();
				connection.disconnect();
				if (ok) {
					deliver(callBack, text, null, status, null);
				} else {
					deliver(callBack, null, new IOException(message), status, message);
				}
			} catch (IOException | RuntimeException e) {
				deliver(callBack, null, e, status, String.valueOf(e.getMessage()));
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> void deliver(final AjaxCallBack<T> callBack, final String body, final Throwable cause,
			final int status, final String message) {
		if (callBack == null) {
			return;
		}
		main.post(() -> {
			if (cause == null) {
				callBack.onSuccess((T) body);
			} else {
				callBack.onFailure(cause, status, message);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
