/*
 * Lists image paths from the media store, newest first, in a grid of scaled thumbnails. Tapping
 * one stores its path in the static path field, adds a larger decode of it to
 * Bimp.tempSelectBitmap and finishes with result code 100. The query runs on the main thread in
 * onCreate, and each thumbnail is decoded again whenever the grid asks for a cell.
 */
package com.solderio.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Bimp;
import com.solderio.tool.ImageItem;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：点一张图片作为头像，路径放在 path，结果码 100
 */
public class AlbumActivity extends BaseActivity {
	/**
	 * Static, so the last picked path outlives this activity and stays readable after result code
	 * 100 is returned.
	 */
	public static String path;
	private List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_album);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("相册");
		// 系统媒体库里的图片，新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves the list empty, which shows the empty-state text below.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			findViewById(R.id.myText).setVisibility(View.VISIBLE);
		}
		GridView gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
				}
				((ImageView) convertView).setImageBitmap(decode(paths.get(position), 200));
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				path = paths.get(position);
				ImageItem item = new ImageItem();
				item.setBitmap(decode(path, 400));
				Bimp.tempSelectBitmap.add(item);
				setResult(100);
				finish();
			}
		});
	}

	// 按宽度缩小解码，省内存
	private static Bitmap decode(String file, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		// Example: a 1000-pixel-wide image with width 200 gives inSampleSize 5. An image narrower
		// than width gives 0, which is raised to 1 so it decodes at full size.
		options.inSampleSize = Math.max(1, options.outWidth / width);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}
}
