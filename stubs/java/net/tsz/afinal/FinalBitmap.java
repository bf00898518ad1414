// Replacement for afinal's FinalBitmap, written from the app's callers: display(view, url, ...)
// shows the loading image at once, fetches the URL over HTTP on a background thread, and on the main
// thread shows the picture (an ImageView's source, any other view's background) or, when the fetch
// or the decoding fails, the fail image. A view given a newer URL meanwhile keeps the newer one.
// Decoded pictures are kept in a small memory cache by URL (and size asked for).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The URL each view was last asked to show; touched on the main thread only. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(View view, String uri) {
		display(view, uri, 0, 0);
	}

	public void display(View view, String uri, BitmapDisplayConfig config) {
		display(view, uri, 0, 0);
	}

	/** Width and height, when above 0, bound the decoded picture (it is sampled down to fit). */
	public void display(final View view, final String uri, final int width, final int height) {
		if (view == null) {
			return;
		}
		final String key = uri + "|" + width + "x" + height;
		wanted.put(view, key);
		Bitmap cached = uri == null ? null : CACHE.get(key);
		if (cached != null) {
			show(view, cached);
			return;
		}
		showResource(view, loadingImage);
		if (uri == null || uri.trim().length() == 0) {
			showResource(view, loadfailImage);
			return;
		}
		LOADERS.execute(() -> {
			final Bitmap bitmap = load(uri, width, height);
			if (bitmap != null) {
				CACHE.put(key, bitmap);
			}
			main.post(() -> {
				if (!key.equals(wanted.get(view))) {
					return;
				}
				wanted.remove(view);
				if (bitmap != null) {
					show(view, bitmap);
				} else {
					showResource(view, loadfailImage);
				}
			});
		});
	}

	private static Bitmap load(String uri, int width, int height) {
		try {
			URLConnection connection = new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection instanceof HttpURLConnection
					&& ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
				((HttpURLConnection) connection).disconnect();
				return null;
			}
			byte[] data;
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sample = 1;
				while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				options = new BitmapFactory.Options();
				options.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void showResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
