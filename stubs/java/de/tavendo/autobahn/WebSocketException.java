// Replacement for autobahn's WebSocketException, written from the app's callers: what
// WebSocketConnection.connect throws for a bad URI or a connection already open.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}

	public WebSocketException(String message, Throwable cause) {
		super(message, cause);
	}
}
