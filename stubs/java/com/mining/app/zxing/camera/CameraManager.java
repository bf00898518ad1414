// Stand-in for the scanner's CameraManager (the device camera is not rebuilt), written from the
// app's callers: init(Context), get(), openDriver(SurfaceHolder), closeDriver(), and what
// CaptureActivityHandler needs (startPreview, stopPreview, requestPreviewFrame).
// Its frames come from an image file named by the system property scanner.image
// (-Dscanner.image=/path/to/barcode.png, or System.setProperty in a test), read again for every
// frame asked for. Without that property, or when the file can't be decoded, it gives no frames.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {

	/** The system property naming the image file that stands for what the camera sees. */
	public static final String IMAGE_PROPERTY = "scanner.image";

	private static CameraManager cameraManager;

	private boolean open;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public synchronized void closeDriver() {
		previewing = false;
		open = false;
	}

	public synchronized void startPreview() {
		previewing = open;
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/**
	 * Sends one frame, a Bitmap in Message.obj with what = message, to the handler when the preview
	 * runs and scanner.image names a readable image; otherwise sends nothing.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (!previewing || handler == null || path == null || path.isEmpty()) {
			return;
		}
		Bitmap frame = null;
		try (InputStream in = new FileInputStream(path)) {
			frame = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// no frame from a missing or unreadable file
		}
		if (frame != null) {
			handler.obtainMessage(message, frame).sendToTarget();
		}
	}
}
