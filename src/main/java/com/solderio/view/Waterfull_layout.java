/*
 * Shows a two-column grid of goods from the getIndexPageGoodsList web service and opens
 * Product_Activity when an image is tapped. The constructor's tag chooses which list is loaded.
 * init reads the ACache copy for tags "2" and "4", then starts a background runnable for the
 * cache, the network, or both. Each runnable parses the JSON into itemscache under its lock and
 * posts a status code to a myHandler_banner, which rebuilds the columns from that list. A token
 * refresh path (errorToken, myThread, myHandler) stores a new token and reruns a saved runnable,
 * and an invalid-login result clears saved preferences.
 */
package com.solderio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.activity.MyScrollView;
import com.solderio.activity.Product_Activity;
import com.solderio.map.DemoApplication;
import com.solderio.tool.ACache;
import com.solderio.tool.Config;
import com.solderio.tool.LoadingDialog;
import com.solderio.tool.NoNetDialog;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that inflates activity_waterfall into itself and fills its mianContainer with
 * column layouts; it must be built with an Activity context, since the constructor casts the
 * context to Activity.
 */
public class Waterfull_layout extends LinearLayout {
	// 当前页数，与pageCount一起决定本次显示的数据范围
	private int currentPage = 0;
	// 定义一个变量每列的宽度
	private int columnWidth = 0;
	

	// 每页显示的最大条数
	private static final int pageCount = 100;
	/**
	 * Holds the vertical column layouts; addColumn empties and refills it on every redraw.
	 */
	private LinearLayout mianContainer;
	private Activity activity;
	private ACache aCache;
	int PageNum = 0;
	String num = "6";//显示推荐和最热的6条
	/**
	 * Tag sent as arg1 to getIndexPageGoodsList and used to choose the cache key: "2" maps to
	 * homerecommend and "4" to homehot. Any other value has no cache entry, so it always loads
	 * from the network.
	 */
	String tagidString = "2";
	int typeidString;// 用于区分进入Waterfull_layout类型
	int pagetotal;
	int total;
	String Sort;
	/**
	 * 屏幕的宽度
	 */
	private int width;

	/**
	 * wid is the screen width used for column sizing, and timeid replaces the default tag.
	 * mThread1 must exist before init runs, because init may start it.
	 */
	public Waterfull_layout(Context context, String timeid, int wid) {
		super(context);
		tagidString = timeid;
		activity = (Activity) context;
		width = wid;
		mThread1 = new myThread2();
		init(context);
	}

	// 获取产品ID数组
	String[] productgoods_id;
	/**
	 * Goods ids in response order, refilled together with itemscache under the itemscache lock;
	 * productgoods_id ends as its array copy.
	 */
	List<String> progoods_id = new ArrayList<String>();

	// 列数
	private static final int column = 2;
	/**
	 * Handler for the token-refresh path; it is created with the view, so its messages run on the
	 * thread that built it.
	 */
	private myHandler handler = new myHandler();
	// 存放每一列的布局
	private List<LinearLayout> columnLayouts = new ArrayList<LinearLayout>();
	/**
	 * items is the UI-side copy read while boxes are built, and itemscache is written by the
	 * background runnables. Keeping them apart lets a loader refill itemscache while a redraw
	 * iterates items; the copy itself is taken under the itemscache lock.
	 */
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> itemscache = new ArrayList<Map<String, Object>>();
	TextView y_type;// 名称
	TextView y_type1;// 价格
	ImageView itemImage;// 图片
	TextView buycounTextView;// 已购买量
	

	View textEntryView;

	/**
	 * The single network-loading runnable, created by the constructor; its Message is obtained
	 * once, when it is constructed.
	 */
	private myThread2 mThread1;

