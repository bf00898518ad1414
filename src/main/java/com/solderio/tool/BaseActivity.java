/*
 * Serves as the shared base for the app's screens, giving subclasses helpers for SharedPreferences
 * files, one-extra navigation intents, status-code text, number and date formatting, input checks,
 * distance, dialogs and soft-keyboard hiding, plus analytics calls in onResume and onPause. Token
 * renewal is the one multi-step flow. errorToken(3, …) stores a Runnable and starts myThread on a
 * background thread. myThread calls the web service and posts a Message to myHandler. myHandler
 * acts on msg.arg1 on the handler's thread: 1 saves the new token and reruns the stored Runnable,
 * 2 wipes login data and opens the login screen, and 0, 500 and 444 dismiss loading and show a
 * notice.
 */
package com.solderio.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class BaseActivity extends FinalActivity {

	/**
	 * Holds only the dialog created by the latest loadingShow call; it stays null until the first
	 * call, which is why loadingCancel checks it.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Earth radius in metres, so getjuli returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity; messages from myThread are handled there, not on the worker thread.
	 */
	private myHandler handler = new myHandler();

	public Drawable getdrawable(int id) {
		Drawable d = getResources().getDrawable(id);
		// Bounds must be set before use with setCompoundDrawables, which draws nothing for a
		// drawable without bounds; isRight relies on this.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;

	}

	// ---SharedPreferences方法---//
	// 将name文件中KeyString对应的boolean值置为false
	public void setShareprefrenceBoolen(String name, String KeyString) {
		// Only ever stores false; since getKeyBoolean and getkeyboolean default to true, a key
		// reads true until this has been called once for it.
		SharedPreferences sharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		myeditor.putBoolean(KeyString, false);
		myeditor.commit();
	}

	public boolean getKeyBoolean(String name, String KeyString) {
		SharedPreferences tempSharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// A key that was never written reads as true.
		return tempSharedPreferences.getBoolean(KeyString, true);
	}

	// 获取KeyString对应的string值
	public String getkey(String name, String KeyString) {

		SharedPreferences tempSharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// A missing key returns the literal "取值失败" rather than null, so callers must compare
		// against that exact string.
		String str = tempSharedPreferences.getString(KeyString, "取值失败");
		return str;
	}

	public boolean getkeyboolean(String name, String KeyString) {

		SharedPreferences tempSharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// Same lookup and default as getKeyBoolean.
		boolean str = tempSharedPreferences.getBoolean(KeyString, true);
		return str;
	}

	public int getkeyint(String name, String KeyString) {

		SharedPreferences tempSharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		int str = tempSharedPreferences.getInt(KeyString, 0);
		return str;
	}

	public void howaddressdata(int howdata) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"howaddress", Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Stored in the fixed file "howaddress" under "howdata"; readers use
		// getkeyint("howaddress", "howdata").
		myeditor.putInt("howdata", howdata);
		myeditor.commit();
	}

	public void address(String addressmessage) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"addaddressa1", Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		myeditor.putString("a1", addressmessage);
		myeditor.commit();
	}

	public void addresschange(String cityname, String districtname) {
		SharedPreferences sharedPreferences = getSharedPreferences("ChangeAdd",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// cityname is stored under key "name" and districtname under key "phone"; readers must use
		// these keys.
		myeditor.putString("name", cityname);
		myeditor.putString("phone", districtname);
		myeditor.commit();
	}

	public void setplaystyle(String style) {
		SharedPreferences sharedPreferences = getSharedPreferences("playstyle",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		myeditor.putString("style", style);
		myeditor.commit();
	}

	// 获取KeyString对应的string值，默认为"0"
	public String getkeystring(String name, String KeyString) {

		SharedPreferences tempSharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		// A missing key returns "0" here, unlike getkey.
		String str = tempSharedPreferences.getString(KeyString, "0");
		return str;
	}

	public void setsharepreference(String namestring, String contentkey) {
		SharedPreferences sharedPreferences = getSharedPreferences(namestring,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Appends "*" so the value ends with the separator that slip_string splits on, e.g. "abc"
		// is stored as "abc*"; the whole value under "key" is replaced, so callers pass the full
		// accumulated text.
		myeditor.putString("key", contentkey + "*");
		myeditor.commit();
	}

	public void setsharepreferencekeywordsproduct(String namestring,
			String contentkey, int sort) {
		SharedPreferences sharedPreferences = getSharedPreferences(namestring,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Writes "key" and "sort" in one commit so the two values stay paired.
		myeditor.putString("key", contentkey);
		myeditor.putInt("sort", sort);
		myeditor.commit();
	}

	public void setsharepreferenceInt(String namestring, int contentkey) {
		SharedPreferences sharedPreferences = getSharedPreferences(namestring,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Always uses the key "count", whatever file name is passed.
		myeditor.putInt("count", contentkey);
		myeditor.commit();
	}

	public void setsharepreferencebill(String namestring, String contentkey) {
		SharedPreferences sharedPreferences = getSharedPreferences(namestring,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Stores the value as given, without the "*" suffix setsharepreference adds; myHandler
		// uses it to save the token in the "TOKEN" file.
		myeditor.putString("key", contentkey);
		myeditor.commit();
	}

	public boolean isSharepreference(String finename, String keysring) {
		SharedPreferences share = getSharedPreferences(finename,
				Context.MODE_PRIVATE);
		Boolean bool = false;
		// True whenever the key exists, even if its stored value is empty or false.
		bool = share.contains(keysring);
		return bool;
	}

	public void saveSharepreferenceVersionIshow(String name, String version,
			boolean isshow) {
		SharedPreferences sharedPreferences = getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		myeditor.putString("version", version);
		myeditor.putBoolean("isshow", isshow);
		myeditor.commit();
	}

	public static boolean containsAny(String str, final String keywords) {
		// Detects a match by length: removing every occurrence shortens the string, e.g. "a-b"
		// with "-" gives "ab", 2 against 3, so true; an empty keywords leaves the string unchanged
		// and returns false.
		String newstr = str.replace(keywords, "");

		return str.length() != newstr.length();
	}

	public void clearSharepreference(String finename) {
		SharedPreferences share = getSharedPreferences(finename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Empties the file but leaves the file itself in place.
		editor.clear();
		editor.commit();
	}

	public String[] slip_string(String m) {
		// The star is escaped because split takes a regex; trailing empty strings are dropped, so
		// "a*b*" yields ["a", "b"].
		return m.split("\\*");
	}

	/**
	 * Unlike getdrawable, no bounds are set here.
	 */
	public Drawable getDrawablemy(int id) {
		Drawable drawable;
		drawable = getResources().getDrawable(id);
		return drawable;
	}

	public void jumpfromto(Context from, Class<?> to) {
		// The activity is started through this activity's startActivity; from only supplies the
		// package context for the target class.
		Intent intent = new Intent();
		intent.setClass(from, to);
		startActivity(intent);
	}

	public void jumpfromto(Context from, Class<?> to, int id) {
		Intent intent = new Intent();
		// The int id travels under extra key "name"; the sibling methods differ only in extra key
		// and type.
		intent.putExtra("name", id);
		intent.setClass(from, to);
		startActivity(intent);

	}

	public void jumpfromtobill(Context from, Class<?> to, int id) {
		Intent intent = new Intent();
		intent.putExtra("bill", id);
		intent.setClass(from, to);
		startActivity(intent);

	}

	public void jumpfromtogoodsid(Context from, Class<?> to, String id) {
		Intent intent = new Intent();
		intent.putExtra("Goods_id", id);
		intent.setClass(from, to);
		startActivity(intent);

	}

	public void jumpfromtoString(Context from, Class<?> to, String key) {
		Intent intent = new Intent();
		intent.putExtra("key", key);
		intent.setClass(from, to);
		startActivity(intent);

	}

	public void setProductmessage(String goods_id, String name, String img,
			String bigimage, String sendvalue, String price, String spec,
			String param) {
		// Parameters map to keys thumbnail (img), big (bigimage), intro (sendvalue) and specs
		// (spec); readers must use these keys.
		SharedPreferences sharedPreferences = getSharedPreferences("product",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		myeditor.putString("goods_id", goods_id);
		myeditor.putString("name", name);
		myeditor.putString("thumbnail", img);
		myeditor.putString("big", bigimage);
		myeditor.putString("intro", sendvalue);
		myeditor.putString("price", price);
		myeditor.putString("specs", spec);
		myeditor.putString("param", param);
		myeditor.commit();
	}

	public void setIndentmessage(String index_id, String ID, String name,
			String reset, String img, String status, String returnsOrder) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Indentmessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Keys follow the stored meaning, not the parameter names: ID goes to "money", name to
		// "yunfei", reset to "time", img to "total", returnsOrder to "ship_status".
		myeditor.putString("bianhao", index_id);
		myeditor.putString("money", ID);
		myeditor.putString("yunfei", name);
		myeditor.putString("time", reset);
		myeditor.putString("total", img);
		myeditor.putString("paystatus", status);
		myeditor.putString("ship_status", returnsOrder);
		myeditor.commit();
	}

	public void setrepairmessage(String index_id, String ID, String name,
			String reset, String img, String order_id) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"RepairMessage", Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = sharedPreferences.edit();
		// Same mapping as setIndentmessage, with order_id under "orderid" and a separate file.
		myeditor.putString("bianhao", index_id);
		myeditor.putString("money", ID);
		myeditor.putString("yunfei", name);
		myeditor.putString("time", reset);
		myeditor.putString("total", img);
		myeditor.putString("orderid", order_id);
		myeditor.commit();
	}

	// ---SharedPreferences方法---//

	// 自定计算提示框显示内容
	public View composeLayout(String text, int drawableimage) {
		// Logs at error level on every call.
		Log.e("Error", "composeLayout");
		// Stacks a red, single-line, centred text above the given image, both full width, and
		// returns the unattached layout for the caller to place.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setSingleLine(true);
		tv.setText(text);
		tv.setTextColor(Color.RED);
		layout.addView(tv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView iv = new ImageView(this);
		iv.setImageResource(drawableimage);
		layout.addView(iv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	// 根据两点坐标计算距离
	private static double rad(double d) {
		// Degrees to radians, e.g. 180 gives π.
		return d * Math.PI / 180.0;
	}

	public static double getjuli(double lat1, double lng1, double lat2,
			double lng2) {
		// Haversine formula: a and b are the latitude and longitude differences, s becomes the
		// central angle, and multiplying by the radius gives metres; one degree of latitude apart
		// on one meridian gives about 0.0174533 × 6378137 ≈ 111319.49 m.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// 保留4位小数
		s = Math.round(s * 10000);
		// Math.round on the scaled value, then this division, keeps four decimals, e.g.
		// 111319.490793… becomes 111319.4908.
		s = s / 10000;
		return s;
	}

	// 获取数组最小值
	public double getmin(Double[] a) {
		// Needs at least one element: an empty array throws at a[0], and a null element throws
		// when unboxed for the comparison.
		Double min = a[0];
		for (int i = 1; i < a.length; i++) {
			if (a[i] < min) {
				min = a[i];
			}
		}
		return min;
	}

	// 订单状态码转换文字
	public static String getpaystatus(String str) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text; codes
		// outside 0–11 and -1 to -7 fall through the switch and return "".
		int status = Integer.parseInt(str);
		String str2 = "";
		switch (status) {
		case 0:
			str2 = "等待付款/待确认";
			break;
		case 1:
			str2 = "已支付待确认";
			break;
		case 2:
			str2 = "已确认支付";
			break;
		case 3:
			str2 = "配货中";
			break;
		case 4:
			str2 = "配货完成待发货";
			break;
		case 5:
			str2 = "已发货";
			break;
		case 6:
			str2 = "已收货";
			break;
		case 7:
			str2 = "已完成";
			break;
		case 8:
			str2 = "已取消";
			break;
		case 9:
			str2 = "已确认";
			break;
		case 10:
			str2 = "部分退货";
			break;
		case 11:
			str2 = "部分退款";
			break;
		case -1:
			str2 = "退款";
			break;
		case -2:
			str2 = "退货";
			break;
		case -3:
			str2 = "申请退货";
			break;
		case -4:
			str2 = "申请换货";
			break;
		case -5:
			str2 = "退货被拒绝";
			break;
		case -6:
			str2 = "换货被拒绝";
			break;
		case -7:
			str2 = "已换货";
			break;

		}
		return str2;
	}

	// 付款状态码转换文字
	public String getPay(int pay_status) {
		// Codes outside 0–5 return "".
		String str = "";
		switch (pay_status) {
		case 0:
			str = "未付款";
			break;
		case 1:
			str = "已付款待确认";
			break;
		case 2:
			str = "已确认付款";
			break;
		case 3:
			str = "已退款";
			break;
		case 4:
			str = "部分退款";
			break;
		case 5:
			str = "部分付款";
			break;

		}
		return str;
	}

	// 设置两位小数
	public String getpp(String c) {
		Double b = 0.00;
		String val = "";
		// Null or empty input returns "" before parsing; non-numeric text throws
		// NumberFormatException.
		if (TextUtils.isEmpty(c)) {
			return "";
		}

		b = Double.parseDouble(c);
		// The pattern "0.00" forces exactly two decimals and at least one integer digit, e.g.
		// "12.5" becomes "12.50"; getInstance uses the default locale, so the decimal separator
		// follows the device locale.
		DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
		dt.applyPattern("0.00");
		val = dt.format(b);
		return val;
	}

	// 价格保留2位小数
	public String setdecimals(double pay) {
		// Same formatting as getpp but for a double, e.g. 3.0 becomes "3.00".
		DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance();
		dt.applyPattern("0.00");
		String val = dt.format(pay);
		return val;
	}

	// 将fs:替换成http://url
	public String geturl(String str) {
		return str.replaceAll("fs:", "http://" + Config.URLSTR + "/statics");
	}

	// 判断string是否包含另一个string
	public boolean isinclude(String source, String search) {

		// An empty search always counts as included, since indexOf("") is 0; a null argument
		// throws.
		if (source.indexOf(search) != -1) {
			return true;
		} else {
			return false;
		}
	}

	// 友盟计算用户使用时间

	@Override
	protected void onResume() {

		// Every subclass gets session tracking; a subclass that overrides onResume or onPause must
		// call super to keep it.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 将每个activity添加到DemoApplication容器里面
	@SuppressWarnings("null")
	public void addActivitys() {
		// Registers this activity in the application's activity container held by Config.
		DemoApplication application = Config.application;
		if (application != null) {
			application.addActivity(this);
		} else {

			DemoApplication applicationnull = new DemoApplication();
			applicationnull.addActivity(this);
		}
	}

	// EditText输入框判断

	public boolean isRight(EditText et, String came) {
		boolean isRight = true;
		// Checks the passed string, not the EditText's own text: null or empty shows the error
		// icon on the right, anything else the right icon.
		if (TextUtils.isEmpty(came)) {
			et.setCompoundDrawables(null, null, getdrawable(R.drawable.error),
					null);
			isRight = false;
			return isRight;
		} else {
			et.setCompoundDrawables(null, null, getdrawable(R.drawable.right),
					null);
			return isRight;
		}

	}

	// 根据status返回退换订单状态显示内容
	public String getStateByid(int status, int salekind) {
		// status 0 ignores salekind; for 1–4, salekind 1 means return and 2 exchange, and any
		// other salekind or status yields "".
		String str = "";
		switch (status) {
		case 0:
			str = "(等待处理)";
			break;
		case 1:
			if (salekind == 1) {
				str = "(退货申请审核拒绝)";
			} else if (salekind == 2) {
				str = "(换货申请审核拒绝)";
			}
			break;
		case 2:
			if (salekind == 1) {
				str = "(退货申请审核通过，等待客户将货品退回)";
			} else if (salekind == 2) {
				str = "(换货申请审核通过，等待客户将货品退回)";
			}
			break;
		case 3:
			if (salekind == 1) {
				str = "(客户退回货品已收到，正在执行退款)";
			} else if (salekind == 2) {
				str = "(客户退回货品已收到，新换货物已发出)";
			}
			break;
		case 4:
			if (salekind == 1) {
				str = "(退货已完成)";
			} else if (salekind == 2) {
				str = "(换货已完成)";
			}
			break;
		}
		return str;
	}

	// 设置手机IMEI码
	public void setImei() {
		// Needs the READ_PHONE_STATE permission, and getDeviceId can return null; the value goes
		// to Config.imei, the first argument of the token request.
		TelephonyManager telephonyManger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManger.getDeviceId();
		Config.imei = imei;
	}

	// backType:2 清除登录信息并跳转到登陆 3 通过子线程方式重新获取token

	public void errorToken(int backType, Context context, Runnable runnable) {
		// Case 2 logs out at once on the calling thread; case 3 renews the token asynchronously;
		// any other backType does nothing.
		switch (backType) {
		case 2:
			clearSharepreference("UserId");
			Config.token = "";
			Config.userid = "";
			clearSharepreference("TOKEN");
			jumpfromto(context, Login_Activity.class);
			break;
		case 3:
			// Loads the IMEI only when missing, so the request always carries arg0 when the device
			// provides one.
			if (Config.imei == null) {
				setImei();
			}
			// Kept so myHandler can rerun the failed work once a new token arrives; a second call
			// before the first finishes replaces it.
			this.runnable = runnable;
			myThread mythread = new myThread();
			new Thread(mythread).start();
		default:
			break;
		}
	}

	// 生成支付宝订单信息
	public static String getNewOrderInfo(String order, String totalmoney,
			String goodsname) {
		// Builds key="value" pairs joined by &; the yuan sign is stripped from the amount, e.g.
		// "￥12.50" gives total_fee="12.50", and both URLs are URL-encoded while order and
		// goodsname are inserted as given.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(order);
		sb.append("\"&subject=\"");
		sb.append(goodsname);
		sb.append("\"&body=\"");
		sb.append(goodsname);
		sb.append("\"&total_fee=\"");
		sb.append(totalmoney.replace("￥", ""));
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode("http://" + Config.URLSTR
				+ "/pay_mobilecallback_alipayDirectPlugin.html"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("pay@seller.example");
		sb.append("\"&it_b_pay=\"1d");
		sb.append("\"");
		return new String(sb);
	}

	/**
	 * The task to rerun after renewal, set by errorToken and started by myHandler case 1.
	 */
	private Runnable runnable;
	/**
	 * Written by myThread before it sends the status-1 message and read by myHandler when that
	 * message arrives.
	 */
	private String token;
	
	// 用imei和userid重新获取token
	class myThread implements Runnable {

		public void run() {

			// Obtaining the Message from handler sets its target, so sendToTarget delivers it to
			// myHandler.handleMessage.
			Message msg = handler.obtainMessage();
			WebServiceUtil ws = new WebServiceUtil();
			Map<String, Object> tempMap = new HashMap<String, Object>();
			// The service takes the IMEI as arg0 and the user id as arg1.
			tempMap.put("arg0", Config.imei);
			tempMap.put("arg1", Config.userid);
			String aString = ws.GetString(Config.endPoint, Config.nameSpace,
					"createNewToken", tempMap);
			// This exact string marks a network failure; myHandler shows the no-network notice for
			// 444, and status 3 has no case there, so it changes nothing on screen.
			if (aString.equals("网络连接有问题")) {
				msg.arg1 = 444;
			} else {
				try {

					JSONObject object = new JSONObject(aString);
					String status = object.getString("status");
					String message = object.getString("message");
					// For statuses 0, 2 and 3 the server message is sent in obj and the method
					// returns before reading data.token; a response without data or token throws
					// JSONException and becomes 500.
					if (status.equals("2") || status.equals("3")
							|| status.equals("0")) {
						msg.arg1 = Integer.parseInt(status);
						msg.obj = message;
						msg.sendToTarget();
						return;
					}
					token = object.getJSONObject("data").getString("token");
					// A successful reply has status "1", which myHandler turns into saving the
					// token and rerunning the task.
					msg.arg1 = Integer.parseInt(status);
				} catch (JSONException e) {
					msg.arg1 = 500;
					e.printStackTrace();
				}
			}
			// One send covers the 444, 500 and token paths.
			msg.sendToTarget();

		}

	}

	class myHandler extends Handler {
		public void handleMessage(Message msg) {
			// arg1 carries either the server status or a local code, 444 for no network and 500
			// for a parse error.
			int status = msg.arg1;
			switch (status) {
			// Shows the server message that myThread placed in obj.
			case 0:
				loadingCancel();
				Toast.makeText(BaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Saves the token to Config and to the TOKEN file, then reruns the stored task on
				// a new thread so it can retry with the fresh token.
				Config.token = token;
				setsharepreferencebill("TOKEN", token);
				new Thread(runnable).start();
				break;

			case 2:
				// Logs the user out: clears the in-memory token and user id and empties each
				// login-related preference file.
				loadingCancel();
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				clearSharepreference("UserId");
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				// Status 2 clears the preferences through an editor, then deletes the preference
				// XML files by path.
				File filef2 = new File("/data/data/"
						+ getPackageName().toString() + "/shared_prefs",
						"TOKEN.xml");
				if (filef2.exists()) {
					filef2.delete();
				}
				File filefa = new File("/data/data/"
						+ getPackageName().toString() + "/shared_prefs",
						"UserId.xml");
				if (filefa.exists()) {
					filefa.delete();
				}
				File fileaa1 = new File("/data/data/"
						+ getPackageName().toString() + "/shared_prefs",
						"addaddressa1.xml");
				if (fileaa1.exists()) {
					fileaa1.delete();
				}
				File fileaa2 = new File("/data/data/"
						+ getPackageName().toString() + "/shared_prefs",
						"IndentStyle.xml");
				if (fileaa2.exists()) {
					fileaa2.delete();
				}
				// Opens login only after the stored data is gone.
				jumpfromto(BaseActivity.this, Login_Activity.class);
				break;
			case 500:
				loadingCancel();
				// Reached when the reply is not the expected JSON.
				Toast.makeText(BaseActivity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			// The network-failure code set by myThread.
			case 444:
				loadingCancel();
				nonetShow();
				break;

			}

		}
	}

	// 标题栏返回按钮，关闭当前页面
	public void titleimagebtnclick(View v) {

		// The public (View) signature lets layouts bind it through android:onClick.
		this.finish();
	}

	// 显示正在加载画面
	public void loadingShow() {
		// Each call cancels the previous dialog and replaces the field, so loadingCancel reaches
		// the most recent dialog.
		loadingCancel();
		// Tapping outside dismisses the dialog, so callers cannot assume it is still showing.
		loadingDialog = new LoadingDialog(this, R.style.dialogll);
		loadingDialog.setCanceledOnTouchOutside(true);

		// Skips showing when the activity is finishing, because a dialog needs a live window to
		// attach to.
		if (!isFinishing()) {
			loadingDialog.show();
		}

	}

	// 取消正在加载画面
	public void loadingCancel() {
		// Cancelling an already cancelled dialog has no effect, so repeated calls are harmless.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	// 获取屏幕的宽度
	public int setscreenwidth() {
		// Width in pixels of the default display, also cached in Config.ScreenWith for other
		// screens.
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		Config.ScreenWith = width;

		return width;
	}

	// 显示无网络界面
	public void nonetShow() {
		// A new dialog each call, shown at the top centre; it is not kept in a field, so
		// loadingCancel does not close it.
		NoNetDialog nonetdialog = new NoNetDialog(this, R.style.dialogll);
		nonetdialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		nonetdialog.setCanceledOnTouchOutside(true);

		if (!isFinishing()) {
			nonetdialog.show();
		}

	}

	// 判断是否为邮箱格式
	
	public boolean isemail(String email){
		String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
		Pattern p = Pattern.compile(str);  
		Matcher m = p.matcher(email);  
		return m.matches();  
	}
	
	// 判断输入字符是否全为中文或英文
	public boolean isnameType(String name) {
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5_a-zA-Z]+$");
		Matcher m = p.matcher(name);
		return m.matches();

	}

	// 判断输入字符是否全为中文或英文或英文或数字
	public boolean isstringType(String name) {
		// Same as isnameType with digits added, so "Tom1" passes.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5_a-zA-Z0-9]+$");
		Matcher m = p.matcher(name);
		return m.matches();

	}

	// 判断手机号码格式是否正确
	public boolean isPhone(String phone) {
		// Requires a leading 1, one digit from the class, any digit, then 4–8 more digits, so 7 to
		// 11 characters; "13812345678" matches.
		Pattern p = Pattern.compile("^1[3|4|5|8|7][0-9]\\d{4,8}$");
		Matcher m = p.matcher(phone);
		return m.matches();

	}

	// 点击输入框以外的区域时取消输入效果
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		// Only an EditText focus can trigger hiding; coordinates compare the view's window
		// location with the event position.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Strict comparisons mean a touch exactly on the edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getCurrentFocus can be null, but isShouldHideInput then returns false, so v is non-null
		// below.
		View v = getCurrentFocus();
		if (isShouldHideInput(v, ev)) {

			// The event still goes to super afterwards, so the touched view receives it.
			hideSoftInput(v.getWindowToken());
		}
		return super.dispatchTouchEvent(ev);
	}

	// 隐藏系统软键盘
	private void hideSoftInput(IBinder token) {
		// HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 保存保存搜索历史记录
	public void saveSerchHis(Set<String> value) {
		SharedPreferences preferenceSharedPreferences = getSharedPreferences(
				Config.SERCHHIS, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preferenceSharedPreferences
				.edit();
		// clear before put leaves the file holding only the new set.
		localEditor.clear();
		localEditor.putStringSet("nameset", value);
		localEditor.commit();
	}

	// 获取保存搜索历史记录
	public Set<String> getSerchHis() {
		SharedPreferences preferenceSharedPreferences = getSharedPreferences(
				Config.SERCHHIS, Context.MODE_PRIVATE);
		// Missing history yields an empty set; the returned set should be copied before it is
		// changed, since modifying the instance from getStringSet is not supported.
		Set<String> set = new HashSet<String>();
		Set<String> set1 = preferenceSharedPreferences.getStringSet("nameset",
				set);
		return set1;

	}
	
	// 将时间格式化为yyyy-MM-dd HH:mm:ss
	public String DataFormatString(Date date){
		String Create_time = "";
		// The calendar round trip keeps the same instant; a null date throws at setTime.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		 // SimpleDateFormat uses the default time zone, so the text shows local time.
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 Create_time = df.format(gc.getTime());
		
		return Create_time;
		
	}

	
}
