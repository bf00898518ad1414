package host;

import stub.shop.ShopServer;

/** The replacement shop server, started once for the JVM: HTTP on a free port, push on WS_URI's port. */
public class Server {

	public static ShopServer server;

	public static synchronized ShopServer start() throws Exception {
		if (server == null) {
			server = ShopServer.start("127.0.0.1", 0, 8081);
			// Config reads it when it loads
			System.setProperty("mamiyouxuan.urlstr", "127.0.0.1:" + server.httpPort);
		}
		return server;
	}
}