	/**
	 * The loaders' handlers are bound to the constructing thread's looper, so their messages are
	 * handled only after init returns. By then mianContainer and columnWidth are already set.
	 */
	private void init(Context context) {
		View.inflate(context, R.layout.activity_waterfall, this);

		aCache = ACache.get(activity);
		String result = null;
		if (tagidString.equals("2")) {
			result = aCache.getAsString("homerecommend");
		} else if (tagidString.equals("4")) {
			result = aCache.getAsString("homehot");
		}

		// 无缓存时直接请求网络；有缓存时先显示缓存，有网络时再刷新
		if (TextUtils.isEmpty(result)) {
			new Thread(mThread1).start();
		} else {
			// With a cache hit and a connection, both loaders run and each posts a message that
			// triggers a full redraw. Whatever list was written last is what remains shown.
			if (NetWorkUtil.netWorkConnection(activity)) {
				new Thread(new myThread2cache()).start();
				new Thread(mThread1).start();
			} else {
				new Thread(new myThread2cache()).start();
			}

		}

		// Column width leaves 4 pixels of the screen unused and splits the rest in two: a
		// 720-pixel screen gives (720 - 4) / 2 = 358.
		mianContainer = (LinearLayout) findViewById(R.id.mianContainer);
		// 获取列宽
		columnWidth = (width - 4) / column;
		MyScrollView scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollCallBack(new MyScrollCallBack());

	}

