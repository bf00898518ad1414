// Replacement shop server on this machine (SOAP, form posts, avatar upload, /statics/, push socket): stands in for the app's remote shop server at Config.URLSTR and R.string.WS_URI.
package stub.shop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * SOAP 1.1 at /services/shopService, form posts at /vp/vpAction!NAME.do and
 * /gps/gpsAction!NAME.do, images at /statics/, the push WebSocket on its own port. Run it with
 * arguments host, http port, push port (defaults 127.0.0.1 8080 8081), or start it from a test.
 */
public class ShopServer {

	static final String NS = "http://ws.shop.app.enation.com/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final Shop shop = new Shop();
	public final String host;
	public final int httpPort;
	public final int pushPort;
	private final HttpServer http;
	private final ShopPush push;

	/** Port 0 takes a free port; the bound ports are in httpPort and pushPort. */
	public static ShopServer start(String host, int httpPort, int pushPort) throws Exception {
		return new ShopServer(host, httpPort, pushPort);
	}

	private ShopServer(String host, int httpPort, int pushPort) throws Exception {
		this.host = host;
		http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
		http.createContext("/services/shopService", this::soap);
		http.createContext("/vp/", this::form);
		http.createContext("/gps/", this::form);
		http.createContext("/statics/", this::statics);
		http.start();
		this.httpPort = http.getAddress().getPort();
		push = new ShopPush(new InetSocketAddress(host, pushPort));
		push.start();
		if (!push.started.await(10, TimeUnit.SECONDS) || push.failure != null) {
			http.stop(0);
			throw new IOException("push socket did not start on port " + pushPort, push.failure);
		}
		this.pushPort = push.getPort();
	}

	public static void main(String[] args) throws Exception {
		ShopServer s = start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				args.length > 2 ? Integer.parseInt(args[2]) : 8081);
		System.out.println("shop server: http://" + s.host + ":" + s.httpPort + "/services/shopService, push ws://" + s.host + ":"
				+ s.pushPort + "/");
	}

	/** Sends {"title","content"} to every connected push client; answers how many got it. */
	public int push(String title, String content) {
		return push.push(title, content);
	}

	/** The deviceInfoUpload that each connected push client sent back with its session id, as JSON text. */
	public List<String> devices() {
		List<String> l = new ArrayList<String>();
		for (Object o : push.devices.values()) l.add(o.toString());
		return l;
	}

	public void stop() {
		http.stop(0);
		try {
			push.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String hostOf(HttpExchange x) {
		String h = x.getRequestHeaders().getFirst("Host");
		return h != null ? h : x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort();
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
	}

	private static Element child(Node parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || localName(n).equals(name))) return (Element) n;
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void soap(HttpExchange x) throws IOException {
		String op = "", text, fault;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = child(f.newDocumentBuilder().parse(x.getRequestBody()).getDocumentElement(), "Body");
			Element call = child(body, null);
			op = localName(call);
			List<String> args = new ArrayList<String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !localName(n).matches("arg\\d+")) continue;
				int i = Integer.parseInt(localName(n).substring(3));
				while (args.size() <= i) args.add(null);
				args.set(i, "true".equals(((Element) n).getAttributeNS(XSI, "nil")) ? null : n.getTextContent());
			}
			text = shop.call(op, args, hostOf(x));
			fault = "unknown operation " + op;
		} catch (Exception e) {
			text = null;
			fault = "malformed request: " + e;
		}
		String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
		if (text == null) {
			send(x, 500, "text/xml; charset=utf-8", (env + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ escape(fault) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(x, 200, "text/xml; charset=utf-8", (env + "<ns2:" + op + "Response xmlns:ns2=\"" + NS + "\"><return>" + escape(text)
				+ "</return></ns2:" + op + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private void form(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('!') + 1).replaceFirst("\\.do$", "");
		byte[] body = x.getRequestBody().readAllBytes();
		Map<String, Object> r;
		if (action.equals("uploadMemberFace")) {
			r = upload(x, body);
		} else {
			Map<String, String> p = new HashMap<String, String>();
			String q = x.getRequestURI().getRawQuery();
			for (String s : ((q == null ? "" : q) + "&" + new String(body, StandardCharsets.UTF_8)).split("&")) {
				int eq = s.indexOf('=');
				if (eq > 0) p.put(URLDecoder.decode(s.substring(0, eq), "UTF-8"), URLDecoder.decode(s.substring(eq + 1), "UTF-8"));
			}
			r = shop.form(action, p);
		}
		if (r == null) {
			send(x, 404, "text/plain; charset=utf-8", ("no such action: " + action).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(x, 200, "application/json; charset=utf-8", Shop.GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
	}

	/** Takes the multipart part named faceFile; the file name comes from the part or the "filename" header. */
	private Map<String, Object> upload(HttpExchange x, byte[] body) {
		String type = x.getRequestHeaders().getFirst("Content-Type"), name = x.getRequestHeaders().getFirst("filename");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (b.find()) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0 || !part.substring(0, h).contains("name=\"faceFile\"")) continue;
				Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
				String data = part.substring(h + 4).replaceFirst("\r\n$", "");
				return shop.face(data.getBytes(StandardCharsets.ISO_8859_1), fn.find() ? fn.group(1) : name == null ? "" : name);
			}
		}
		return shop.face(null, "");
	}

	private void statics(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring("/statics".length());
		byte[] data;
		synchronized (shop) {
			data = shop.uploads.get(path);
		}
		if (data == null && !path.contains("..") && !path.endsWith("/")) {
			InputStream in = ShopServer.class.getResourceAsStream("statics" + path);
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				in.close();
				data = out.toByteArray();
			}
		}
		if (data == null) {
			send(x, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(x, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", data);
	}
}
