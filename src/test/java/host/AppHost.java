package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * The app's host: starts the replacement shop server, opens the launcher activity (or the one named
 * by -Dapp.activity), follows the activities it starts, plays the steps of -Dapp.steps, then prints
 * the visible text of the screen and writes target/screen.png. Steps, separated by ';':
 * click:ID, tap:TEXT (the view showing it), text:ID=VALUE, item:ID=POSITION (a list's row or a pager's
 * page), back, wait:MS. Run: mvn test -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		Server.start();
		String name = System.getProperty("app.activity", "com.solderio.activity.MainActivity");
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		activity = settle(activity, 3000);
		String steps = System.getProperty("app.steps", "");
		for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
			System.out.println("== " + step);
			String[] kv = step.split(":", 2);
			if (kv[0].equals("back")) {
				activity.onBackPressed();
			} else if (kv[0].equals("wait")) {
				activity = settle(activity, Long.parseLong(kv[1]));
			} else if (kv[0].equals("tap")) {
				find(activity.getWindow().getDecorView(), kv[1]).performClick();
			} else {
				String[] arg = kv[1].split("=", 2);
				View view = activity.findViewById(activity.getResources().getIdentifier(arg[0], "id", activity.getPackageName()));
				if (kv[0].equals("click")) {
					view.performClick();
				} else if (kv[0].equals("text")) {
					((TextView) view).setText(arg[1]);
				} else if (view instanceof ViewPager) {
					((ViewPager) view).setCurrentItem(Integer.parseInt(arg[1]));
				} else {
					AdapterView<?> list = (AdapterView<?>) view;
					int position = Integer.parseInt(arg[1]);
					list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
				}
			}
			activity = settle(activity, 1500);
		}
		System.out.println("== " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("app.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + png.getAbsolutePath());
	}

	/** Runs the main looper for a while, so that the screen's threads answer; follows a started activity. */
	static Activity settle(Activity activity, long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().get();
			}
			Thread.sleep(50);
		}
		return activity;
	}

	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