	// 加载列
	private void addColumn() {
		// Clearing both the list and the container first makes each call a full rebuild rather
		// than an append.
		columnLayouts.clear();
		mianContainer.removeAllViews();
		for (int i = 0; i < column; i++) {
			LinearLayout columnLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.FILL_PARENT);
			columnLayout.setLayoutParams(param);
			columnLayout.setOrientation(LinearLayout.VERTICAL);
			columnLayouts.add(columnLayout);
			mianContainer.addView(columnLayout);
		}
		addImageView2Column();
	}

	/**
	 * Copies itemscache into items under the lock, then lays out the items of currentPage
	 * round-robin across the columns.
	 */
	private void addImageView2Column() {
		int imageCount = 0;
		if (items != null) {
			synchronized (itemscache) {
				items.clear();
				for (Map<String, Object> list : itemscache) {
					items.add(list);
				}
			}
		}
		// c is the target column, and items go 0, 1, 0, 1: items 0 and 2 land in the left column
		// and item 1 in the right.
		int c = 0;
		imageCount = items.size();
		// With currentPage 0 and pageCount 100, the loop covers indices 0 to 99 and stops early at
		// items.size(). For 6 items it builds boxes 0 to 5; for none it adds nothing.
		for (int i = currentPage * pageCount; (i < (currentPage + 1)
				* pageCount && i < imageCount); i++) {
			if (c >= column) {
				c = 0;
			}
			// 获取布局的实例
			View layout = LayoutInflater.from(activity).inflate(
					R.layout.waterfullbox, null);
			// 为布局中的控件赋值
			y_type = (TextView) layout.findViewById(R.id.waterfullname_text);
			y_type1 = (TextView) layout.findViewById(R.id.waterfullprice_text);
			itemImage = (ImageView) layout.findViewById(R.id.waterfullbox_image);
			buycounTextView = (TextView) layout.findViewById(R.id.waterfullbuyed_text);
			LinearLayout relativeLayout = (LinearLayout) layout
					.findViewById(R.id.waterfull_rel);
			// These map keys match those the loaders write: goodslist_text1 is the name,
			// goodslist_text2 the formatted price and buy the purchase count.
			y_type.setText(items.get(i).get("goodslist_text1").toString());
			y_type1.setText(items.get(i).get("goodslist_text2").toString());
			buycounTextView.setText(items.get(i).get("buy").toString() + "人已购买");
			// The tag carries the item index; the click opens the goods id read from this box's
			// item when the box is built.
			itemImage.setTag(Integer.valueOf(i));
			final String goodsId = items.get(i).get("goods_id").toString();
			ii = i;
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Connectivity is checked at tap time; a tap while offline shows the
					// no-network dialog instead of opening the product.
					if (NetWorkUtil.netWorkConnection(activity)) {
						Intent it = new Intent();
						it.putExtra("Goods_id", goodsId);
						it.setClass(activity, Product_Activity.class);
						activity.startActivity(it);
					} else {
						nonetShow();
					}
				}
			});
			// Box width is the column width minus 20, so the 10-pixel left and right margins fill
			// the column exactly: 338 + 10 + 10 = 358.
			LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth - 20, LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			relativeLayout.setLayoutParams(params);
			columnLayouts.get(c).addView(relativeLayout);
			columnLayouts.get(c).setTag("haha" + Integer.toString(c));
			// 加载图片
			downloadImage(itemImage, i);
			c++;
		}
	}

	int ii = 0;

	// 下载图片
	private void downloadImage(ImageView itemImage, final int id) {
		// An empty image URL shows the bundled empty_photo. Any other value goes to
		// DemoApplication.goodsBitmap.display with Config.bitmapConfig1.
		if (items.get(id).get("goodslist_image").toString().equals("")) {
			itemImage.setImageResource(R.drawable.empty_photo);
		} else {
			DemoApplication.goodsBitmap.display(itemImage, items.get(id)
					.get("goodslist_image").toString(), Config.bitmapConfig1);
		}
	}

	// 无网络时的弹出框
	private NoNetDialog noNetDialog;

	/**
	 * A new dialog is built only when none exists or the last one is no longer showing, so
	 * repeated failures don't stack dialogs. It is not shown once the activity is finishing.
	 */
	public void nonetShow() {
		if (noNetDialog == null || !noNetDialog.isShowing()) {
			noNetDialog = new NoNetDialog(activity, R.style.dialogll);
			Window window = noNetDialog.getWindow();
			window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			noNetDialog.setCanceledOnTouchOutside(true);// 点击灰色区域屏幕消失
			if (!activity.isFinishing()) {
				noNetDialog.show();
			}
		}
	}


	public String geturl(String string) {

		return string.replaceAll("fs:", "http://" + Config.URLSTR
				+ "/statics");
	}

	// 跳转到某个目标界面
	public void jumpfromto(Context context, java.lang.Class<?> _cls) {
		// The intent is built against the given context but started from the held activity.
		Intent it = new Intent();
		it.setClass(context, _cls);
		activity.startActivity(it);
	}

	// 清楚sharepreference中所有数据
	public void clearSharepreference(String name) {
		// 参数1：此参数为存储的xml文件名称，参数2：此方法包含的参数有
		// 1. Context.MODE_PRIVATE 私有的 0
		// 2. Context.MODE_WORLD_READABLE 可读的 1 可以其他应用程序可读
		// 3. Context.MODE_WORLD_WRITEABLE 可写的 2 可以其他应用程序可写
		SharedPreferences share = activity.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the preferences are cleared before the caller's next
		// step.
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
		Log.v("tag", name + "中的数据被清空");
	}
	
	
	


	// token更新成功后重新执行的任务
	private Runnable runnable;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the last message field parsed by a loader; myHandler_banner toasts it for status 0.
	 */
	private String errorString;
	/**
	 * Written by myThread on the worker thread and read by myHandler case 1 after the message
	 * arrives.
	 */
	private String token;

	// 自定义线程用于更新Token信息
	class myThread implements Runnable {
		/**
		 * Calls createNewToken with Config.imei and Config.userid. For any status other than 0, 2
		 * or 3 it reads data.token into the token field. It posts the status, or 444 or 500, to
		 * myHandler.
		 */
		@Override
		public void run() {
			// 定义HANDLER对象
			Message message = handler.obtainMessage();
			WebServiceUtil wbServiceUtil = new WebServiceUtil();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("arg0", Config.imei);
			map.put("arg1", Config.userid);
			// arg0为当前手机IMEI码（ANDROID系统），arg1为当前用户ID
			String result = wbServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "createNewToken", map);
			// A result equal to this fixed text is reported as 444, which myHandler turns into the
			// no-network dialog.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				try {
					// 解析请求网络后返回的字符串
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					// This local shadows the errorString field; the text travels in msg.obj for
					// myHandler case 0 to toast.
					String errorString = jsonObject.getString("message");
					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						// Token过期更新失败或无效
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					} else {
						JSONObject result1 = jsonObject.getJSONObject("data");
						token = result1.getString("token");
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					message.arg1 = 500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}
		}
	}
	

	// + ---------------------------获取首页商品列表---------------------------------+

	// 自定义线程用于获取首页商品列表
	class myThread2 implements Runnable {
		/**
		 * The handler is created when the runnable is, so it binds to the constructing thread; the
		 * single Message is obtained at the same time.
		 */
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {

			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);// 设置访问的是.NET

			Map<String, Object> args = new HashMap<String, Object>();
			// arg0 is sent empty, arg1 is the list tag and arg2 the item count.
			args.put("arg0", "");
			args.put("arg1", tagidString);
			args.put("arg2", num);

			// 调用getIndexPageGoodsList接口，并监听返回结果
			String result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getIndexPageGoodsList", args);
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else {
				// A raw response of 3 resets Config.token and Config.userid and clears four
				// preference files through the editor. It then deletes their XML files and posts
				// 3, which myHandler_banner answers only with a redraw.
				if (result.equals("3")) {
					Config.token = "";
					Config.userid = "";

					clearSharepreference("TOKEN");
					clearSharepreference("UserId");
					clearSharepreference("addaddressa1");
					clearSharepreference("IndentStyle");
					// Each file is located under /data/data/<package>/shared_prefs, named after
					// its clearSharepreference name plus .xml.
					File file = new File("/data/data/"
							+ activity.getPackageName().toString()
							+ "/shared_prefs", "TOKEN.xml");
					if (file.exists()) {
						file.delete();
					}
					File file2 = new File("/data/data/"
							+ activity.getPackageName().toString()
							+ "/shared_prefs", "UserId.xml");
					if (file2.exists()) {
						file2.delete();
					}
					File file3 = new File("/data/data/"
							+ activity.getPackageName().toString()
							+ "/shared_prefs", "addaddressa1.xml");
					if (file3.exists()) {
						file3.delete();
					}
					File file4 = new File("/data/data/"
							+ activity.getPackageName().toString()
							+ "/shared_prefs", "IndentStyle.xml");
					if (file4.exists()) {
						file4.delete();
					}
					message.arg1 = 3;
					message.sendToTarget();

				} else {
					try {
						String Old_Result = result;
						String New_Result;
						// The regex \\\\ matches one backslash, so every backslash becomes a
						// forward slash before parsing; the cache stores this converted text.
						New_Result = Old_Result.replaceAll("\\\\", "/");
						// 解析请求网络后返回的字符串
						JSONObject jsonObject = new JSONObject(New_Result);
						String status = jsonObject.getString("status");
						errorString = jsonObject.getString("message");

						if (status.equals("2") || status.equals("3")
								|| status.equals("0")) {
							// Token过期更新失败或无效
							message.arg1 = Integer.parseInt(status);
							message.sendToTarget();
						} else {
							// Only a response past the status check is cached, under the same key
							// that init reads.
							if (tagidString.equals("2")) {
								aCache.put("homerecommend", New_Result);
							} else if (tagidString.equals("4")) {
								aCache.put("homehot", New_Result);
							}
							JSONArray result1 = jsonObject
									.getJSONArray("data");
							// The lock keeps addImageView2Column from copying a half-filled list.
							// itemscache and progoods_id are cleared first, so a reload replaces
							// the old entries instead of appending to them.
							synchronized (itemscache) {
							productgoods_id = new String[result1.length()];

							itemscache.clear();
							progoods_id.clear();

							for (int j = 0; j < result1.length(); j++) {
								Map<String, Object> addItem = new HashMap<String, Object>();
								JSONObject item = result1.getJSONObject(j);
								String id = item.getString("goods_id");// 商品ID
								progoods_id.add(id);
								addItem.put("goods_id", id);
								String name = item.getString("goods_name");
								addItem.put("goodslist_text1", name);
								String IndexUrl = item.getString("goods_uri");
								// The length check leaves a bare fs: unchanged; only longer values
								// starting with fs: are expanded by geturl.
								if (IndexUrl.length() > 3
										&& IndexUrl.substring(0, 3).equals(
												"fs:")) {
									IndexUrl = geturl(IndexUrl);
								}

								addItem.put("goodslist_image", IndexUrl);
								Double price1 = Double.parseDouble(item
										.getString("goods_price"));
								// Pattern 0.00 always prints two decimals, so 12.5 becomes 12.50
								// and then ￥12.50; the decimal separator follows the default
								// locale.
								DecimalFormat dt = (DecimalFormat) DecimalFormat
										.getInstance();
								dt.applyPattern("0.00");
								String price = dt.format(price1);
								addItem.put("goodslist_text2", "￥" + price);
								String count = item.getString("buy_count");
								addItem.put("buy", count);
								itemscache.add(addItem);
							}
							productgoods_id = progoods_id
									.toArray(new String[0]);
							}
							// 返回正常包，无需重新更新Token
							Integer statu = Integer.parseInt(status);
							// Any other status is forwarded as it is; myHandler_banner has no case
							// for it and only redraws.
							message.arg1 = statu;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						// A malformed JSON body posts 500, which shows a parse-error toast after
						// the redraw.
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			}

		}
	}

	/**
	 * Same parsing as myThread2, but it reads the ACache copy, makes no network call and writes no
	 * cache; when the cache is empty it posts nothing.
	 */
	class myThread2cache implements Runnable {
		myHandler_banner handler_banner = new myHandler_banner();
		Message message = handler_banner.obtainMessage();

		@Override
		public void run() {
			String result = null;
			if (tagidString.equals("2")) {
				result = aCache.getAsString("homerecommend");
			} else if (tagidString.equals("4")) {
				result = aCache.getAsString("homehot");
			}
			if (!TextUtils.isEmpty(result)) {
				try {
					String Old_Result = result;
					String New_Result;
					New_Result = Old_Result.replaceAll("\\\\", "/");
					// 解析缓存中的字符串
					JSONObject jsonObject = new JSONObject(New_Result);
					String status = jsonObject.getString("status");
					errorString = jsonObject.getString("message");

					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						// Token过期更新失败或无效
						message.arg1 = Integer.parseInt(status);
						message.sendToTarget();
					} else {

						JSONArray result1 = jsonObject.getJSONArray("data");
						synchronized (itemscache) {
						productgoods_id = new String[result1.length()];

						itemscache.clear();
						progoods_id.clear();

						for (int j = 0; j < result1.length(); j++) {
							Map<String, Object> addItem = new HashMap<String, Object>();
							JSONObject item = result1.getJSONObject(j);
							String id = item.getString("goods_id");// 商品ID
							progoods_id.add(id);
							addItem.put("goods_id", id);
							String name = item.getString("goods_name");
							addItem.put("goodslist_text1", name);
							String IndexUrl = item.getString("goods_uri");
							if (IndexUrl.length() > 3
									&& IndexUrl.substring(0, 3).equals("fs:")) {
								IndexUrl = geturl(IndexUrl);
							}

							addItem.put("goodslist_image", IndexUrl);
							Double price1 = Double.parseDouble(item
									.getString("goods_price"));
							DecimalFormat dt = (DecimalFormat) DecimalFormat
									.getInstance();
							dt.applyPattern("0.00");
							String price = dt.format(price1);
							addItem.put("goodslist_text2", "￥" + price);
							String count = item.getString("buy_count");
							addItem.put("buy", count);
							itemscache.add(addItem);
						}
						productgoods_id = progoods_id.toArray(new String[0]);
						}

						// 返回正常包，无需重新更新Token
						Integer statu = Integer.parseInt(status);
						message.arg1 = statu;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 500;
					message.sendToTarget();
				}
			}

		}
	}

	/**
	 * Status 2 logs the user out and opens Login_Activity. Status 3 saves runnable_ for a retry,
	 * fills Config.imei from TelephonyManager when it is unset, starts myThread and shows the
	 * loading dialog. Any other value does nothing.
	 */
	public void errorToken(int status, Context cont, Runnable runnable_) {
		switch (status) {
		case 2:
			// 清除TOKEN并进入到LOGIN界面进行当前用户的用户登录
			clearSharepreference("UserId");
			Config.token = "";
			Config.userid = "";
			clearSharepreference("TOKEN");
			jumpfromto(cont, Login_Activity.class);
			break;
		case 3:
			// token过期或无效，token过期处理
			Log.v("tag", "服务器重启测试--BaseFragment--------3");
			if (Config.imei == null) {
				// 获取当前系统IMEI码（ANDROID系统）
				TelephonyManager telephonyManager = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = telephonyManager.getDeviceId();
				Config.imei = imei;
			}
			// Saved before the thread starts, so myHandler case 1 finds it when the new token
			// arrives.
			runnable = runnable_;
			myThread mThread = new myThread();
			new Thread(mThread).start();
			loadingShow();
			break;
		}

	}

	// 加载提示框
	public void loadingShow() {
		// Each call cancels the previous dialog and makes a new one; loadingCancel closes the
		// latest one.
		loadingCancel();
		loadingDialog = new LoadingDialog(activity, R.style.dialogll);
		Window window = loadingDialog.getWindow();
		loadingDialog.setCanceledOnTouchOutside(true);// 点击灰色区域屏幕消失
		if (!activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Does nothing when no loading dialog has been created yet.
	 */
	public void loadingCancel() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	/**
	 * Receives myThread's result. Case 1 stores and persists the new token and reruns the saved
	 * runnable; cases 0, 444, 500 and 2 close the loading dialog first, then report the error or
	 * log out.
	 */
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int status = msg.arg1;
			switch (status) {
			case 1:// 更新TOKEN成功
					// 更新当前Token符号
				Config.token = token;
				// 将最新token存储到本地便于下一次调用http网络接口使用
				SharedPreferences sharedPreferences = activity
						.getSharedPreferences("TOKEN",
								Context.MODE_PRIVATE);
				// 存入数据
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stored under key in the TOKEN preferences, which case 2 and errorToken clear.
				editor.putString("key", token);
				// 提交修改
				editor.commit();
				// 重新执行之前的任务
				new Thread(runnable).start();
				break;
			case 0:// 失败
				loadingCancel();
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 444:
				loadingCancel();
				nonetShow();
				break;
			case 500:// 解析出错
				loadingCancel();
				Toast.makeText(activity, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			// Mirrors myThread2's handling of a raw 3 response and then opens Login_Activity.
			case 2:
				// 清除TOKEN并进入到LOGIN界面进行当前用户的用户登录
				loadingCancel();
				Config.token = "";
				Config.userid = "";

				clearSharepreference("TOKEN");
				clearSharepreference("UserId");
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				File file = new File("/data/data/"
						+ activity.getPackageName().toString()
						+ "/shared_prefs", "TOKEN.xml");
				if (file.exists()) {
					file.delete();
				}
				File file2 = new File("/data/data/"
						+ activity.getPackageName().toString()
						+ "/shared_prefs", "UserId.xml");
				if (file2.exists()) {
					file2.delete();
				}
				File file3 = new File("/data/data/"
						+ activity.getPackageName().toString()
						+ "/shared_prefs", "addaddressa1.xml");
				if (file3.exists()) {
					file3.delete();
				}
				File file4 = new File("/data/data/"
						+ activity.getPackageName().toString()
						+ "/shared_prefs", "IndentStyle.xml");
				if (file4.exists()) {
					file4.delete();
				}
				jumpfromto(activity, Login_Activity.class);
				break;
			}
		}
	}

	/**
	 * Receives every loader message and redraws from itemscache before checking the status. Even
	 * on error, the columns show whatever the last successful parse left.
	 */
	class myHandler_banner extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new myThread2();
			int id = msg.arg1;
			addColumn();
			switch (id) {
			case 444:
				nonetShow();
				break;
			case 0:
				Toast.makeText(activity, errorString, Toast.LENGTH_SHORT)
						.show();
				break;
			case 500:
				// 解析出错时，需进行相应的提示
				Toast.makeText(activity, "数据解析出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	
	
	
	
	
	/**
	 * All three hooks have empty bodies, so reaching the top or bottom of the scroll view triggers
	 * nothing here.
	 */
	class MyScrollCallBack implements MyScrollView.ScrollCallBack {

		@Override
		public void onScroll() {
		}

		@Override
		public void onTop() {
		}

		@Override
		public void onBottom() {
		}

	}
}
