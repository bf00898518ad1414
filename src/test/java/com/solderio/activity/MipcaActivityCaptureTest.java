/*
 * Drives the barcode scanner screen under Robolectric against the test server. camera draws an
 * EAN-13 barcode into a temporary PNG and stores its path in CameraManager.IMAGE_PROPERTY, so the
 * scanner reads its frames from that file. after clears the property so no later test inherits the
 * image. The first test swaps the image while the scanner runs: a failed lookup leaves the scanner
 * open, and a later known code moves on to the product page. The second test drives the typed-code
 * path and checks that a refused entry starts nothing.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.garronex.mamiyouxuan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mining.app.zxing.camera.CameraManager;
import com.solderio.tool.ScanFailDialog;

import host.AppHost;
import host.Server;

/** The scanner: what the camera sees is decoded and looked up; a typed code is checked first. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void before() {
		// Every test here begins from the main screen's reset state.
		MainActivityTest.reset();
		// the beep: the media player takes any sound as one second long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void after() {
		System.clearProperty(CameraManager.IMAGE_PROPERTY);
	}

	/** What the camera sees: an EAN-13 barcode of the code, written with zxing into a PNG. */
	static void camera(String code) throws Exception {
		// The 300 by 150 size is only a minimum for zxing, so the matrix can come back larger. The
		// loops below therefore use the matrix's own width and height.
		BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 300, 150);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				// A set module becomes black (0) and an unset one white (0xffffff), which gives
				// dark bars on a light ground.
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			}
		}
		// The file is removed when the JVM exits. Only its path, not the image, goes into the
		// system property.
		File f = File.createTempFile("barcode", ".png");
		f.deleteOnExit();
		ImageIO.write(image, "png", f);
		System.setProperty(CameraManager.IMAGE_PROPERTY, f.getPath());
	}

	/**
	 * Settles in up to 60 steps of 100 ms, keeping each activity that settle returns, until one of
	 * the wanted class is current. After the 60th step it returns whatever is showing, so callers
	 * must assert on the result.
	 */
	static Activity until(Activity a, Class<?> screen) throws Exception {
		for (int i = 0; i < 60 && !screen.isInstance(a); i++) {
			a = AppHost.settle(a, 100);
		}
		return a;
	}

	static Dialog failShown() {
		// Returns the first ScanFailDialog among the dialogs shown so far, or null if there is
		// none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ScanFailDialog) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void unknownCodeFailsAndScanningGoesOnUntilAGoodsOpens() throws Exception {
		// The test asserts that this code's lookup fails. The loop below settles up to 40 times,
		// 100 ms each, until the fail dialog is shown.
		camera("6909999999996");
		MainActivity home = MainActivityTest.open().get();
		home.findViewById(R.id.homepagescan_imageview).performClick();
		Activity scanner = until(home, MipcaActivityCapture.class);
		for (int i = 0; i < 40 && failShown() == null; i++) {
			AppHost.settle(scanner, 100);
		}
		assertTrue(failShown().isShowing());
		// The scanned digits still reach the code text, and the scanner is not finishing, so
		// scanning can go on.
		assertEquals("6909999999996", MainActivityTest.text(scanner, R.id.scansn_text));
		assertFalse(scanner.isFinishing());
		// Only the image is swapped. The next frame the running scanner reads gives a code whose
		// goods opens with id 1.
		camera("6901234500011");
		Activity product = until(scanner, Product_Activity.class);
		assertEquals("1", product.getIntent().getStringExtra("Goods_id"));
		// Opening the product page also finishes the scanner.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void emptyOrMalformedTypedCodeIsRefused() throws Exception {
		// after cleared any image, so this test works only through the typed-code controls.
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		scanner.findViewById(R.id.manualinput_btn).performClick();
		EditText edit = (EditText) scanner.findViewById(R.id.scansn_edit);
		// Searching with the field empty sets one error text. The dashed code below sets a
		// different one.
		scanner.findViewById(R.id.manualinputsnserch_btn).performClick();
		assertEquals("请输入商品条码", edit.getError().toString());
		edit.setText("6901-2345");
		scanner.findViewById(R.id.manualinputsnserch_btn).performClick();
		assertEquals("请输入正确的条码", edit.getError().toString());
		// Half a second of settling shows that no lookup followed: the code text stays empty and
		// no activity was started.
		AppHost.settle(scanner, 500);
		assertEquals("", MainActivityTest.text(scanner, R.id.scansn_text));
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}
}
