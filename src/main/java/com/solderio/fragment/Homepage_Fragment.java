/*
 * Runs the home tab: a banner carousel, a search bar with saved search history, and three tabs
 * that swap shared waterfall layouts into one frame. Banner JSON comes from the web service
 * (myThread_banner) or the ACache copy (myThread_bannercache) on a background thread; it reaches
 * myHandler_banner as a Message that rebuilds the ViewPager pages and indicator dots, then starts
 * a Timer whose ticks go through handleradv to advance the page. A search keyword is written to
 * SharedPreferences before the goods list screen starts. Several views and flags are static, so
 * setMes and setsort only work after onActivityCreated has bound them. Touch events and
 * mainHandler keep issrcoll true only while the scroll view is at rest.
 */
package com.solderio.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.solderio.activity.Goodslist_Activity;
import com.solderio.activity.MainActivity;
import com.solderio.activity.MipcaActivityCapture;
import com.solderio.adapter.ViewpagerAdapter;
import com.solderio.map.DemoApplication;
import com.solderio.tool.ACache;
import com.solderio.tool.Config;
import com.solderio.tool.VerticalScrollView;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.NetWorkUtil;
import com.solderio.view.Waterfull_layout;
import com.solderio.view.Waterfullgroup_layout;
import com.garronex.mamiyouxuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(11)
public class Homepage_Fragment extends BaseFragment {
	private View currentView;
	/**
	 * Set in onAttach and onActivityCreated and cleared in onDetach. myHandler_banner drops
	 * replies when it is null, and myThread_banner falls back to the application instance for its
	 * context.
	 */
	private static Activity currentActivity;
	private ViewPager viewpager;
	private static LinearLayout layout1;
	private static LinearLayout layout2;
	private TextView sortTextView;
	private ListView sortListView;
	private View sortView;
	private Button clearButton;
	private RelativeLayout titleRelativeLayout1;
	private ImageView titleImageView1;
	private ImageView titleImageView2;
	private ImageView titleImageView3;
	private TextView my_button1, my_button2, my_button3;
	/**
	 * setMes fills the waterfall frame only while isshow is true, and onActivityCreated sets it
	 * back to true so each new view is filled once. issrcoll is false while the user drags or the
	 * view still moves, and true once it stops.
	 */
	public static boolean isshow = true, issrcoll = true;
	private static Waterfullgroup_layout waterfull_layout;
	private static Waterfull_layout waterfull_layout1;
	private static Waterfull_layout waterfull_layout2;
	private LinearLayout titleLinearLayout1;
	private LinearLayout titleLinearLayout2;
	private LinearLayout titleLinearLayout3;
	private static FrameLayout waterfullFrameLayout;
	/**
	 * Written on the Timer thread as the current page plus one. handleradv wraps it modulo the
	 * number of ads.
	 */
	private int index = 0;
	private RadioGroup ragRadioGroup;
	private ACache aCache;
	/**
	 * imgURL and wapURL run in parallel, with one entry per ad at the same position. Only
	 * myHandler_banner rebuilds them, on the UI thread.
	 */
	public List<String> imgURL = new ArrayList<String>();
	public List<String> wapURL = new ArrayList<String>();
	myThread_banner thread_banner;
	myHandler_banner handler_banner;
	/**
	 * The "message" field of the last parsed reply. The background threads write it, and
	 * myHandler_banner shows it for status 0.
	 */
	private String errorString;
	long exitTime = 0;
	List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
	private boolean isRunning = true;
	private static final int MSG_CHECK_SCROLL = 49;
	private VerticalScrollView mainScrollView;
	/**
	 * Scroll offset seen at the previous MSG_CHECK_SCROLL check. mainHandler compares it with the
	 * current one.
	 */
	private int lastScrollY;
	/**
	 * Null until the first banner result arrives. It is cancelled in onPause and whenever new
	 * banner data replaces the pages.
	 */
	private Timer timer;
	ScrollView sView;
	/* 地图 */
	private final static double EARTH_RADIUS = 6378137.0;
	float latitude;
	float longitude;
	DemoApplication my;
	int first;

