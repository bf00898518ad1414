/*
 * Drives the profile screen against the server; each text field opens the same editor screen,
 * chosen by row id. The edit helper types and saves a value, then either returns the editor's
 * error or, once the editor has finished, passes its result back through back so the profile
 * screen refreshes. Baby sex goes through its own selection screen, the birthday through a
 * date-picker dialog, and the final member record from the server is checked as well. The avatar
 * test seeds the album with generated solid-colour PNGs, sets the face from the album and then
 * from the camera, and compares the centre colour both on the server's image and on the screen.
 */
package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import host.Album;
import host.AppHost;
import host.Server;

/** The member's profile: each field edited on its own screen and shown on return; the avatar. */
@RunWith(RobolectricTestRunner.class)
public class Editdata_ActivityTest {

	/**
	 * Runs once before the tests in this class, so the server is up before any login.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the row's screen, types the value and saves it; answers the editor's error, or null once it closed. */
	static CharSequence edit(Editdata_Activity data, int row, String value) throws Exception {
		data.findViewById(row).performClick();
		// The row click starts the editor; the short settle returns it so the helper can use it.
		Editdatabase_Activity edit = (Editdatabase_Activity) AppHost.settle(data, 200);
		EditText field = (EditText) edit.findViewById(R.id.editbasedata_edit);
		field.setText(value);
		edit.findViewById(R.id.pagebbutton).performClick();
		AppHost.settle(edit, 800);
		// An editor that is still open means validation failed, and the message sits on the field.
		// A finished editor has saved, so its result is returned to the profile screen.
		if (!edit.isFinishing()) {
			return field.getError();
		}
		back(data, edit);
		return null;
	}

	static void back(Activity caller, Activity done) throws Exception {
		// Passes the finished screen's result code and result intent to the caller as if it had
		// returned; the caller matches it through the finished screen's own intent.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		AppHost.settle(caller, 800);
	}

	static JSONObject member(String id) throws Exception {
		// Returns the server's member data, which holds the "member" and "baby" objects read
		// below.
		return new JSONObject(Server.call("getMemberInfoByID", id)).getJSONObject("data");
	}

