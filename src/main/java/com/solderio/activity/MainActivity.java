/*
 * Hosts the app's five tab pages (home, category, cart, account, more) in one container and
 * switches between them by hiding all five and showing the chosen one. Bottom-button clicks, a
 * first-window-focus setup step and the back key all go through switchContent, and a click gate
 * keeps switches from overlapping. A background runnable fetches the cart count and posts it to a
 * main-thread handler, which updates a static badge that a broadcast receiver also writes.
 * Location is requested on resume, one fix is saved to preferences and updates stop on pause.
 * Update checks run once per process and manually from the more page, and both feed the more-tab
 * badge.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.solderio.fragment.Account_Message_Fragment;
import com.solderio.fragment.BaseFragment;
import com.solderio.fragment.Car_Fragment;
import com.solderio.fragment.Homepage_Fragment;
import com.solderio.fragment.More_Fragment;
import com.solderio.fragment.Sort_Fragment;
import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.BadgeView;
import com.solderio.view.NetWorkUtil;
import com.solderio.view.Waterfull_layout;
import com.solderio.view.Waterfullgroup_layout;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(11)
@SuppressLint({ "ResourceAsColor", "CommitPrefEdits", "NewApi" })
public class MainActivity extends BaseActivity implements AMapLocationListener {
	// Taken once in onCreate; onBackPressed re-fetches it only if it is null.
	private FragmentManager fragmentManager;
	// Static so the broadcast receiver and other screens can update the badges; they are null
	// until onCreate has run. bv hangs on buRadioButton0, and morebv hangs on buRadioButton4.
	public static BadgeView bv, morebv;
	// Only the startup transaction in onCreate uses this field; switchContent opens its own local
	// transactions.
	private FragmentTransaction transaction;
	private Homepage_Fragment homepageFragment;// 首页
	private Sort_Fragment sortFragment; // 分类
	private Car_Fragment carFragment; // 购物车
	private Account_Message_Fragment accountFragmen; // 我的
	private More_Fragment moreFragment;// 更多
	private Button buttoncar,// 底部5个按钮
			buRadioButton0, buRadioButton2, buRadioButton1, buRadioButton3,
			buRadioButton4;
	// Time of the last back press on the home page, used for the two-presses-within-2000-ms exit
	// rule in onBackPressed.
	private long exitTime = 0; // 退出 标记参数
	// Built in onWindowFocusChanged with the measured screen width, and public static so code
	// outside this activity can reach them.
	public static Waterfullgroup_layout waterfull_layout; // 应用 首页猜你喜欢布局
	public static Waterfull_layout waterfull_layout1, waterfull_layout2;// 应用首页
																		// 推荐
																		// 布局
	public static boolean ishome = true; // ishome标记 是否是首页
	// Set by UmengListenerMain from the saved version preferences and cleared when the user
	// cancels the manual update dialog. onResume uses it to show or hide morebv, and more_click
	// requires it before checking manually.
	public static boolean ishownewversion = false;// 更多页面的 新版本提示
	private String version; // 版本号
	// The application object whose exit() runs on the confirmed second back press.
	private DemoApplication my;
	private LocationManagerProxy aMapLocManager = null;
	// Never set back to true, so only the first location callback of this activity instance is
	// saved; every later callback stops location updates.
	boolean tag = true;// 定位查询一次标志
	// Cleared when a tab click is accepted and set again at the end of switchContent; clicks that
	// arrive in between only disable the buttons.
	Boolean clickTag = true;// 底部按钮可点击标志
	// Stays true until the home layouts are built on a window focus while home is showing, so
	// later focus changes skip that work.
	public static boolean isoncreate = true;// oncreate标志

	@Override
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fragmentManager = this.getFragmentManager();
		// When the guide flag is set, the guide screen is started, but this method still goes on
		// building the main screen underneath.
		boolean flag = getKeyBoolean("GuidView", "isguidview");
		if (flag) {
			jumpfromto(this, GuideviewActivity.class);
		}
		// The 1500 ms pause happens only while Config.isdisplay is true, and the flag is cleared
		// just below, so later creations in the same process do not wait.
		if (Config.isdisplay) { // 启动欢迎页
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isoncreate = true;
		Config.isdisplay = false;
		// The theme has to be applied before setContentView for the inflated layout to use it.
		setTheme(R.style.AppTheme);
		setContentView(R.layout.activity_main);
		DemoApplication demoApplication = new DemoApplication();
		Config.application = demoApplication.getInstance();
		// If the Config copy is null, my falls back to a second getInstance call.
		if (Config.application == null) {
			my = demoApplication.getInstance();
		} else {
			my = Config.application;
		}
		setImei();// 存储手机IMEI的方法
		// 初始化用户header所需数据
		if (isSharepreference("TOKEN", "key")) {
			Config.token = getkey("TOKEN", "key");
		}
		if (isSharepreference("UserId", "key")) {
			Config.userid = getkey("UserId", "key");
		}
		addActivitys();// 添加到活动管理
		buRadioButton0 = (Button) this.findViewById(R.id.radiom_button0);// 购物车
		bv = new BadgeView(this, buRadioButton0);//
		bv.setTextColor(Color.WHITE);
		bv.setTextSize(12);
		// Badge position 2 is also used for morebv below.
		bv.setBadgePosition(2);//
		buRadioButton1 = (Button) this.findViewById(R.id.radiom_button1);
		buRadioButton2 = (Button) this.findViewById(R.id.radiom_button2);
		buRadioButton3 = (Button) this.findViewById(R.id.radiom_button3);
		buRadioButton4 = (Button) this.findViewById(R.id.radiom_button4);
		// 加载 底部 5个按钮 事件
		MyButtonListener myButtonListener = new MyButtonListener();
		buRadioButton0.setOnClickListener(myButtonListener);
		buRadioButton1.setOnClickListener(myButtonListener);
		buRadioButton2.setOnClickListener(myButtonListener);
		buRadioButton3.setOnClickListener(myButtonListener);
		buRadioButton4.setOnClickListener(myButtonListener);
		// 更多页面 新版本提示
		morebv = new BadgeView(this, buRadioButton4);//
		morebv.setTextColor(Color.WHITE);
		morebv.setBadgeBackgroundColor(Color.parseColor("#ff0000"));
		morebv.setBadgeMargin(10);
		morebv.setPadding(4, 4, 4, 4);
		morebv.setTextSize(8);
		morebv.setBadgePosition(2);//
		morebv.setText("新版本");
		// Views are cleared from the fragment container before any fragment is added to it.
		LinearLayout main_lin = (LinearLayout) findViewById(R.id.main_lin); // 加载
																			// fragment
																			// 所处布局
		for (int i = 0; i < main_lin.getChildCount(); ++i) {
			main_lin.removeView(main_lin.getChildAt(i));
		}
		// 移除 所有布局下的 fragment
		homepageFragment = new Homepage_Fragment();
		sortFragment = new Sort_Fragment();
		accountFragmen = new Account_Message_Fragment();
		moreFragment = new More_Fragment();
		carFragment = new Car_Fragment();
		//设置fragment 中  生命周期接口
		homepageFragment.setLifeListener(lifeListener);
		sortFragment.setLifeListener(lifeListener);
		accountFragmen.setLifeListener(lifeListener);
		moreFragment.setLifeListener(lifeListener);
		carFragment.setLifeListener(lifeListener);
		buttoncar = (Button) findViewById(R.id.button0);
		buttoncar.setOnClickListener(myButtonListener);
		// 切换  帧布局中的  fragment  显示 首页
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.main_lin, homepageFragment);
		transaction.show(homepageFragment);
		ishome = true;
		// The cart count is fetched only for a real user; an empty id or the "000000" value
		// written on logout shows 0 at once.
		if (!TextUtils.isEmpty(Config.userid)
				&& !Config.userid.equals("000000")) {
			new Thread(new GetCarNumThread()).start();// 网络获取
														// 购物车里商品数量
		} else {
			bv.setText("0");
			bv.show();
		}
		// 接收 跳转到指定页面的 参数
		String showing = getIntent().getStringExtra("Goods_id");
		if (showing != null) {
			if (showing.equals("car")) {
				// replace swaps out whatever the container holds, so home is no longer added; a
				// later switchContent(homepageFragment) adds it again.
				transaction.remove(carFragment);
				transaction.replace(R.id.main_lin, carFragment, "car");// 加载到
																		// 帧布局中
				ishome = false;
				buRadioButton0.setTextColor(getResources().getColor(
						R.color.tabtext));
				buRadioButton2.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton3.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton4.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton1.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.nomal_classify), null, null);
				buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.nomal_user), null, null);
				buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.nomal_more), null, null);
				buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.b_normal), null, null);
				buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.press_shopping_car), null,
						null);
			} else if (showing.equals("account")) {
				transaction.remove(accountFragmen);
				transaction.replace(R.id.main_lin, accountFragmen, "account");// 加载到
																				// 帧布局中
				ishome = false;
				buRadioButton1.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton2.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton3.setTextColor(getResources().getColor(
						R.color.tabtext));
				buRadioButton4.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton0.setTextColor(getResources().getColor(
						R.color.homefotegray));
				buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.b_normal), null, null);
				buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.nomal_classify), null, null);
				buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.press_user), null, null);
				buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(null,
						getDrawablemy(R.drawable.nomal_more), null, null);
			}
		}
		// commitAllowingStateLoss commits even if the state has already been saved, instead of
		// throwing IllegalStateException.
		transaction.commitAllowingStateLoss();
		// Starts the message service by its action string, within this app.
		Intent intent = new Intent("com.demo.SERVICE_MES");
		intent.setPackage(getPackageName());
		startService(intent);// 启动消息服务
	}

	// On "enable_btn" with a view id, it enables every tab button except that one; ids not found
	// in this layout are ignored.
	private BaseFragment.LifeListener lifeListener = new BaseFragment.LifeListener() {
		@Override
		public void event(String event, int id) {
			if (event.equals("enable_btn")) {
				Button btn = (Button) MainActivity.this.findViewById(id);
				if (btn != null) {
					// enable btn
					setbuttonIsclick(btn);
				}
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on window focus rather than in onCreate because the screen size is read first
		// and the waterfall layouts below are built with Config.ScreenWith.
		if (hasFocus) {
			if (isoncreate) {
				setscreenwidth();// 获取屏幕宽高
				if (ishome) {
					loadingShow();
					waterfull_layout = new Waterfullgroup_layout(this, "3",
							Config.ScreenWith); // 猜你喜欢 瀑布流显示。
					waterfull_layout1 = new Waterfull_layout(this, "4",
							Config.ScreenWith);
					waterfull_layout2 = new Waterfull_layout(this, "2",
							Config.ScreenWith);
					Homepage_Fragment.setMes();
					// isoncreate is cleared only inside the home branch, so if the activity opened
					// on the cart or account page, the layouts are built on a later focus while
					// home is showing.
					isoncreate = false;
					loadingCancel();
				}
				// 增加umeng更新
				MobclickAgent.updateOnlineConfig(this);
				MobclickAgent.setDebugMode(true);
				// Config.firstIntoId is static, so the automatic update check and its listeners
				// are set up once per process, not on each focus or recreation.
				if (Config.firstIntoId == 0) {
					UmengUpdateAgent.setDefault();
					UmengUpdateAgent.update(this);
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent.setDeltaUpdate(true);
					umenglistener();
					UmengUpdateAgent.setUpdateListener(new UmengListenerMain());
					Config.firstIntoId = 1;
				}
			}

		}
	}

	// The first time a page is shown it is added in its own commit, and the tab buttons stay
	// disabled here; setbuttonIsclick through lifeListener can re-enable them. A page that is
	// already added gets its static refresh call instead, and the buttons are re-enabled at once.
	// A second transaction then hides all five pages and shows the target. Any exception is
	// swallowed.
	public void switchContent(Fragment fragment) {
		try {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 检查是否被添加到帧布局中
			if (!fragment.isAdded()) {
				// Committed on its own so the fragment is added before the hide/show transaction
				// below runs.
				transaction.add(R.id.main_lin, fragment).commitAllowingStateLoss();
			} else {
				if (fragment instanceof Sort_Fragment) {
					//fragment对应的	setsort()方法  必须写为静态方法
					Sort_Fragment.setsort();
				}
				if (fragment instanceof Homepage_Fragment) {
					Homepage_Fragment.setsort();
				}
				if (fragment instanceof More_Fragment) {
					More_Fragment.changeNewversion(ishownewversion);
				}
				setbuttonIsclicktrue();
			}
			// Hiding all five pages and showing only the target keeps exactly one page visible,
			// without rebuilding any of them.
			FragmentTransaction transaction1 = fragmentManager.beginTransaction();
			// 先全部隐藏,再显示目标 fragment
			transaction1.hide(carFragment);
			transaction1.hide(sortFragment);
			transaction1.hide(homepageFragment);
			transaction1.hide(accountFragmen);
			transaction1.hide(moreFragment);
			transaction1.show(fragment).commitAllowingStateLoss();
			clickTag = true;// 开启点击事件
		} catch (Exception e) {
			// 忽略此处异常
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 自定义升级对话框
	 */
	private void showUpdateDialog(final String downloadUrl, String updateLog) {
		AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(
				MainActivity.this);
		updateAlertDialog.setIcon(R.drawable.logo2);
		updateAlertDialog.setTitle(R.string.app_name);// 更新
		SpannableString mes = new SpannableString(updateLog);// 设置消息内容
		mes.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.sortbasetextgray)),
				0,
				updateLog.length(),
				0);
		updateAlertDialog.setMessage(mes);
		updateAlertDialog.setNegativeButton("更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(downloadUrl));
							startActivity(intent);
						} catch (Exception e) {
							Log.v("tag", "自定义更新出错。");
						}
					}
				}).setPositiveButton("取消", null);
		if (!isFinishing()) {// 过滤 在 activity 失去焦点 的情况
			updateAlertDialog.show();
		}
	}

	// Enables the other tab buttons and disables the given one so the current tab cannot be
	// clicked again. buRadioButton0 is not touched here.
	private void setbuttonIsclick(Button button) {
		buttoncar.setEnabled(true);
		buRadioButton1.setEnabled(true);
		buRadioButton2.setEnabled(true);
		buRadioButton3.setEnabled(true);
		buRadioButton4.setEnabled(true);
		button.setEnabled(false);
	}

	// Called first on every tab click, so no second click can start while a switch is in progress.
	private void setbuttonIsclickfalse() {
		buttoncar.setEnabled(false);
		buRadioButton1.setEnabled(false);
		buRadioButton2.setEnabled(false);
		buRadioButton3.setEnabled(false);
		buRadioButton4.setEnabled(false);
	}

	private void setbuttonIsclicktrue() {
		buttoncar.setEnabled(true);
		buRadioButton1.setEnabled(true);
		buRadioButton2.setEnabled(true);
		buRadioButton3.setEnabled(true);
		buRadioButton4.setEnabled(true);
	}

	@Override
	public String[] slip_string(String string) {
		String strs[] = string.split("\\*");
		return strs;
	}

	// A new proxy is taken on each onResume, because stopLocation destroys the old one and sets it
	// to null. Updates use the "lbs" provider with a 2000 ms interval and a 10 m distance, and
	// this activity is the listener.
	public void position() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
	}

	// Coordinates are stored as strings under "lat" and "long"; commit writes them synchronously.
	public void setsharepreferencefloat2(String Pname, String f1, String f2) {
		SharedPreferences sharedPreferences = getSharedPreferences(Pname,
				Context.MODE_PRIVATE);// 存储位置信息
		SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取编辑器
		editor.putString("lat", f1);
		editor.putString("long", f2);
		editor.commit(); // 提交修改
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Location restarts on every resume, but because tag is never reset, only the first resume
		// saves a fix.
		position();
		if (ishownewversion) {
			morebv.show();
		} else {
			morebv.hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stopping here pairs with position() in onResume, so updates run only while the activity
		// is in the foreground.
		stopLocation();
	}

	// The manager is set to null after it is destroyed, so a second call does nothing, and
	// position() will build a fresh one.
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// On any page other than home, back returns to home and restyles the tabs. On home, the first
	// press shows a toast and records the time, and a second press within 2000 ms exits. For
	// example, presses at 10000 ms and 11500 ms are 1500 ms apart, which is not over 2000, so the
	// app exits. A second press at 12500 ms would only show the toast again.
	@Override
	public void onBackPressed() {
		if (fragmentManager == null) {
			fragmentManager = this.getFragmentManager();
		}
		if (!ishome) {
			switchContent(homepageFragment);
			ishome = true;
			buRadioButton2.setTextColor(getResources().getColor(
					R.color.tabtext));
			buRadioButton1.setTextColor(getResources().getColor(
					R.color.homefotegray));
			buRadioButton3.setTextColor(getResources().getColor(
					R.color.homefotegray));
			buRadioButton4.setTextColor(getResources().getColor(
					R.color.homefotegray));
			buRadioButton0.setTextColor(getResources().getColor(
					R.color.homefotegray));
			buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(null,
					getDrawablemy(R.drawable.b_hover), null, null);
			buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(null,
					getDrawablemy(R.drawable.nomal_user), null, null);
			buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(null,
					getDrawablemy(R.drawable.nomal_more), null, null);
			buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(null,
					getDrawablemy(R.drawable.nomal_classify), null, null);
			buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(null,
					getDrawablemy(R.drawable.nomal_shopping_car), null, null);
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// After my.exit(), the home screen is brought forward; the finish() call below
				// only moves the task to the back, because finish is overridden.
				my.exit();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				this.finish();
			}
		}
	}

	// Every finish() call, including the one in onBackPressed, keeps this activity alive and only
	// sends its task to the background.
	@Override
	public void finish() {
		moveTaskToBack(true);
	}

	/**
	 * 账户页面 退出登录
	 * 
	 * @param view
	 */
	public void onclick_exit(View view) {
		loadingShow();
		clearSharepreference("UserId");// 删除sharepreference
		clearSharepreference("TOKEN");// 删除 token
		Config.token = "000000";
		Config.userid = "000000";
		jumpfromto(this, MainActivity.class);
		loadingCancel();
	}

	// Does nothing but show the no-network prompt when offline. PayStatus is written to
	// preferences before the order list opens, and the slide transition is applied even when the
	// id matches no case.
	public void account_click(View view) {
		if (NetWorkUtil.netWorkConnection(this)) {
			int vid = view.getId();
			switch (vid) {
			case R.id.account_relayout1: // 代付款
				// The values 7, 10 and 0 are stored as they stand for the order list screen to
				// read.
				setsharepreferenceInt("PayStatus", 7);
				jumpfromto(this, MyIndent_Activity.class);
				break;
			case R.id.account_relayout2: // 待提货
				setsharepreferenceInt("PayStatus", 10);
				jumpfromto(this, MyIndent_Activity.class);
				break;
			case R.id.account_relayout3: // 待评论
				setsharepreferenceInt("PayStatus", 0);
				jumpfromto(this, MyIndent_Activity.class);
				break;
			case R.id.account_relayout4: // 历史宿主
				jumpfromto(this, Historyhost_activity.class);
				break;
			case R.id.account_relayout5: // 收货地址
				jumpfromto(this, Address_Activity.class);
				break;
			case R.id.account_relayout6:
				jumpfromto(this, RepairActivity.class);
				break;
			case R.id.account_relayout7: // 编辑资料
				jumpfromto(this, Editdata_Activity.class);
				break;
			}
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else {
			nonetShow();
		}
	}

	/**
	 * 更多页面点击事件
	 * 
	 * @param view
	 */
	public void more_click(View view) {
		int vId = view.getId();
		switch (vId) {
		case R.id.vip_relayout: // 会员
			jumpfromto(this, VipActivity.class);
			break;
		case R.id.law_relayout: // 协议及政策
			jumpfromto(this, LawActivity.class);
			break;
		case R.id.about_relayout: // 关于
			jumpfromto(this, AboutActivity.class);
			break;
		// The manual check runs only while a new version is flagged. setUpdateOnlyWifi(false) lets
		// it run on mobile data, and UmengListener handles the result.
		case R.id.moretext_rel: // 版本更新
			if (ishownewversion) {
				loadingShow();
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setDefault();
				UmengUpdateAgent.forceUpdate(this); // 手动检查更新
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setDeltaUpdate(true);
				UmengUpdateAgent.setUpdateListener(new UmengListener());
				umengmunallistener();
			}
			break;
		}
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	// Used by the automatic check. Dialog button statuses 5, 6 and 7 are only logged, as update,
	// cancel and ignore per the log text, and the download callbacks only log the start, progress
	// and file path. Exceptions in both are swallowed.
	private void umenglistener() {
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				try {
					switch (status) {
					case 5:
						Log.v("tag", "User chooses update.");
						break;
					case 6:
						Log.v("tag", "User chooses cancel.");
						break;
					case 7:
						Log.v("tag", "User chooses ignore.");
						break;

					}
				} catch (Exception e) {
				}
			}
		});
		try {
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				final ProgressDialog mProgressDialog = new ProgressDialog(
						MainActivity.this);

				@Override
				public void OnDownloadStart() {
					Log.v("tag", "download start");
				}

				@Override
				public void OnDownloadUpdate(int progress) {
					Log.v("tag", "download progress : " + progress + "%");
				}

				@Override
				public void OnDownloadEnd(int result, String file) {
					Log.v("tag", "download file path : " + file);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 更多页面更新弹出
	 * */
	private void umengmunallistener() {
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				try {
					switch (status) {
					case 5:
						Log.v("tag", "User chooses update.");
						break;
					case 6:
						// version was filled in by UmengListener when this manual check returned
						// an update.
						saveSharepreferenceVersionIshow("VERSIONISSHOW",
								version, false);
						morebv.hide();
						ishownewversion = false;
						More_Fragment.changeNewversion(ishownewversion);
						Log.v("tag", "User chooses cancel.");
						break;
					case 7:
						Log.v("tag", "User chooses ignore.");
						break;

					}
				} catch (Exception e) {
				}
			}
		});
		try {
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				final ProgressDialog mProgressDialog = new ProgressDialog(
						MainActivity.this);

				@Override
				public void OnDownloadStart() {
					Log.v("tag", "download start");
				}

				@Override
				public void OnDownloadUpdate(int progress) {
					Log.v("tag", "download progress : " + progress + "%");
				}

				@Override
				public void OnDownloadEnd(int result, String file) {
					Log.v("tag", "download file path : " + file);
				}
			});
		} catch (Exception e) {
		}
	}

	// synchronized, and every click first disables all tab buttons. Only a click that finds
	// clickTag true restyles the tabs and calls switchContent, which sets clickTag again. ishome
	// is cleared before the switch and restored only in the home case.
	class MyButtonListener implements View.OnClickListener {
		@Override
		public synchronized void onClick(View v) {
			setbuttonIsclickfalse();
			if (clickTag) {// 是用来过滤 频繁切换的 方法
				clickTag = false;
				ishome = false;
				int checkedId = v.getId();
				switch (checkedId) {
				case R.id.button0: // 购物车
					buRadioButton0.setTextColor(getResources().getColor(
							R.color.tabtext));
					buRadioButton2.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton3.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton4.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton1.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_classify),
							null, null);
					buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_user), null,
							null);
					buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_more), null,
							null);
					buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.b_normal), null,
							null);
					buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getDrawablemy(R.drawable.press_shopping_car),
							null, null);
					// buttoncar, which has the id R.id.button0, leads to the cart page, while
					// buRadioButton0 carries the cart badge.
					switchContent(carFragment);
					break;
				case R.id.radiom_button1:// 分类
					buRadioButton1.setTextColor(getResources().getColor(
							R.color.tabtext));
					buRadioButton2.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton3.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton4.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton0.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.press_classify),
							null, null);
					buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_user), null,
							null);
					buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_more), null,
							null);
					buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.b_normal), null,
							null);
					buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getDrawablemy(R.drawable.nomal_shopping_car),
							null, null);
					switchContent(sortFragment);
					break;
				case R.id.radiom_button2:// 首页
					buRadioButton2.setTextColor(getResources().getColor(
							R.color.tabtext));
					buRadioButton1.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton3.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton4.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton0.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.b_hover), null, null);
					buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_user), null,
							null);
					buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_more), null,
							null);
					buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_classify),
							null, null);
					buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getDrawablemy(R.drawable.nomal_shopping_car),
							null, null);
					switchContent(homepageFragment);
					ishome = true;
					break;
				case R.id.radiom_button3:// 我的账户
					buRadioButton1.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton2.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton3.setTextColor(getResources().getColor(
							R.color.tabtext));
					buRadioButton4.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton0.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.b_normal), null,
							null);
					buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_classify),
							null, null);
					buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.press_user), null,
							null);
					buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_more), null,
							null);
					buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getDrawablemy(R.drawable.nomal_shopping_car),
							null, null);
					switchContent(accountFragmen);
					break;
				case R.id.radiom_button4:// 更多
					buRadioButton1.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton2.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton3.setTextColor(getResources().getColor(
							R.color.homefotegray));
					buRadioButton4.setTextColor(getResources().getColor(
							R.color.tabtext));
					buRadioButton0.setTextColor(getResources().getColor(
							R.color.homefotegray));

					buRadioButton4.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.press_more), null,
							null);
					buRadioButton2.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.b_normal), null,
							null);
					buRadioButton1.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_classify),
							null, null);
					buRadioButton3.setCompoundDrawablesWithIntrinsicBounds(
							null, getDrawablemy(R.drawable.nomal_user), null,
							null);
					buRadioButton0.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getDrawablemy(R.drawable.nomal_shopping_car),
							null, null);
					switchContent(moreFragment);
					break;
				default:
					break;
				}
			}
		}
	}

	// Created inside GetCarNumThread's field initializers, so it binds to the looper of the thread
	// that builds the runnable; in this file that is the main thread, in onCreate and in
	// handleMessage. arg1 1 shows arg2 on the cart badge; 0 toasts the server message; 500 toasts
	// a parse error; 2 and 3 pass a fresh runnable to errorToken. Any other code only cancels the
	// loading indicator.
	class GetCarNumHandler extends Handler {
		public void handleMessage(Message msg) {// 操作UI，在主线程中
			super.handleMessage(msg);
			loadingCancel();
			int i = msg.arg1;
			switch (i) {
			case 1:
				bv.setText(new StringBuilder().append(msg.arg2).toString());
				bv.show();
				break;
			case 0:
				Toast.makeText(MainActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(MainActivity.this, "解析出错", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				errorToken(2, MainActivity.this, new GetCarNumThread());
				break;
			case 3:
				errorToken(3, MainActivity.this, new GetCarNumThread());
				break;
			default:
				break;
			}
		}
	}

	class GetCarNumThread implements Runnable {
		/**
		 * One message is obtained per runnable and sent exactly once from run, so a fresh runnable
		 * is needed for each request.
		 */
		GetCarNumHandler getCarNumHandler = new GetCarNumHandler();
		Message message = getCarNumHandler.obtainMessage();

		public void run() {
			// Calls "listCarts" with the user id and true.
			String pointname = "listCarts";
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.userid);
			args.put("arg1", true);
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, pointname, args);
			// The network-error text gives arg1 444, which the handler does not match, so only
			// loadingCancel runs.
			if (result.equals("网络连接有问题")) {// 错误信息
				message.arg1 = 444;
				message.sendToTarget();// 发送message信息
			} else if (result.equals("3")) {// UID错误
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					int totalnum = 0;
					JSONObject josnObject = new JSONObject(result);
					String status = josnObject.getString("status");
					String errorString = josnObject.getString("message");
					// Status 0, 2 or 3 passes the server message on. Any other status adds up
					// data[i].item.num; for example, status "1" with items whose num is "2" and
					// "3" sends arg1 1 and arg2 5, and the badge shows "5". Any JSON or number
					// error becomes 500.
					if (Integer.parseInt(status) == 0
							|| Integer.parseInt(status) == 2
							|| Integer.parseInt(status) == 3) {
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();// 发送message信息
					} else {
						JSONArray jo = josnObject.getJSONArray("data");
						for (int i = 0; i < jo.length(); i++) {
							JSONObject jsonObject2 = jo.getJSONObject(i)
									.getJSONObject("item");
							String count = jsonObject2.getString("num");
							totalnum += Integer.parseInt(count);
						}
						message.arg1 = Integer.parseInt(status);
						message.arg2 = totalnum;
						message.obj = errorString;
						message.sendToTarget();// 发送message信息
					}
				} catch (Exception e) {
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}
	}

	// Result listener for the manual check. It always cancels the loading indicator that
	// more_click showed. When an update exists, it stores the version for umengmunallistener's
	// cancel handling; when there is none, it shows an "already the latest version" dialog with a
	// do-nothing OK button.
	class UmengListener implements UmengUpdateListener {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			loadingCancel();
			switch (updateStatus) {
			case 0: // has update
				if (updateInfo != null) {
					try {
						// If the library dialog throws, the custom dialog is built from the
						// response's path and update log.
						UmengUpdateAgent
								.showUpdateDialog(MainActivity.this, updateInfo);
					} catch (Exception e) {
						showUpdateDialog(updateInfo.path, updateInfo.updateLog);
					}
				}
				version = updateInfo.version;
				break;
			case 1: // has no update
				Dialog alertDialog = new AlertDialog.Builder(
						MainActivity.this).setMessage("已经是最新版本。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
				alertDialog.show();
				break;
			case 2: // none wifi
				break;
			case 3: // time out
				nonetShow();
				break;
			case 4:
				break;
			}
		}
	}

	// Result listener for the automatic check; only status 0 is handled. The more-tab badge shows
	// unless the saved "VERSIONISSHOW" entry has the same version with isshow false, which is what
	// cancelling the manual dialog writes. A different saved version always shows it again.
	class UmengListenerMain implements UmengUpdateListener {

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				if (updateInfo != null) {
					try {
						UmengUpdateAgent
								.showUpdateDialog(MainActivity.this, updateInfo);
					} catch (Exception e) {
						Log.v("tag", "自动更新出错，自定义更新开始。");
						showUpdateDialog(updateInfo.path, updateInfo.updateLog);
					}
				}
				version = updateInfo.version;
				String saveedversion = getkey("VERSIONISSHOW", "version");
				if (saveedversion.equals(version)) {
					boolean isshow = getkeyboolean("VERSIONISSHOW", "isshow");
					if (isshow) {
						morebv.show();
						ishownewversion = true;
					} else {
						morebv.hide();
						ishownewversion = false;
					}
				} else {
					morebv.show();
					ishownewversion = true;
				}
				break;
			default:
				break;
			}
		}
	}

	// The four platform LocationListener callbacks are left empty; only the AMapLocation callback
	// below acts.
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// The first non-null fix is saved under "Position" as latitude and longitude strings. Since
	// tag stays false afterwards, each later fix stops updates, including the first fix after a
	// later resume.
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			if (tag) {
				tag = false;
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				setsharepreferencefloat2("Position", Double.toString(geoLat),
						Double.toString(geoLng));
			} else {
				stopLocation();
			}
		}
	}

	// Results from started activities are dropped here, and super is not called.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	// Static receiver for "com.garronex.baby.refrecar". It writes to the static cart badge. An
	// empty user id shows 0; otherwise the "count" extra is shown when present.
	public static class refreshBroadcast extends BroadcastReceiver {
		// 接收到广播的时候的回调函数
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.garronex.baby.refrecar")) {
				// 与操作UI函数依然在主线程中完成
				if (TextUtils.isEmpty(Config.userid)) {
					// An empty id counts as no user here, which is the value the UID-error path
					// writes. The "000000" logout value is not empty, so that case falls to the
					// count extra instead.
					bv.setText("0");
					bv.show();
				} else {
					// The count arrives as a string and is shown as-is, but only when the badge
					// already exists.
					String num = intent.getStringExtra("count");
					if (num != null && bv != null) {
						bv.setText(num);
						bv.show();
					}
				}
			}
		}
	}
}
