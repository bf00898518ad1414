// Replacement for the scanner's CaptureActivityHandler, written from the app's callers: a Handler on
// the main thread that asks CameraManager for preview frames, decodes each with zxing on its own
// worker thread ("decode"), and calls the activity's handleDecode(Result, Bitmap) on the main thread
// with the first barcode found and the frame it was in. A frame with no barcode is followed by the
// next one FRAME_INTERVAL_MS later. After a result it waits for restartPreviewAndDecode;
// quitSynchronously stops it for good. Formats default to the 1D product and industrial codes plus
// QR Code when the activity passes none.
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.solderio.activity.MipcaActivityCapture;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int NEXT_FRAME = 4;
	private static final long FRAME_INTERVAL_MS = 200L;
	private static final Collection<BarcodeFormat> DEFAULT_FORMATS = Arrays.asList(BarcodeFormat.UPC_A,
			BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
			BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
			BarcodeFormat.QR_CODE);

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private volatile State state;

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				decodeFormats == null || decodeFormats.isEmpty() ? DEFAULT_FORMATS : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (state == State.DONE) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			state = State.SUCCESS;
			@SuppressWarnings("unchecked")
			Pair<Result, Bitmap> found = (Pair<Result, Bitmap>) message.obj;
			activity.handleDecode(found.first, found.second);
			break;
		case DECODE_FAILED:
			sendEmptyMessageDelayed(NEXT_FRAME, FRAME_INTERVAL_MS);
			break;
		case NEXT_FRAME:
			if (state == State.PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(NEXT_FRAME);
	}

	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/** Runs on the decode thread: one frame, one answer to the main thread. */
	private boolean decode(Message message) {
		if (message.what != DECODE || state == State.DONE) {
			return true;
		}
		Bitmap frame = (Bitmap) message.obj;
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
		} catch (ReaderException e) {
			// no barcode in this frame
		} finally {
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, Pair.create(result, frame)).sendToTarget();
		} else {
			sendEmptyMessage(DECODE_FAILED);
		}
		return true;
	}
}