	/**
	 * 启动那个fragment
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container. onActivityCreated and initserch look up
		// every child in currentView, so they must run after this.
		currentView = inflater.inflate(R.layout.homepage_activity, container,
				false);
		return currentView;
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentActivity = getActivity();
		isshow = true;
		isRunning = true;

		/** 顶部广告条 */
		viewpager = (ViewPager) currentView
				.findViewById(R.id.homepage_gallery);
		ragRadioGroup = (RadioGroup) currentView
				.findViewById(R.id.homepage_gallery_mark);
		handler_banner = new myHandler_banner();
		thread_banner = new myThread_banner();
		aCache = ACache.get(currentActivity);
		// This holds the last server reply that passed the status check. With no cache, only the
		// server is asked. With a cache and a network, the cache is shown first and then the
		// server is asked. With a cache and no network, only the cache is shown, along with the
		// offline notice.
		String result = aCache.getAsString("advertisement");
		if (TextUtils.isEmpty(result)) {
			// The loading indicator stays up until myHandler_banner calls loadingCancel on the
			// first reply.
			new Thread(thread_banner).start();
			loadingShow();
		} else {
			if (NetWorkUtil.netWorkConnection(currentActivity)) {
				// The cache is shown first and the refresh follows on the same thread; imgURL and
				// wapURL are filled only on the UI thread, from each reply's list.
				new Thread(new Runnable() {
					@Override
					public void run() {
						new myThread_bannercache().run();
						thread_banner.run();
					}
				}).start();
				loadingShow();
			} else {
				new Thread(new myThread_bannercache()).start();
				nonetShow();
			}
		}
		/** 头部彩图三个按钮 */
		waterfullFrameLayout = (FrameLayout) currentView
				.findViewById(R.id.homepagewaterfull_lin);
		my_button1 = (TextView) currentView
				.findViewById(R.id.homepage_button1);
		my_button2 = (TextView) currentView
				.findViewById(R.id.homepage_button2);
		my_button3 = (TextView) currentView
				.findViewById(R.id.homepage_button3);
		titleImageView1 = (ImageView) currentView
				.findViewById(R.id.homepage_image1);
		titleImageView2 = (ImageView) currentView
				.findViewById(R.id.homepage_image2);
		titleImageView3 = (ImageView) currentView
				.findViewById(R.id.homepage_image3);
		titleLinearLayout1 = (LinearLayout) currentView
				.findViewById(R.id.homepage_lin1);
		titleLinearLayout2 = (LinearLayout) currentView
				.findViewById(R.id.homepage_lin2);
		titleLinearLayout3 = (LinearLayout) currentView
				.findViewById(R.id.homepage_lin3);

		// One listener serves all three tab views and tells them apart by view id.
		WaterfullListner waterfullListner = new WaterfullListner();
		titleLinearLayout1.setOnClickListener(waterfullListner);
		titleLinearLayout2.setOnClickListener(waterfullListner);
		titleLinearLayout3.setOnClickListener(waterfullListner);
		/** 搜索栏 */
		initserch();
		ImageView pushmesImageView = (ImageView) currentView
				.findViewById(R.id.homepagepushmes_img);
		pushmesImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		if (lifeListener != null) {
			lifeListener.event("enable_btn", R.id.radiom_button2);
		}
		mainScrollView = (VerticalScrollView) currentView
				.findViewById(R.id.viewfillper_scroll);