	@Test
	public void editsEachFieldAndShowsItOnReturn() throws Exception {
		String id = Server.login("13900011101", "abc123");
		Editdata_Activity data = (Editdata_Activity) AppHost.settle(Robolectric.buildActivity(Editdata_Activity.class).setup().get(), 800);
		assertEquals("13900011101", text(data, R.id.editdataphone_text));

		// An empty value and a name containing a digit are refused; a plain name saves.
		assertEquals("请输入要修改的内容。", edit(data, R.id.editdata_rel3, "").toString());
		assertEquals("您的姓名中包含特殊字符，请输入真实姓名。", edit(data, R.id.editdata_rel3, "张3").toString());
		assertEquals(null, edit(data, R.id.editdata_rel3, "张三"));
		// An address with no '@' is refused.
		assertEquals("邮箱格式不正确。", edit(data, R.id.editdata_rel4, "zs.example.com").toString());
		assertEquals(null, edit(data, R.id.editdata_rel4, "zs@example.com"));
		assertEquals(null, edit(data, R.id.editdata_rel7, "豆豆"));
		assertEquals("张三", text(data, R.id.editdataxingm_text));
		assertEquals("zs@example.com", text(data, R.id.editdataemail_text));
		assertEquals("豆豆", text(data, R.id.editdatababbyname_text));

		data.findViewById(R.id.editdata_rel8).performClick();
		SelectBasedata_Activity sex = (SelectBasedata_Activity) AppHost.settle(data, 200);
		// Saving before choosing only shows a toast and leaves the screen open. Choosing the first
		// row saves the value that both the label and the server's baby_sex reflect.
		sex.findViewById(R.id.pagebbutton).performClick();
		assertEquals("请先设置宝宝性别。", ShadowToast.getTextOfLatestToast());
		sex.findViewById(R.id.selectbasedata_rel1).performClick();
		sex.findViewById(R.id.pagebbutton).performClick();
		AppHost.settle(sex, 800);
		back(data, sex);
		assertEquals("小萌女", text(data, R.id.editdatababysex_text));

		data.findViewById(R.id.editdata_rel6).performClick();
		// The dialog holds the DatePicker as the first child of its custom_context layout.
		DatePicker picker = (DatePicker) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.custom_context)).getChildAt(0);
		// DatePicker months are zero-based, so 2 appears as the third month in the text.
		picker.updateDate(2025, 2, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		AppHost.settle(data, 800);
		assertEquals("2025-03-05", text(data, R.id.editdatabirth_text));
		JSONObject baby = member(id).getJSONObject("baby");
		// The expected value is midnight of that day in the JVM's default time zone, so the server
		// must store the birthday in that same zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2025-03-05").getTime(), baby.getLong("baby_birthday"));
		assertEquals("2", baby.getString("baby_sex"));
	}

	static String picture(String name, int color, int width, int height) throws Exception {
		// Writes a solid PNG of the given size to the temp directory and returns its path; a file
		// left from an earlier run is overwritten.
		File file = new File(System.getProperty("java.io.tmpdir"), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The middle of the face the server serves for the member, and of the one the screen shows, near that colour. */
	static void face(String id, Editdata_Activity data, int color) throws Exception {
		// Opens the face URL from the server record with java.net.URL and decodes it.
		InputStream in = new URL(member(id).getJSONObject("member").getString("face")).openStream();
		near(color, BitmapFactory.decodeStream(in));
		in.close();
		// The screen's image view must hold a BitmapDrawable for this cast to work.
		near(color, ((BitmapDrawable) ((ImageView) data.findViewById(R.id.editdataicon_image)).getDrawable()).getBitmap());
	}

	static void near(int color, Bitmap bitmap) {
		// Takes the centre pixel and sums the absolute differences of its red, green and blue
		// channels from the target colour. For example, a pixel of (5, 5, 240) against pure blue
		// gives 5 + 5 + 15 = 25, which passes. A failure reports the pixel in hex.
		int p = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
				+ Math.abs(Color.blue(p) - Color.blue(color)) < 30);
	}

	static View popup(Editdata_Activity data, int button) {
		data.findViewById(R.id.editdataicon_image).performClick();
		// Tapping the avatar shows a popup; Robolectric's application shadow holds the latest one.
		PopupWindow popup = shadowOf(data.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(button);
	}

	@Test
	public void avatarFromTheAlbumOrTheCameraIsUploadedAndSaved() throws Exception {
		String id = Server.login("13900011102", "abc123");
		// The album offers one large blue picture and one small green one. Position 0 is the blue
		// picture, as the later colour check shows.
		Album.show(picture("i11-blue.png", Color.BLUE, 1600, 1200), picture("i11-green.png", Color.GREEN, 300, 300));
		Editdata_Activity data = (Editdata_Activity) AppHost.settle(Robolectric.buildActivity(Editdata_Activity.class).setup().get(), 800);

		popup(data, R.id.item_popupwindows_Photo).performClick();
		AlbumActivity album = (AlbumActivity) AppHost.settle(data, 200);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(2, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The album finishes with result code 100 before its result is passed back.
		assertEquals(100, shadowOf(album).getResultCode());
		back(data, album);
		// The longer settle gives the upload time to complete before both colours are checked.
		AppHost.settle(data, 1500);
		face(id, data, Color.BLUE);

		popup(data, R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(data).getNextStartedActivity();
		// The camera button starts an image-capture intent, which Album.snap answers with the red
		// picture.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Album.snap(data, camera, picture("i11-red.png", Color.RED, 160, 120));
		AppHost.settle(data, 1500);
		face(id, data, Color.RED);
	}

	@Test
	public void aNameOfTwentyCharactersIsSaved() throws Exception {
		Server.login("13900011193", "abc123");
		Editdata_Activity data = (Editdata_Activity) AppHost.settle(Robolectric.buildActivity(Editdata_Activity.class).setup().get(), 800);
		// Exactly twenty characters are accepted and shown, so the limit includes 20.
		assertEquals(null, edit(data, R.id.editdata_rel3, "张三李四王五赵六钱七孙八周九吴十郑冯陈褚"));
		assertEquals("张三李四王五赵六钱七孙八周九吴十郑冯陈褚", text(data, R.id.editdataxingm_text));
	}
}
