package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solderio.tool.Config;
import com.solderio.wheel.WheelView;

/**
 * The app's host: starts the replacement shop server, opens the launcher activity (or the one named
 * by -Dapp.activity), follows the activities it starts, plays the steps of -Dapp.steps, then prints
 * the visible text of the screen and writes target/screen.png. Steps, separated by ';':
 * click:ID, tap:TEXT (the view showing it), text:ID=VALUE (sms:PHONE types the code last sent there),
 * ime:ID (the keyboard's action key), date:YYYY-MM-DD (a date picker turned to it),
 * item:ID=POSITION (a list's row, a pager's page or a wheel's item), scroll:ID=POSITION (a list
 * shows that row), pull:ID=DY (a finger drags it DY pixels), open:CLASS (the host opens that
 * activity over the current one), back, wait:MS, location:LAT,LON[,PROVINCE,CITY,DISTRICT,LINE] (the
 * phone gets a fix, which its geocoder names), push:TITLE=CONTENT
 * (the shop server pushes a message), notification
 * (a tap on the latest one). Steps act on a dialog or popup that shows over the screen. Services the
 * app starts run; new toasts and notifications are printed.
 * Run: mvn test -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		Server.start();
		// the scanner's beep: the media player takes any sound as one second long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// -Dapp.login=PHONE:PASSWORD: a member registered and logged in before the activity opens
		if (System.getProperty("app.login") != null) {
			Server.login(System.getProperty("app.login").split(":")[0], System.getProperty("app.login").split(":")[1]);
		}
		// -Dapp.token=stale: that member's token has gone stale; lost: the app keeps a member the shop doesn't know
		if ("stale".equals(System.getProperty("app.token"))) {
			Server.server.shop.expire(Config.userid);
		} else if ("lost".equals(System.getProperty("app.token"))) {
			RuntimeEnvironment.getApplication().getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().putString("key", "99999999").commit();
		}
		// -Dapp.album=FILE,FILE: the pictures on the phone; -Dapp.camera=FILE: what the camera takes
		if (System.getProperty("app.album") != null) {
			Album.show(System.getProperty("app.album").split(","));
		}
		// -Dapp.orders=N:K:R: that member places N orders (goods 1, 2, 4, 5, 6, 7 in turn), the first K
		// cash on delivery, which the shop ships; the member asks to return the first goods of the first
		// R (R <= K); each order's id is printed
		String[] orders = (System.getProperty("app.orders", "0:0") + ":0").split(":");
		for (int i = 0; i < Integer.parseInt(orders[0]); i++) {
			String goods = new int[] { 1, 2, 4, 5, 6, 7 }[i % 6] + "-" + (i % 3 + 1);
			boolean shipped = i < Integer.parseInt(orders[1]);
			String sn = shipped ? Server.order(goods, 2) : Server.order(goods);
			if (shipped) {
				Server.server.shop.ship(sn);
			}
			JSONObject order = new JSONObject(Server.call("getOrderInfoByUserID", Config.userid, 10, 1, 1)).getJSONObject("data").getJSONArray("result").getJSONObject(0);
			System.out.println("(order " + sn + ": order_id " + order.getString("order_id") + ")");
			if (i < Integer.parseInt(orders[2])) {
				Server.call("addReturnsOrderWithBrandCard", Config.userid, sn, order.getJSONArray("orderItems").getJSONObject(0).getString("sn"), "尺码不合适", 1, 1, "", "", "");
			}
		}
		// -Dapp.extras=KEY=VALUE,...: text extras of the intent that opens the activity
		Intent intent = new Intent();
		for (String extra : System.getProperty("app.extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
			}
		}
		String name = System.getProperty("app.activity", "com.solderio.activity.MainActivity");
		stack = new ArrayDeque<Activity>();
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().windowFocusChanged(true).get();
		activity = settle(activity, 3000);
		services(activity);
		String steps = System.getProperty("app.steps", "");
		int toasts = 0;
		int notifications = 0;
		for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
			System.out.println("== " + step);
			String[] kv = step.split(":", 2);
			if (kv[0].equals("open")) {
				// the host opens an activity over the current one: a screen nothing in the app starts
				activity.startActivity(new Intent(activity, Class.forName(kv[1])));
			} else if (kv[0].equals("back")) {
				activity.onBackPressed();
			} else if (kv[0].equals("date")) {
				String[] ymd = kv[1].split("-");
				picker(root(activity)).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			} else if (kv[0].equals("wait")) {
				// the main looper's clock moves on too, so that delayed posts (timeouts, timers) come due
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(kv[1])));
				activity = settle(activity, Long.parseLong(kv[1]));
			} else if (kv[0].equals("push")) {
				// the shop's push server sends TITLE=CONTENT to the connected app
				Server.server.push(kv[1].split("=", 2)[0], kv[1].split("=", 2)[1]);
			} else if (kv[0].equals("location")) {
				// the phone's network provider gets a fix at LAT,LON
				Location fix = new Location(LocationManager.NETWORK_PROVIDER);
				fix.setLatitude(Double.parseDouble(kv[1].split(",")[0]));
				fix.setLongitude(Double.parseDouble(kv[1].split(",")[1]));
				fix.setTime(System.currentTimeMillis());
				String[] at = kv[1].split(",");
				if (at.length > 5) {
					// LAT,LON,PROVINCE,CITY,DISTRICT,LINE: the phone's geocoder names that address
					android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
					a.setAdminArea(at[2]);
					a.setLocality(at[3]);
					a.setSubLocality(at[4]);
					a.setAddressLine(0, at[5]);
					android.location.Geocoder g = new android.location.Geocoder(activity);
					shadowOf(g).setFromLocation(Collections.singletonList(a));
					com.amap.api.location.AMapLocation.setGeocoder(g);
				}
				shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			} else if (kv[0].equals("notification")) {
				// a tap on the latest notification
				List<Notification> all = shadowOf((NotificationManager) activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
				all.get(all.size() - 1).contentIntent.send();
			} else if (kv[0].equals("tap")) {
				// a touch on a plain text reaches the nearest view that takes clicks
				View view = find(root(activity), kv[1]);
				while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
					view = (View) view.getParent();
				}
				if (!view.isClickable() && view.getParent() instanceof AdapterView) {
					// a list's row (a dialog's item too)
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
			} else {
				String[] arg = kv[1].split("=", 2);
				View view = root(activity).findViewById(activity.getResources().getIdentifier(arg[0], "id", activity.getPackageName()));
				if (view == null && activity instanceof ActivityGroup) {
					// a tab's activity: its window is a namespace of its own
					view = ((ActivityGroup) activity).getCurrentActivity().findViewById(activity.getResources().getIdentifier(arg[0], "id", activity.getPackageName()));
				}
				if (kv[0].equals("click")) {
					view.performClick();
				} else if (kv[0].equals("ime")) {
					((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
				} else if (kv[0].equals("text")) {
					((TextView) view).setText(arg[1].startsWith("sms:") ? Server.server.shop.smsCode(arg[1].substring(4)) : arg[1]);
				} else if (kv[0].equals("scroll")) {
					((AbsListView) view).setSelection(Integer.parseInt(arg[1]));
				} else if (kv[0].equals("pull")) {
					// a finger down in the middle, DY pixels down (up if negative) in ten moves, and up; the
					// window hands the touches down, so a scrolling parent can take them
					int[] at = new int[2];
					view.getLocationInWindow(at);
					View window = view.getRootView();
					float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f, dy = Float.parseFloat(arg[1]);
					window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
					for (int i = 1; i <= 10; i++) {
						window.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
					}
					window.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, x, y + dy, 0));
				} else if (view instanceof WheelView) {
					((WheelView) view).setCurrentItem(Integer.parseInt(arg[1]));
				} else if (view instanceof ViewPager) {
					((ViewPager) view).setCurrentItem(Integer.parseInt(arg[1]));
				} else {
					AdapterView<?> list = (AdapterView<?>) view;
					int position = Integer.parseInt(arg[1]);
					list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
				}
			}
			activity = settle(activity, 1500);
			services(activity);
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			List<Notification> all = shadowOf((NotificationManager) activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
			for (; notifications < all.size(); notifications++) {
				System.out.println("(notification: " + all.get(notifications).extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + all.get(notifications).extras.getCharSequence(Notification.EXTRA_TEXT) + ")");
			}
		}
		System.out.println("== " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root);
		if (root(activity) != root) {
			System.out.println("== dialog");
			print(root(activity));
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("app.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + png.getAbsolutePath());
	}

	/** While run() plays its steps: the activities under the current one, to go back to when it finishes. */
	static Deque<Activity> stack;

	/** Runs the main looper for a while, so that the screen's threads answer; follows a started activity. */
	public static Activity settle(Activity activity, long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			surfaces(activity.getWindow().getDecorView());
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// the one left behind pauses, as on a device, and resumes when it is back on top
				ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
				if (stack != null) {
					stack.push(activity);
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().windowFocusChanged(true).get();
			} else if (next != null && System.getProperty("app.camera") != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
				Album.snap(activity, next, System.getProperty("app.camera"));
			} else if (stack != null && activity.isFinishing() && !stack.isEmpty()) {
				// back to the one that started it, with the result it set
				Activity back = stack.pop();
				shadowOf(back).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				// as the system resumes it: its onResume, then its fragments'
				ReflectionHelpers.callInstanceMethod(Activity.class, back, "performResume", ClassParameter.from(boolean.class, false),
						ClassParameter.from(String.class, "back"));
				activity = back;
			}
			Thread.sleep(50);
		}
		return activity;
	}

	/** Services the app started during run(), created once each as the system would. */
	static Set<String> running = new HashSet<String>();

	static void services(Activity activity) throws Exception {
		for (Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null;) {
			String name = activity.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			if (running.add(name)) {
				Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, running.size());
			}
		}
	}

	/** The window steps act on: a dialog showing over the activity, or the activity's own. */
	static View root(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// a focusable popup takes the touches; a field's error popup does not
		if (popup != null && popup.isShowing() && popup.isFocusable() && !(dialog != null && dialog.isShowing())) {
			return popup.getContentView();
		}
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	static DatePicker picker(View view) {
		for (int i = 0; !(view instanceof DatePicker) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			DatePicker found = picker(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof DatePicker ? (DatePicker) view : null;
	}

	/** Surfaces whose callbacks were told they exist (a window on a device creates them once shown). */
	static Set<SurfaceHolder> created = Collections.newSetFromMap(new WeakHashMap<SurfaceHolder, Boolean>());

	static void surfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			if (!shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks().isEmpty() && created.add(holder)) {
				for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
					callback.surfaceCreated(holder);
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			surfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The visible view under VIEW that shows TEXT, or null. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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
		if (view instanceof TextView && ((TextView) view).getError() != null) {
			System.out.println("(error: " + ((TextView) view).getError() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
