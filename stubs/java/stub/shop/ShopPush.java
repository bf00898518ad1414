// Push socket of the replacement shop server: stands in for the shop's push service that MessageService reaches at R.string.WS_URI.
package stub.shop;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Greets each client with {"sessionId":S}, keeps the deviceInfoUpload that answers it, ignores
 * the "" keep-alive, and sends {"title","content"} messages to every client on push().
 */
public class ShopPush extends WebSocketServer {

	final CountDownLatch started = new CountDownLatch(1);
	volatile Exception failure;
	final Map<WebSocket, JsonObject> devices = new ConcurrentHashMap<WebSocket, JsonObject>();
	private final AtomicLong sessions = new AtomicLong();

	ShopPush(InetSocketAddress address) {
		super(address);
		setReuseAddr(true);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String session = "ws" + sessions.incrementAndGet();
		conn.setAttachment(session);
		conn.send(Shop.GSON.toJson(Shop.m("sessionId", session)));
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		if (message.trim().isEmpty()) {
			return;
		}
		try {
			JsonObject o = JsonParser.parseString(message).getAsJsonObject();
			if (o.has("m") && o.get("m").getAsString().equals("deviceInfoUpload")
					&& o.has("wsId") && o.get("wsId").getAsString().equals(conn.getAttachment())) {
				devices.put(conn, o);
			}
		} catch (Exception e) {
			// not a message the app sends: dropped
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		devices.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			failure = ex;
			started.countDown();
		}
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	/** Sends one message to every connected client; answers how many got it. */
	public int push(String title, String content) {
		String text = Shop.GSON.toJson(Shop.m("title", title, "content", content));
		int n = 0;
		for (WebSocket c : getConnections()) {
			if (c.isOpen()) {
				c.send(text);
				n++;
			}
		}
		return n;
	}
}
