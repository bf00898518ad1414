package host;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The phone's pictures, which the host has no store for: MediaStore's images (what the app's album
 * lists) are the files given to show(), and the camera, a device, answers a picture request with the
 * file given to snap().
 */
public class Album extends ContentProvider {

	static final List<String> files = new ArrayList<String>();

	/** The album lists these image files, in this order. */
	public static void show(String... paths) {
		files.clear();
		files.addAll(Arrays.asList(paths));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Album());
	}

	/** The camera answers the activity's ACTION_IMAGE_CAPTURE request with this picture as its "data" thumbnail. */
	public static void snap(Activity activity, Intent request, String file) {
		Intent data = new Intent().putExtra("data", BitmapFactory.decodeFile(file));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String file : files) {
			cursor.addRow(new Object[] { file });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
