/*
 * Runs a barcode capture screen that turns a scanned or typed code into a product lookup. Once the
 * preview surface exists, the camera is opened and a CaptureActivityHandler is created, and
 * decoded results reach handleDecode. Each code, scanned or typed, is written to the shared code
 * field. GetScanProductsThread then queries the server off the main thread, fills the shared list
 * and posts a status in Message.arg1 to GetScanProductsHandler. That handler opens one product,
 * opens a list of products, or restarts decoding and shows a failure, network or token notice.
 * onResume and onPause open and close the camera on every cycle.
 */
package com.solderio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.ScanFailDialog;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.NetWorkUtil;
import com.garronex.mamiyouxuan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume and false unless the ringer is in normal mode, so silent and
	 * vibrate modes get no beep.
	 */
	private boolean playBeep;
	private ScanFailDialog scanFailDialog;
	@ViewInject(click = "click", id = R.id.autoscan_btn)
	private Button autoscanButton;
	@ViewInject(click = "click", id = R.id.manualinput_btn)
	private Button manualinputButton;

	private boolean vibrate;
	/**
	 * Non-null only while the camera is open and decoding; onPause nulls it so initCamera builds a
	 * new one after resume, and continueScan does nothing while it is null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every onResume before being passed to a new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	@ViewInject(id = R.id.scansn_text)
	private TextView scansnTextView;
	@ViewInject(click = "click", id = R.id.manualinputsnserch_btn)
	private Button manualinputsnserchButton;
	@ViewInject(click = "click", id = R.id.scanlayout_rel2)
	private RelativeLayout layout2;
	/**
	 * Static, so it outlives the activity; onDestroy clears it only when it still refers to this
	 * instance's view.
	 */
	public static RelativeLayout layout1;
	@ViewInject(id = R.id.scansn_edit)
	private EditText scansnEditText;
	/**
	 * Written on the main thread before each lookup starts and read by GetScanProductsThread as
	 * the query argument.
	 */
	private String code;
	/**
	 * Filled by the background lookup and read by GetScanProductsHandler only after its message
	 * arrives, so the two never use it at once within one lookup.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SurfaceView surfaceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.addActivitys();
		setContentView(R.layout.activity_capture);
		// CameraManager must be initialised here before initCamera and onPause call
		// CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		layout1 = (RelativeLayout) findViewById(R.id.scanlayout_rel1);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		// 扫码失败的提示框
		scanFailDialog = new ScanFailDialog(MipcaActivityCapture.this,
				R.style.dialogll);

	}

	public void cancel_click(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the key-down of Back but still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void click(View v) {
		switch (v.getId()) {
		// Tapping the manual panel's background or the auto-scan button returns to the scanning
		// panel.
		case R.id.scanlayout_rel2:
		case R.id.autoscan_btn:
			layout2.setVisibility(View.INVISIBLE);
			layout1.setVisibility(View.VISIBLE);
			break;
		case R.id.manualinput_btn:
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			// The field is made focusable in touch mode before requestFocus, so the soft keyboard
			// can attach to it.
			scansnEditText.setFocusableInTouchMode(true);  
			scansnEditText.requestFocus();
			final InputMethodManager inputManager = (InputMethodManager) scansnEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(scansnEditText, 0);
			break;
		case R.id.manualinputsnserch_btn:
			// An empty field or one rejected by isstringType only sets an error on the field, and
			// no lookup is started.
			if (!TextUtils.isEmpty(scansnEditText.getText().toString())) {
				if (isstringType(scansnEditText.getText().toString())) {
					code = scansnEditText.getText().toString();
					scansnTextView.setText(code);
					scansnEditText.setText(code);
					// Puts the caret after the last character of the code that was written back.
					scansnEditText.setSelection(scansnEditText.getText()
							.toString().length());
					// The lookup starts before the loading indicator is shown, but its result is
					// handled on the main thread, so the handler's loadingCancel cannot run before
					// this click handler returns.
					new Thread(new GetScanProductsThread()).start();
					loadingShow();
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(v.getWindowToken(),
								0);
					}

				} else {
					scansnEditText.setError("请输入正确的条码");

				}
			} else {
				scansnEditText.setError("请输入商品条码");

			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface already exists and surfaceCreated will not fire again, so the
		// camera has to be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped synchronously before the camera driver is closed, so no decode step
		// runs against a closed camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// A newer instance may already have replaced the static layout1, so it is only cleared
		// when it still points at this activity's view.
		if (layout1 == findViewById(R.id.scanlayout_rel1)) {
			layout1 = null;
		}
		super.onDestroy();
	}

	/**
	 * Beeps and vibrates, mirrors the decoded text into both views, then starts the lookup;
	 * decoding is not restarted here but only through continueScan once the lookup result is
	 * handled.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		code = result.getText();
		scansnTextView.setText(code);
		scansnEditText.setText(code);
		scansnEditText.setSelection(scansnEditText.getText().toString()
				.length());
		// An empty decode only shows a toast, and because continueScan is not called, scanning
		// stays stopped.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new GetScanProductsThread()).start();
			loadingShow();
		}
	}

	// 继续开始异步扫描
	private void continueScan() {
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	// 根据扫描的SN的条码去加载商品信息,只有在确定此商品在本商城时，跳转到商品详情页
	private void jumpProduct() {
		// Reads the first entry of list, so callers must ensure it holds at least one; the only
		// caller runs when the size is exactly 1.
		if (NetWorkUtil.netWorkConnection(MipcaActivityCapture.this)) {

			Intent product_intent = new Intent();
			product_intent.putExtra("Goods_id", list.get(0).get("goods_id")
					.toString());
			product_intent.setClass(MipcaActivityCapture.this,
					Product_Activity.class);
			MipcaActivityCapture.this.startActivity(product_intent);

		} else {
			nonetShow();

		}
	}

	// 查询不到扫描商品
	private void showScanFail() {
		// The isShowing check keeps repeated failures from stacking dialogs; each dialog shown is
		// cancelled 3000 ms later by a Handler on the calling thread's looper.
		if (!scanFailDialog.isShowing()) {
			scanFailDialog.setCanceledOnTouchOutside(true);
			scanFailDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scanFailDialog.cancel();
				}
			}, 3000);
		}
	}

	/**
	 * If opening the driver throws, the method returns without a handler, so no decoding starts
	 * and getHandler returns null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept rather than replaced.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first surfaceCreated after the surface was destroyed opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Beep volume is 0.10 of full on both channels, and each vibration lasts 200 ms.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	private void initBeepSound() {
		// The player is built once and kept across resumes until onDestroy releases it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = MipcaActivityCapture.this
					.getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is released and nulled, so playBeepSoundAndVibrate skips
				// the sound but still vibrates.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding to 0 lets the next start() replay the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	// 异步加载商品的条码去获取这个商品的具体信息
	class GetScanProductsThread implements Runnable {

		/**
		 * Both are created when the runnable is constructed, and every construction happens on the
		 * main thread, so the Handler binds to the main looper and the result is handled there;
		 * each lookup needs a fresh runnable because a Message is sent once.
		 */
		GetScanProductsHandler handler = new GetScanProductsHandler();
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			// The list is cleared first so results from an earlier code do not mix with this one.
			list.clear();
			WebServiceUtil wbServiceUtil = new WebServiceUtil();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", code);
			String result = wbServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getGoodsInfoListByCode", map);
			// arg1 values used: 444 for the fixed network-failure reply, 500 when the JSON cannot
			// be read, otherwise the server status; when the status is not 1, the message text
			// goes in obj and the method returns early.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					String errorString = jsonObject.getString("message");
					if (status.equals("1")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjectchild = jsonArray
									.getJSONObject(i);
							Map<String, Object> map2 = new HashMap<String, Object>();
							map2.put("goods_id",
									jsonObjectchild.getString("goods_id"));
							map2.put("goods_name",
									jsonObjectchild.getString("goods_name"));
							map2.put("goods_price",
									jsonObjectchild.getString("goods_price"));
							map2.put("goods_uri",
									jsonObjectchild.getString("goods_uri"));
							list.add(map2);
						}
						message.arg1 = Integer.parseInt(status);
					} else {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
						return;
					}
				} catch (JSONException e) {
					message.arg1 = 500;
					e.printStackTrace();
				}
			}
			message.sendToTarget();
		}
	}

	class GetScanProductsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			// With status 1, zero matches show the failure dialog and resume scanning, one match
			// with a goods_id opens Product_Activity, and two or more open
			// ScanProductListsActivity; any case that leaves the screen finishes it.
			switch (msg.arg1) {
			case 1:
				if (list.size() == 0) {
					MipcaActivityCapture.this.showScanFail();
					continueScan();
				} else if (list.size() == 1) {
					if (list.get(0).get("goods_id") != null) {
						jumpProduct();
						finish();
					}
				} else {
					Intent intent = new Intent();
					ArrayList listarray = new ArrayList();
					// The whole result list is wrapped as the single element of an outer list and
					// put under the "list" key.
					listarray.add(list);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", listarray);
					intent.putExtras(bundle);
					intent.setClass(MipcaActivityCapture.this,
							ScanProductListsActivity.class);
					MipcaActivityCapture.this.startActivity(intent);
					finish();
				}

				break;
			case 444:
				continueScan();
				nonetShow();
				break;

			case 500:
				continueScan();
				Log.v("tag", "解析出错");
				break;
			// A new GetScanProductsThread is passed to errorToken.
			case 2:
				continueScan();
				MipcaActivityCapture.this.errorToken(2, MipcaActivityCapture.this, new GetScanProductsThread());

				break;
			case 3:
				continueScan();
				// 账号在其他手机上登陆,提示其重新登陆
				MipcaActivityCapture.this.errorToken(2, MipcaActivityCapture.this, new GetScanProductsThread());

				break;
			case 0:
				continueScan();
				// For status 0, obj holds the server's message text, which is shown as a toast.
				Toast.makeText(MipcaActivityCapture.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
