/*
 * Keeps one WebSocket connection to the push server open while the service runs, and turns
 * incoming JSON text frames into either a device-registration reply or a status-bar notification.
 * onCreate opens the shared static connection and starts a 30-second heartbeat. A close event from
 * the connection starts a 60-second retry chain. onDestroy sets the destroyed flag and clears both
 * handler queues before disconnecting. Because the connection is static, other classes can call
 * sendWsMessage without a service instance.
 */
package com.solderio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solderio.activity.PushMesActivity;
import com.solderio.map.DemoApplication;
import com.solderio.tool.Config;
import com.solderio.tool.PushMessageChild;
import com.garronex.mamiyouxuan.R;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service {
	private final String TAG = MessageService.class.getName();
    /**
     * Static, so every service instance and the static sendWsMessage share this single connection
     * object.
     */
    final static WebSocketConnection wsc = new WebSocketConnection();
	/**
	 * Notification id passed to notify; it is incremented after each post, so each notification
	 * gets its own id and does not replace the previous one.
	 */
	private int tag=0;
	private Handler reconnectHandler;
	private Handler heartbeatHandler;
	/**
	 * Set only in onDestroy; reconnect checks it so a close reported after the service is torn
	 * down schedules no retries.
	 */
	private boolean destroyed;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		createWebSocketConnect();
	}
	@Override
	public void onDestroy() {
		// Set before disconnect so that an onClose fired by that disconnect sees the flag and
		// returns early.
		destroyed = true;
		if (reconnectHandler != null) {
			reconnectHandler.removeCallbacksAndMessages(null);
		}
		if (heartbeatHandler != null) {
			heartbeatHandler.removeCallbacksAndMessages(null);
		}
		wsc.disconnect();
		super.onDestroy();
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
    //初始化PUSH服务
    private void createWebSocketConnect() {
    	try {
    		// The endpoint comes from a string resource, so changing servers needs no code change.
    		String wsUri = getResources().getString(R.string.WS_URI);
			wsc.connect(wsUri, new WebSocketConnectionHandler() {
				@Override
				public void onBinaryMessage(byte[] payload) {
					super.onBinaryMessage(payload);
					Log.i(TAG, "onBinaryMessage");
				}

				@Override
				public void onClose(int code, String reason) {
					super.onClose(code, reason);
					Log.i(TAG, "onClose|" + reason);
					// Every close, whether from the server or the network, goes into the retry
					// chain.
					reconnect();
				}

				@Override
				public void onOpen() {
					super.onOpen();
					Log.i(TAG, "onOpen");
				}

				@Override
				public void onRawTextMessage(byte[] payload) {
					Log.i(TAG, "onRawTextMessage");
				}

				@Override
				public void onTextMessage(String payload) {
					Log.i(TAG, "onTextMessage:" + payload);
					dealMessage(payload);
				}
			});
			// Started right after connect is requested, without waiting for onOpen.
			// createWebSocketConnect runs once per onCreate, so one heartbeat chain exists per
			// service instance.
			sendHeartbeat();
		} catch (WebSocketException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * The length and brace checks skip obviously non-JSON frames before parsing. sessionId takes
	 * precedence over title, and frames with neither are ignored. For example, {"sessionId":"a1"}
	 * leads to deviceInfoUpload("a1"). Parse errors are logged and the frame is dropped.
	 */
	private void dealMessage(String payload) {
		if (payload.length() > 2 && payload.contains("{") && payload.contains("}")) {
			try {
				JSONObject data = new JSONObject(payload);
				if (data.has("sessionId")) {
					deviceInfoUpload(data.getString("sessionId"));
				} else if (data.has("title")) {
                    doNotify(data);
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	/**
	 * Each onClose restarts the single retry chain. It checks every 60000 ms and stops only once the
	 * connection reports connected.
	 */
	private void reconnect() {
		if (destroyed) {
			return;
		}
		Log.i(TAG, "onClose|60秒后重连");
		if (reconnectHandler != null) {
			// Clearing the old handler's queue keeps repeated onClose events from stacking several
			// parallel retry chains.
			reconnectHandler.removeCallbacksAndMessages(null);
		}
		final Handler handler = new Handler();
		reconnectHandler = handler;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					if (!wsc.isConnected()) {
						wsc.reconnect();
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				if (wsc.isConnected()) {
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, 60000);
				}
			}
		};
		handler.postDelayed(runnable, 60000);
	}

	/**
	 * Sends an empty text frame every 30000 ms. Send failures are swallowed so the loop keeps
	 * rescheduling until the service is destroyed.
	 */
	private void sendHeartbeat() {
		Log.i(TAG, "onClose|30s发送一次心跳包");
		final Handler handler = new Handler();
		heartbeatHandler = handler;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// The heartbeat is an empty text frame; sendWsMessage first tries a reconnect
					// if the socket is down.
					sendWsMessage("");
				} catch (Exception e) {
				}
				handler.postDelayed(this, 30000);
			}
		};
		handler.postDelayed(runnable, 30000);
	}

	/**
	 * Answers the server's session id, sent back as wsId, with the device id from
	 * TelephonyManager, the user id from Config and fixed type and envKey values, all in one JSON
	 * text frame tagged m=deviceInfoUpload.
	 */
	private void deviceInfoUpload(String wsId) {
		JSONObject data = new JSONObject();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			data.put("m", "deviceInfoUpload");
			data.put("deviceId", imei);
			data.put("sender", Config.userid);
			data.put("type", "ANDROID");
			data.put("envKey","mamiyouxuan");
			data.put("wsId", wsId);
            sendWsMessage(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions from reconnect or sendTextMessage propagate to the caller; the heartbeat catches
	 * them, deviceInfoUpload does not.
	 */
	public static void sendWsMessage(String s) {
		if (!wsc.isConnected()) {
			wsc.reconnect();
		}
		wsc.sendTextMessage(s);
	}

    /**
     * Both title and content are required. A missing content throws JSONException back to
     * dealMessage, which logs it, and in that case nothing is saved or shown.
     */
    private void doNotify(JSONObject data) throws JSONException {
        Log.i("tag", "------doNotify----tag-----" + data);
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        int icon = R.drawable.logo;
        CharSequence tickerText = "我的通知栏标题";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        Context context = getApplicationContext();
        CharSequence contentTitle = data.getString("title");
        CharSequence contentText = data.getString("content");
        PushMessageChild pushMessageChild = new PushMessageChild();
        pushMessageChild.setIslook(false);
        pushMessageChild.setTitleString("" + contentTitle);
        pushMessageChild.setMesString("" + contentText);
        pushMessageChild.setTimedata(when);

        // The message is stored as unread, with the same timestamp as the notification, before the
        // notification is posted.
        DemoApplication.pushMesDb.save(pushMessageChild);

        Intent notificationIntent = new Intent(MessageService.this, PushMesActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MessageService.this, 0,
                notificationIntent, 0);
        // Add as notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // Ids run 0, 1, 2… for the life of this service instance.
        mNotificationManager.notify(tag, notification);
        tag++;
    }
}