		// The listener only records scroll state. Returning false leaves the event for the scroll
		// view itself to handle.
		mainScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					issrcoll = false;
					break;
				case MotionEvent.ACTION_UP:
					// 手离开屏幕后隔5毫秒再检查是否仍在滚动
					mainHandler.sendMessageDelayed(
							mainHandler.obtainMessage(MSG_CHECK_SCROLL), 5);
					break;
				case MotionEvent.ACTION_MOVE:
					issrcoll = false;
					break;
				// A cancelled gesture marks the view idle at once, with no delayed check.
				case MotionEvent.ACTION_CANCEL:
					issrcoll = true;
					break;
				case 8:
					issrcoll = false;
					break;
				}
				return false;
			}

		});
	}

	/**
	 * Copies the three layouts from MainActivity's statics on every call. The frame content is
	 * replaced, with the first layout, only on the first call after isshow was reset, so later
	 * calls do not undo a tab the user picked. It must be called after onActivityCreated has bound
	 * waterfullFrameLayout.
	 */
	public static void setMes() {

		waterfull_layout = MainActivity.waterfull_layout;
		waterfull_layout1 = MainActivity.waterfull_layout1;
		waterfull_layout2 = MainActivity.waterfull_layout2;
		if (isshow) {
			waterfullFrameLayout.removeAllViews();
			waterfullFrameLayout.addView(waterfull_layout);
			isshow = false;
		}
	}

	/**
	 * 搜索栏
	 */

	private void initserch() {

		// Declared final so the anonymous listeners below can read and change the same field.
		final EditText serchEditText = (EditText) currentView
				.findViewById(R.id.homepageedit);
		// Any exception here is absorbed, so the listeners below are still attached.
		try {
			serchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		} catch (Exception e) {
		}
		serchEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires for the keyboard's search action, or for an Enter key-down from a hardware
				// key. An Enter key-up falls through to return false, so one press runs one
				// search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {


					String serchString = serchEditText.getText().toString();
					if (TextUtils.isEmpty(serchString)) {
						Toast.makeText(currentActivity, " 请输入要查询的关键字",
								Toast.LENGTH_LONG).show();
					}

					
					else {

						// The keyword goes to the Productbykeywords file with sort 6, and to
						// ParenttypeString. The title tap below resets ParenttypeString to "0".
						setsharepreferencekeywordsproduct("Productbykeywords",
								serchString, 6);
						setsharepreferencebill("ParenttypeString", serchString);

						// The history is a set, so a repeated keyword is not added again and the
						// set is saved only when something new was added.
						Set<String> serchset = new HashSet<String>();
						serchset = getSerchHis();
						if (!serchset.contains(serchString)) {

							serchset.add(serchString);
							saveSerchHis(serchset);
						}

						// The history is saved even when offline. Only opening the goods list
						// needs the network.
						if (NetWorkUtil.netWorkConnection(currentActivity)) {
							jumpfromto(currentActivity, Goodslist_Activity.class);
						}else {
							nonetShow();
						}
					}
					// Returning true consumes the action, so the editor does not also run its
					// default handling.
					return true;
				}
				return false;
			}
		});
		layout1 = (LinearLayout) currentView
				.findViewById(R.id.homepagelin_layout1);// 点击后layout1够关闭跳转到layout2；
		layout2 = (LinearLayout) currentView
				.findViewById(R.id.homepagelin_layout2);
		titleRelativeLayout1 = (RelativeLayout) currentView
				.findViewById(R.id.homepagetitle_rel1);
		// Resets ParenttypeId and ParenttypeString to "0" and swaps to the search layout. The
		// field must be made focusable in touch mode before requestFocus, or the focus request is
		// refused and the keyboard has nothing to attach to.
		titleRelativeLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setsharepreferencebill("ParenttypeId", "0");
				setsharepreferencebill("ParenttypeString", "0");
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				serchEditText.setFocusableInTouchMode(true);
				serchEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) serchEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(serchEditText, 0);

			}
		});

		/* 二维码扫描 */
		ImageView scanImageView = (ImageView) currentView
				.findViewById(R.id.homepagescan_imageview);
		scanImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpfromto(currentActivity, MipcaActivityCapture.class);

			}
		});

		Button cancelButton = (Button) currentView
				.findViewById(R.id.homepagecancelbtn);
		// Only swaps the layouts back. The typed text stays in the field.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout2.setVisibility(View.GONE);
				layout1.setVisibility(View.VISIBLE);

			}
		});

		ImageView imageView = (ImageView) currentView
				.findViewById(R.id.homppageserchdel_image);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				serchEditText.setText("");
			}
		});


		sortTextView = (TextView) currentView.findViewById(R.id.serch_text);
		sortView = currentView.findViewById(R.id.serch_view);
		sortListView = (ListView) currentView.findViewById(R.id.serchhos_list);
		clearButton = (Button) currentView.findViewById(R.id.clean_button);
		// Clears the whole SERCHHIS preference file and puts the panel into the same empty state
		// that serchrefresh shows when there is no history.
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSharepreference(Config.SERCHHIS);
				clearButton.setVisibility(View.GONE);
				sortListView.setVisibility(View.GONE);
				sortTextView.setText("当前无查找历史记录");
				sortView.setVisibility(View.GONE);

			}
		});
		// Must come after the lookups above, because serchrefresh uses clearButton, sortListView,
		// sortView and sortTextView.
		serchrefresh();
	}


	@Override
	public void onResume() {
		// Rebuilds the history list, so keywords saved since the list was last built show up on
		// return.
		serchrefresh();
		// A banner timer cancelled in onPause is started again.
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so startBannerTimer creates a new one.
			timer.cancel();
			startBannerTimer();
		}
		super.onResume();
	}

	/**
	 * The first tick comes after 5 s and then every 3 s. Each tick reads the pager on the Timer
	 * thread and stores the next page in index, and handleradv applies it on the main thread.
	 * Example: with 4 ads on page 3, index becomes 4 and 4 % 4 = 0, so the carousel returns to the
	 * first ad.
	 */
	private void startBannerTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				index = viewpager.getCurrentItem();
				index++;
				handleradv.sendMessage(message);
			}
		}, 5000, 3000);
	}

	/**
	 * Static, so other classes can close the search panel. It needs initserch to have bound
	 * layout1 and layout2.
	 */
	public static void setsort() {
		layout2.setVisibility(View.GONE);
		layout1.setVisibility(View.VISIBLE);
	}

	private void serchrefresh() {

		// The history branch is taken when isSharepreference reports a "nameset" entry in the
		// SERCHHIS file.
		boolean isSearchHis = isSharepreference(Config.SERCHHIS, "nameset");
		if (isSearchHis) {
			clearButton.setVisibility(View.VISIBLE);
			sortListView.setVisibility(View.VISIBLE);
			sortView.setVisibility(View.VISIBLE);
			sortTextView.setText(R.string.string_sercehos);
			Set<String> serchset = new HashSet<String>();
			serchset = getSerchHis();
			// Copying into a list gives index access. The order follows HashSet iteration, not the
			// order of entry.
			List<String> strs = new ArrayList<String>();
			strs.addAll(serchset);
			// This local list shadows the field of the same name.
			List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < strs.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("serchhos_text", strs.get(i));
				list1.add(map);
			}
			try {
				SimpleAdapter adapter = new SimpleAdapter(
						currentActivity,
						list1,
						R.layout.serchhos_list,
						new String[] { "serchhos_text" },
						new int[] { R.id.serchhos_text });
				// Each row is measured with unspecified specs and the heights are summed, so the
				// list gets a fixed height that shows every entry. Example: 3 rows of 40 px with a
				// 1 px divider give 120 + 2 + 50 = 172 px.
				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, sortListView);
					listItem.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED), MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					totalHeight += listItem.getMeasuredHeight();

				}
				ViewGroup.LayoutParams params = sortListView.getLayoutParams();
				params.height = totalHeight
						+ (sortListView.getDividerHeight() * (adapter
								.getCount() - 1)) + 50;
				((MarginLayoutParams) params).setMargins(10, 10, 10, 10);
				sortListView.setLayoutParams(params);
				sortListView.setAdapter(adapter);
				sortListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the keyword from the tapped row and stores it the same way as a
						// typed search. The history set is left unchanged, since the keyword is
						// already in it.
						TextView tView = (TextView) view
								.findViewById(R.id.serchhos_text);
						String keywordString = tView.getText().toString();
						setsharepreferencekeywordsproduct(
								"Productbykeywords", keywordString, 6);
						setsharepreferencebill("ParenttypeString",
								keywordString);
						if (NetWorkUtil.netWorkConnection(currentActivity)) {
							jumpfromto(currentActivity,
									Goodslist_Activity.class);
						} else {
							nonetShow();
						}
					}

				});
			} catch (Exception e) {
			}
		} else {
			clearButton.setVisibility(View.GONE);
			sortListView.setVisibility(View.GONE);
			sortView.setVisibility(View.GONE);
			sortTextView.setText("当前无查找历史记录");

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		currentActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the static field means later banner replies are ignored instead of touching a
		// detached activity.
		currentActivity = null;
	}

	private Drawable getdrawable(int id) {
		// The bounds are set to the drawable's minimum size, so it draws at that size wherever its
		// bounds are not set by a view.
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * Each name is its own preference file holding one "key" string. commit writes synchronously,
	 * so the value is stored before the next screen starts.
	 */
	@Override
	public void setsharepreferencebill(String name, String value) {

		SharedPreferences preferences = currentActivity.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("key", value);
		editor.commit();
	}

	/**
	 * Same file layout as setsharepreferencebill, plus an int "sort".
	 */
	@Override
	public void setsharepreferencekeywordsproduct(String name, String value,
			int num) {

		SharedPreferences preferences = currentActivity.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("key", value);
		editor.putInt("sort", num);
		editor.commit();
	}

	/**
	 * 跳转
	 * 
	 * @param context
	 * @param _cls
	 */
	@Override
	public void jumpfromto(Context context, Class<?> _cls) {
		// The context only names the package for the Intent. The launch goes through the
		// fragment's own startActivity.
		Intent intent = new Intent();
		intent.setClass(context, _cls);
		startActivity(intent);
	}

	@Override
	public String getkeystring(String bill, String key) {
		SharedPreferences preferences = currentActivity.getSharedPreferences(
				bill, Context.MODE_PRIVATE);
		// A missing key yields "0", the same value the title tap writes to reset the bill files.
		String ss = preferences.getString(key, "0");
		return ss;
	}

	@SuppressLint("HandlerLeak")
	private Handler handleradv = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {
					// With no ads, % 0 throws ArithmeticException, which the catch absorbs, so the
					// timer keeps ticking with no effect.
					viewpager.setCurrentItem(index % imgURL.size());
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Haversine great-circle distance on a sphere of EARTH_RADIUS, with arguments in degrees and
	 * the result in metres. Example: two points one degree of latitude apart on the same meridian
	 * give about 0.0174533 rad × 6378137 ≈ 111319.4908 m.
	 */
	public static double getjuli(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals by scaling by 10000, rounding, and dividing back.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	@Override
	public double getmin(Double[] a) {
		Double temp = a[0];
		for (int i = 1; i < a.length; i++) {
			if (a[i] < temp) {
				temp = a[i];
			}
		}
		return temp;
	}

	@Override
	public String geturl(String url2) {

		return (url2.replaceAll("fs:", "http://" + Config.URLSTR + "/statics"));
	}

	/**
	 * After the finger lifts, this re-checks the offset every 5 ms until two readings match.
	 * Example: readings of 300, then 320, then 320 keep issrcoll false twice and set it to true on
	 * the third check.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_SCROLL:
				int scrollY = mainScrollView.getScrollY();
				// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
				if (lastScrollY != scrollY) {
					lastScrollY = scrollY;
					mainHandler.sendMessageDelayed(
							mainHandler.obtainMessage(MSG_CHECK_SCROLL), 5);
					issrcoll = false;
				} else {
					issrcoll = true;
				}
				break;
			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
		// The banner timer and the loading indicator are stopped while paused; onResume starts the
		// timer again. isRunning is set back to true in onActivityCreated.
		isRunning = false;
		loadingCancel();

	}

	/**
	 * 
	 * 上方彩图标签切换瀑布流
	 * 
	 * 
	 */
	class WaterfullListner implements OnClickListener {

		@Override
		public void onClick(View v) {
			int checkedId = v.getId();
			switch (checkedId) {
			case R.id.homepage_lin1:
				waterfullFrameLayout.removeAllViews();
				waterfullFrameLayout.addView(waterfull_layout);
				titleImageView1.setImageResource(R.drawable.icon_tuan_on);
				titleImageView2.setImageResource(R.drawable.icon_hot);
				titleImageView3.setImageResource(R.drawable.icon_recomm);

				my_button1.setTextColor(getResources().getColor(R.color.red));
				my_button2.setTextColor(getResources().getColor(
						R.color.productfontblack));
				my_button3.setTextColor(getResources().getColor(
						R.color.productfontblack));
				break;
			case R.id.homepage_lin3:
				waterfullFrameLayout.removeAllViews();
				waterfullFrameLayout.addView(waterfull_layout2);
				titleImageView1.setImageResource(R.drawable.icon_tuan);
				titleImageView2.setImageResource(R.drawable.icon_hot);
				titleImageView3.setImageResource(R.drawable.icon_recomm_on);
				my_button3.setTextColor(getResources().getColor(R.color.red));
				my_button2.setTextColor(getResources().getColor(
						R.color.productfontblack));
				my_button1.setTextColor(getResources().getColor(
						R.color.productfontblack));
				break;
			case R.id.homepage_lin2:
				waterfullFrameLayout.removeAllViews();
				waterfullFrameLayout.addView(waterfull_layout1);
				titleImageView1.setImageResource(R.drawable.icon_tuan);
				titleImageView2.setImageResource(R.drawable.icon_hot_on);
				titleImageView3.setImageResource(R.drawable.icon_recomm);
				my_button2.setTextColor(getResources().getColor(R.color.red));
				my_button1.setTextColor(getResources().getColor(
						R.color.productfontblack));
				my_button3.setTextColor(getResources().getColor(
						R.color.productfontblack));
				break;

			}

		}

	}

	/**
	 * 
	 * BannerHandler()
	 * 
	 * 
	 */

	class myHandler_banner extends Handler {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			// Every reply hides the loading indicator before anything else, even one that ends up
			// ignored.
			super.handleMessage(msg);
			myThread_banner thread_banner = new myThread_banner();
			loadingCancel();
			if (currentActivity == null) {

			} else {
				// arg1 carries the parsed status: 1 builds the banner, 444 is no network, 2 and 3
				// go to errorToken with a fresh myThread_banner, 0 shows the server message, and
				// 500 is a parse failure. Any other value only hides the loading indicator.
				switch (msg.arg1) {
				case 1:
					List<Map<String, Object>> list1 = (List<Map<String, Object>>) msg.obj;
					imgURL.clear();
					wapURL.clear();
					for (Map<String, Object> ad : list1) {
						imgURL.add(ad.get("atturl").toString());
						wapURL.add(ad.get("url").toString());
					}
					// The dots are removed before rebuilding, so the second reply in the
					// cache-then-server path does not double them.
					ragRadioGroup.removeAllViews();
					// a second result's check(0) would otherwise find 0 still checked and mark no dot
					ragRadioGroup.clearCheck();
					// The old timer is stopped before the pages are replaced. startBannerTimer
					// below creates a new one once the dots exist.
					if (timer != null) {
						timer.cancel();
					}
					List<View> list = new ArrayList<View>();
					for (int i = 0; i < imgURL.size(); i++) {
						View item = LayoutInflater.from(currentActivity)
								.inflate(R.layout.viewpagerview, null);
						list.add(item);
					}
					// There is one page per image URL, so the array is sized exactly.
					String[] strings = imgURL.toArray(new String[list
							.size()]);
					ViewpagerAdapter adapter = new ViewpagerAdapter(list,
							strings, currentActivity, list1);
					viewpager.setAdapter(adapter);
					viewpager
							.setOnPageChangeListener(new OnPageChangeListener() {
								@Override
								public void onPageSelected(int position) {
									if (imgURL.size() == 0) {

									} else {

										// Dot ids are 0 to n-1 (see setId below), so the position
										// modulo the ad count picks the matching dot.
										ragRadioGroup.check(position
												% imgURL.size());
									}
								}

								@Override
								public void onPageScrolled(
										int arg0,
										float arg1,
										int arg2) {
								}

								@Override
								public void onPageScrollStateChanged(
										int position) {
								}
							});
					for (int i = 0; i < imgURL.size(); i++) {
						try {
							RadioButton rb = new RadioButton(currentActivity);
							rb.setPadding(5, 0, 5, 0);
							rb.setId(i);
							rb.setButtonDrawable(R.drawable.gallery_mark_selector);
							// The dots are not clickable, so they only follow the pager.
							rb.setClickable(false);
							ragRadioGroup.addView(rb);
						} catch (Exception e) {

						}
					}
					ragRadioGroup.check(0);
					startBannerTimer();
					break;
				case 444:
					nonetShow();
					break;
				case 3:
					errorToken(3, currentActivity, thread_banner);
					break;
				case 0:
					Toast.makeText(currentActivity, errorString,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:

					errorToken(2, currentActivity, thread_banner);
					break;
				case 500:
					Toast.makeText(currentActivity, "解析出错", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		}
	}

	class myThread_banner implements Runnable {
		public myThread_banner() {
		}

		@Override
		public void run() {
			String advertisement = null;
			Activity activity = currentActivity;
			// After onDetach, currentActivity is null, so the application instance supplies the
			// context for clearing preferences.
			Context context = activity != null ? activity.getApplicationContext() : DemoApplication.getInstance();
			WebServiceUtil webServiceUtil = WebServiceUtil
					.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			advertisement = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getIndexAdvertisingInfo", null);
			Message message = handler_banner.obtainMessage();
			// GetString returns this exact text when the connection fails, and it is mapped to
			// 444.
			if (advertisement.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				// A bare "3" reply clears the token and user id in Config, empties the TOKEN and
				// UserId preference files, and deletes their XML files under the app's
				// shared_prefs directory before reporting status 3.
				if (advertisement.equals("3")) {

					Config.token = "";
					Config.userid = "";
					if (context != null) {
						context.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).edit().clear().commit();
						context.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit().clear().commit();
						File file = new File(("/data/data/" + context
								.getPackageName().toString() + "/shared_prefs"),
								"TOKEN.xml");
						if (file.exists()) {
							file.delete();
						}
						File file1 = new File(("/data/data/" + context
								.getPackageName().toString() + "/shared_prefs"),
								"UserId.xml");
						if (file1.exists()) {
							file1.delete();
						}
					}
					message.arg1 = 3;
					message.sendToTarget();
				} else {
					// The initial 8 is always replaced before a message is sent.
					Integer arg = 8;
					try {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						JSONObject jsonObject1 = new JSONObject(advertisement);
						String arg1 = jsonObject1.getString("status");
						// Read before the status check, so a status-0 toast shows this reply's own
						// message.
						errorString = jsonObject1.getString("message");
						if (arg1.equals("2") || arg1.equals("3")
								|| arg1.equals("0")) {
							arg = Integer.parseInt(arg1);
							message.arg1 = arg;
							message.sendToTarget();
						} else {
							// Only replies that pass the error-status check are cached, so the
							// cache path never starts from a 2, 3 or 0 reply from this method.
							aCache.put("advertisement", advertisement);

							JSONArray array = jsonObject1.getJSONArray("data");
							String aid;
							String atturl;
							String aname;
							String url;
							for (int i = 0; i < array.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jsonObject2 = array.getJSONObject(i);
								aid = jsonObject2.getString("aid");
								atturl = jsonObject2.getString("atturl");
								aname = jsonObject2.getString("aname");
								url = jsonObject2.getString("url");

								// Rewritten only when longer than three characters and starting
								// with "fs:", so a bare "fs:" is kept as is.
								if (atturl.length() > 3
										&& atturl.substring(0, 3).equals("fs:")) {
									atturl = geturl(atturl);
								}
								if (url.length() > 3
										&& url.substring(0, 3).equals("fs:")) {
									url = geturl(url);
								}
								map.put("aid", aid);
								map.put("atturl", atturl);
								map.put("url", url);
								map.put("aname", aname);
								list.add(map);
							}
							// A status of "1" builds the banner in the handler. Other numeric
							// statuses reach the handler but match no case.
							arg = Integer.parseInt(arg1);
							message.obj = list;
							message.arg1 = arg;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Any JSON error, including a missing field in one ad, discards the whole
						// list and reports 500.
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			}
		}
	}

	class myThread_bannercache implements Runnable {
		public myThread_bannercache() {
		}

		@Override
		public void run() {
			// Parses the cached copy exactly as myThread_banner parses a live reply, without the
			// network and without writing the cache.
			String result = aCache.getAsString("advertisement");
			Message message = handler_banner.obtainMessage();
			Integer arg = 8;
			try {
				// An empty cache sends no message, so the handler is not called.
				if (TextUtils.isEmpty(result)) {

				} else {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					JSONObject jsonObject1 = new JSONObject(result);
					String arg1 = jsonObject1.getString("status");
					errorString = jsonObject1.getString("message");
					if (arg1.equals("2") || arg1.equals("3") || arg1.equals("0")) {
						arg = Integer.parseInt(arg1);
						message.arg1 = arg;
						message.sendToTarget();
					} else {
						JSONArray array = jsonObject1.getJSONArray("data");
						String aid;
						String atturl;
						String aname;
						String url;
						for (int i = 0; i < array.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject jsonObject2 = array.getJSONObject(i);
							aid = jsonObject2.getString("aid");
							atturl = jsonObject2.getString("atturl");
							aname = jsonObject2.getString("aname");
							url = jsonObject2.getString("url");
							if (atturl.length() > 3
									&& atturl.substring(0, 3).equals("fs:")) {
								atturl = geturl(atturl);
							}
							if (url.length() > 3
									&& url.substring(0, 3).equals("fs:")) {
								url = geturl(url);
							}
							map.put("aid", aid);
							map.put("atturl", atturl);
							map.put("url", url);
							map.put("aname", aname);
							list.add(map);
						}
						arg = Integer.parseInt(arg1);
						message.obj = list;
						message.arg1 = arg;
						message.sendToTarget();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message.arg1 = 500;
				message.sendToTarget();
			}
		}
	}

}
