// Replacement for autobahn's WebSocketConnectionHandler, written from the app's callers: the events
// of a WebSocketConnection, each called on the main thread. Text frames come to onTextMessage
// (onRawTextMessage is not used: raw text delivery is never switched on), binary frames to
// onBinaryMessage; onClose gets one of the CLOSE_ codes below and a reason. All do nothing here.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {

	public static final int CLOSE_NORMAL = 1;
	public static final int CLOSE_CANNOT_CONNECT = 2;
	public static final int CLOSE_CONNECTION_LOST = 3;
	public static final int CLOSE_PROTOCOL_ERROR = 4;

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public void onRawTextMessage(byte[] payload) {
	}

	public void onBinaryMessage(byte[] payload) {
	}
}
