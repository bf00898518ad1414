// Replacement for autobahn's WebSocketConnection, written from the app's callers: a client socket
// handed on to Java-WebSocket's WebSocketClient (on its own daemon thread), with every event passed
// to the WebSocketConnectionHandler on the main thread. connect and reconnect return at once; the
// socket opens later (onOpen) or fails (onClose with CLOSE_CANNOT_CONNECT). reconnect opens a new
// socket to the last URI when none is open. sendTextMessage sends when the socket is open and drops
// the message otherwise. disconnect closes the open socket and waits until it is closed (onClose
// CLOSE_NORMAL follows, as in autobahn); MessageService.onDestroy calls it, and a test may.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {

	private static final String TAG = "WebSocketConnection";

	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile WebSocketClient client;
	private URI uri;
	private WebSocketConnectionHandler handler;

	public synchronized void connect(String wsUri, WebSocketConnectionHandler wsHandler) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI parsed;
		try {
			parsed = new URI(wsUri);
		} catch (URISyntaxException | NullPointerException e) {
			throw new WebSocketException("invalid WebSockets URI", e);
		}
		if (!"ws".equals(parsed.getScheme()) && !"wss".equals(parsed.getScheme())) {
			throw new WebSocketException("unsupported scheme for WebSockets URI");
		}
		uri = parsed;
		handler = wsHandler;
		open();
	}

	public synchronized boolean reconnect() {
		if (isConnected() || uri == null) {
			return false;
		}
		open();
		return true;
	}

	public void disconnect() {
		WebSocketClient current = client;
		if (current != null && current.isOpen()) {
			try {
				current.closeBlocking();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean isConnected() {
		WebSocketClient current = client;
		return current != null && current.isOpen();
	}

	public void sendTextMessage(String payload) {
		WebSocketClient current = client;
		if (current != null && current.isOpen()) {
			current.send(payload);
		} else {
			Log.w(TAG, "not connected: text message dropped");
		}
	}

	private void open() {
		WebSocketClient old = client;
		if (old != null) {
			old.close();
		}
		final WebSocketConnectionHandler events = handler;
		WebSocketClient socket = new WebSocketClient(uri) {
			private volatile boolean opened;

			@Override
			public void onOpen(ServerHandshake handshake) {
				opened = true;
				main.post(() -> events.onOpen());
			}

			@Override
			public void onMessage(String message) {
				main.post(() -> events.onTextMessage(message));
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] payload = new byte[bytes.remaining()];
				bytes.get(payload);
				main.post(() -> events.onBinaryMessage(payload));
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				if (client != this) {
					return; // replaced by reconnect: the new socket reports for the connection
				}
				int closeCode = !opened ? WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT
						: code == CloseFrame.NORMAL ? WebSocketConnectionHandler.CLOSE_NORMAL
						: code == CloseFrame.PROTOCOL_ERROR ? WebSocketConnectionHandler.CLOSE_PROTOCOL_ERROR
						: WebSocketConnectionHandler.CLOSE_CONNECTION_LOST;
				main.post(() -> events.onClose(closeCode, reason));
			}

			@Override
			public void onError(Exception ex) {
				Log.w(TAG, "WebSocket error", ex);
			}
		};
		socket.setDaemon(true);
		client = socket;
		socket.connect();
	}
}
